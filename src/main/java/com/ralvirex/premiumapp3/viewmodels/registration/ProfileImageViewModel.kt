/*
 * Handles the optional profile picture. A chosen bitmap is shown at once, JPEG-compressed,
 * Base64-encoded and sent with UploadPassengerImage while uploading is true. The result arrives as
 * event-bus events: success clears uploading and signals newImage, and failure also clears the
 * shown image and raises an error toast. Done and skip both log their action, close the login
 * scopes and return to the home screen, without checking whether an upload is still running.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import java.io.ByteArrayOutputStream

/**
 * The last sign-up step: an optional profile picture, uploaded as a JPEG; done or skip finishes
 * signing up.
 */
class ProfileImageViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "ProfileImageFragment"

    val image = MutableLiveData<Bitmap?>()
    val uploading = MutableLiveData(false)
    /** Bumped when a new picture has been chosen elsewhere (camera sheet). */
    val newImage = MutableLiveData<Unit>()

    fun onImageSelected(bitmap: Bitmap) {
        logAction("AddPhoto")
        post(image, bitmap)
        post(uploading, true)
        // Quality 80 out of 100 trades some detail for a smaller upload; the compressed bytes are
        // collected in an in-memory stream.
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
        // NO_WRAP keeps the Base64 text on a single line with no line breaks inserted.
        UploadPassengerImage.perform(Base64.encodeToString(bytes, Base64.NO_WRAP))
    }

    fun onDoneClicked() = finish("Done")

    fun onSkipClicked() = finish(AnalyticsController.ACTION.SKIP.name)

    private fun finish(action: String) {
        logAction(action)
        // Closes each scope listed in LOGIN_SCOPES before popping back to the home fragment.
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
        presentationController.popToHomeFragment()
    }

    @Subscribe
    fun handle(event: EVENT_NEW_PROFILE_IMAGE) {
        post(uploading, false)
        post(newImage)
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        post(uploading, false)
        // The failed picture is cleared, so the screen no longer shows an image that was not
        // uploaded.
        post(image, null)
        EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
    }

    companion object {
        private const val JPEG_QUALITY = 80

        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.SIGN_ME_UP

        @JvmStatic
        fun defaultScreenName(): String = "ProfileImage"
    }
}
