package com.ralvirex.premiumapp3.receivers

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Receives the app's push messages and new device tokens and hands them to [FirebaseMsgController]. */
class FirebaseMsgService : FirebaseMessagingService(), KoinComponent {

    private val controller by inject<FirebaseMsgController>()

    override fun onMessageReceived(message: RemoteMessage) = controller.onMessageReceived(message, this)

    override fun onNewToken(token: String) = controller.onNewToken(token)
}
