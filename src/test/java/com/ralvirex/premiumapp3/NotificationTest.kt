/*
 * Makes a finished journey through server feed calls rather than the UI. It then hands a data
 * message to the messaging service and follows the resulting notification's tap into two separate
 * activity launches. First, GetAppBookingById is polled until the journey is complete. Next, the
 * single posted notification, its channel and its title are checked. Then the activity is opened
 * from the saved tap intent and walked back to home, and finally it is relaunched from the same
 * intent to rate five and press Done in Compose content. The booking id from HailToAppConfirmOffer
 * links every step.
 */
package com.ralvirex.premiumapp3

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.google.firebase.messaging.RemoteMessage
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.HailToAppConfirmOffer
import com.ralvirex.premiumapp3.feed.HailToAppSearchOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.receivers.FirebaseMsgService
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/**
 * A push for the signed-in passenger's finished journey, while the app is not running, is posted on
 * the booking channel made at the app's start; its tap starts the app on that journey's rating, and
 * home does not ask for the rating again; once rated, Done leaves the rating for the journey's screen.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {

    @Test
    fun finishedJourneysPushIsNotifiedAndItsTapOpensTheRating() {
        BookingServer.setStatusStepSeconds(1)
        session("Ines", "ines@lakeside.example", "+447700900465", "Passw0rd2")
        // A taxi hailed in the street and paid in cash: the passenger is on board at once.
        val here = StageAddress(AppAddress(EmptyAddress(LatLng(52.41560, -1.48620))))
        var offer: HailToAppSearchOffer? = null
        // The offer arrives through the callback, and offer stays null until then, which is what
        // the next wait checks.
        HailToAppSearchOffer.perform("147", here, Calendar.getInstance(), PaymentMethod(0, PaymentMethod.PaymentType.CASH), null, null) { offer = it }
        waitFor("the hail offer") { offer != null }
        var booked: HailToAppConfirmOffer? = null
        // Each !! fails the test if the offer came back without a payload, content or id.
        HailToAppConfirmOffer.perform(offer!!.payload!!.content!!.offerId!!, "Ines Tester", "+447700900465", 800, 480, "", null) { booked = it }
        waitFor("the booking") { booked != null }
        val bookingId = booked!!.payload!!.content.bookingId
        // asking stops a new request from being sent while one is still outstanding. Each time the
        // condition is checked, a request goes out only once the previous one has answered.
        var asking = false
        var complete = false
        waitFor("the journey's end", seconds = 30) {
            if (!asking) {
                asking = true
                // A failed response sets complete to false, so it simply leads to another request
                // on a later check.
                GetAppBookingById.perform(bookingId) { complete = it.isSuccess() && it.payload.content.isComplete; asking = false }
            }
            complete
        }

        val app = RuntimeEnvironment.getApplication()
        // Granted before the service is built, so the permission is in place when the message is
        // handled.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // No MainActivity has been built at this point.
        val service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("eastmere@fcm.googleapis.com").setData(mapOf(
            FirebaseMsgController.EVENT_TYPE to "7", FirebaseMsgController.EVENT_BOOKING_ID to bookingId.toString(),
            FirebaseMsgController.EVENT_PARAMETERS to """["","","","true"]""")).build())
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if none, or more than one, notification was posted.
        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals(FirebaseMsgController.EVENT_SERVICE_CHANNEL_ID, notification.channelId)
        // The channel must exist in the manager, not merely be named on the notification.
        assertNotNull(notifications.getNotificationChannel(notification.channelId))
        assertEquals("Journey complete", notification.extras.getString(Notification.EXTRA_TITLE))

        // The intent saved inside the PendingIntent is what a tap delivers; both launches below
        // reuse it.
        val tapped = shadowOf(notification.contentIntent).savedIntent
        val opened = Robolectric.buildActivity(MainActivity::class.java, tapped).setup()
        val activity = opened.get()
        waitFor("the journey's rating", seconds = 30) { activity.shows(RateFragment.FRAGMENT_TAG) }
        // The tip-and-rate controller in its Bootstrap scope must hold the pushed booking's id.
        assertEquals(bookingId, Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE).bookingId)
        // Under it, the journey's own screen.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(AllDoneFragment.FRAGMENT_TAG))
        // The notification was the journey's rating prompt: back on home, the prompt does not ask again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the journey's screen") { activity.shows(AllDoneFragment.FRAGMENT_TAG) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        // Runs the main looper's pending work first, so a prompt queued on reaching home would
        // already be showing.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.shows(RateBookingDialogFragment.FRAGMENT_TAG))

        // The app closed and started again from the notification: rated, Done on "Thanks for rating" goes back to the journey's screen.
        opened.pause().stop().destroy()
        // Same saved intent, but a new activity after the first one was destroyed.
        val again = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        waitFor("the journey's rating again", seconds = 30) { again.shows(RateFragment.FRAGMENT_TAG) }
        val rateScreen = again.supportFragmentManager.findFragmentByTag(RateFragment.FRAGMENT_TAG) as RateFragment
        // The rating is set on the rate screen's view model rather than by tapping a star.
        ViewModelProvider(rateScreen)[RateViewModel::class.java].onRatingSelected(RateViewModel.Rating.Five)
        // The submit control's first child is clicked, not the container itself.
        rateScreen.binding.rateSubmit.getChildAt(0).performClick()
        waitFor("thanks for rating") { again.shows(TipAndRateCompleteFragment.FRAGMENT_TAG) }
        // Done is Compose content: its node, found by its text, is clicked.
        val thanks = again.supportFragmentManager.findFragmentByTag(TipAndRateCompleteFragment.FRAGMENT_TAG)!!.requireView() as ViewGroup
        (thanks.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == again.getString(R.string.done) } == true }
            .config[SemanticsActions.OnClick].action!!()
        // Done leads back to the journey's screen, and one back press then reaches home.
        waitFor("the journey's screen after Done") { again.shows(AllDoneFragment.FRAGMENT_TAG) }
        again.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen after the rating") { again.shows("CurrentLocationFragment") }
    }
}
