/*
 * Signs a passenger in with images served by BookingServer, registers one app for
 * MediaStore.ACTION_IMAGE_CAPTURE in the shadow package manager, and follows the drawer to the
 * profile, the photo screen and the camera sheet. The intent the sheet starts is answered with an
 * 8-by-8 bitmap, and ProfileImageViewModel's image and uploading values mark when the upload has
 * finished. Back then returns to the profile, where the profile image and the drawer avatar must
 * both show that 8-pixel copy, and the drawer content must have a BitmapDrawable background.
 */
package com.ralvirex.premiumapp3

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.lifecycle.ViewModelProvider
import bookingserver.BookingServer
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The profile photo, taken with a camera app from the profile screen, is uploaded and shown back on
 * the profile and in the side menu, over the menu's own background; its own class, so its app
 * starts in a fresh JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoTest : AppTest() {

    @Test
    fun profilePhotoTakenWithACameraAppIsUploadedAndShown() {
        // Served images are turned on before the activity exists; the photo and the menu
        // background later come back from BookingServer.
        BookingServer.setImagesServed(true)
        session("Ines", "ines@eastmere.example", "+447700900445", "Passw0rd7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Shoot" } }
        // One resolve entry, package com.example.camera with activity Shoot, gives the camera
        // sheet an app to list, and the assertion below names that package.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        val fragments = activity.supportFragmentManager

        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerProfile.performClick()
        waitFor("the profile") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment).binding.profileAddPhoto.performClick()
        waitFor("the photo screen") { activity.shows(ProfileImageFragment.FRAGMENT_TAG) }
        val photoScreen = fragments.findFragmentByTag(ProfileImageFragment.FRAGMENT_TAG) as ProfileImageFragment
        photoScreen.binding.profileImageChoose.performClick()
        waitFor("the camera sheet") { activity.shows("CameraBottomSheetDialogFragment") }
        val sheet = fragments.findFragmentByTag("CameraBottomSheetDialogFragment")!!
        // Child 0 of cameraSheetApps is taken to be the registered app's row.
        sheet.requireView().findViewById<LinearLayout>(R.id.cameraSheetApps).getChildAt(0).performClick()

        // nextStartedActivityForResult takes the intent the sheet started; its component must name
        // the registered package.
        val taking = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.example.camera", taking.intent.component?.packageName)
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        // The result returns through the activity with RESULT_OK and the bitmap under the data
        // extra, the small-bitmap form a camera app returns.
        shadowOf(activity).receiveResult(taking.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // ViewModelProvider on the photo screen returns the instance already kept in that
        // fragment's store for this class, so it reads the screen's own state.
        val viewModel = ViewModelProvider(photoScreen)[ProfileImageViewModel::class.java]
        // An image must be set and uploading must be false; a null or true uploading value keeps
        // the wait going.
        waitFor("the photo uploaded") { viewModel.image.value != null && viewModel.uploading.value == false }
        // The sheet must have closed by the time the photo has come back.
        assertFalse(activity.shows("CameraBottomSheetDialogFragment"))

        // The server's copy, 8 pixels square, replaces the placeholder avatars.
        fun ImageView.showsPhoto() = (drawable as? RoundedBitmapDrawable)?.bitmap?.width == 8
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the profile again") { activity.shows(UserProfileFragment.FRAGMENT_TAG) }
        val profile = fragments.findFragmentByTag(UserProfileFragment.FRAGMENT_TAG) as UserProfileFragment
        val menu = (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding
        // Both avatars must pass: a drawable that is not a RoundedBitmapDrawable, or a bitmap of
        // another width, fails showsPhoto.
        waitFor("the photo on the profile and in the side menu") { profile.binding.profileImage.showsPhoto() && menu.drawerAvatar.showsPhoto() }
        waitFor("the side menu's background") { menu.drawerContent.background is BitmapDrawable }
    }
}
