/*
 * The activity is held in a field so the helpers share it. loginPage and otherWay reach the
 * ordinary sign-in screen, completeNewAccount fills in the name, telephone and code, and signOut
 * resets between providers. Each provider's answer is supplied where the app hands control away:
 * Facebook and Google as the results of the activities they start, and Apple as the redirect its
 * web dialog would follow. Order matters, because the first pass starts on LoginPageFragment,
 * while later passes go through the previous sign-in page that the earlier account leaves behind.
 */
package com.ralvirex.premiumapp3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import bookingserver.BookingServer
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * With the server offering them, the Facebook, Google and Apple buttons each sign a new passenger
 * in through the server (OAuthLogin), the provider's answer supplied here as its sign-in screen
 * would return it; the new account gives its name and a confirmed telephone and reaches home.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderSignInTest : AppTest() {

    /**
     * Set at the start of the test; every helper reads it, so none may run before that.
     */
    private lateinit var activity: MainActivity

    @Test
    fun eachProviderSignsANewPassengerIn() {
        BookingServer.setSignInProvidersEnabled(true)
        // Android starts the providers the manifest declares; Facebook's starts its SDK.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ralvirex.premiumapp3.FacebookInitProvider")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // First pass: nothing has been signed in yet, so the ordinary sign-in screen is where the
        // app opens.
        loginPage().binding.loginFacebook.performClick()
        val facebook = shadowOf(activity).nextStartedActivityForResult
        // The request is read back from the started intent, so the result is built from the same
        // request the app sent.
        val request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")
        // The token carries the SDK's own application id, user id 7001 and the public_profile and
        // email permissions; the remaining arguments are null.
        val token = AccessToken("fb-token-siwan", FacebookSdk.getApplicationId(), "7001", listOf("public_profile", "email"), null, null, null, null, null, null)
        shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        completeNewAccount("Siwan", "Lloyd", "07700900781")
        signOut()

        // Later passes go through the previous sign-in page that the earlier account leaves
        // behind.
        otherWay().binding.loginGoogle.performClick()
        val google = shadowOf(activity).nextStartedActivityForResult
        // Google's sign-in screen (SignInHubActivity) needs Google Play services: its answer is given as it returns it.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount("google-token-dewi")))
        completeNewAccount("Dewi", "Morgan", "07700900782")
        signOut()

        otherWay().binding.loginApple.performClick()
        // The Apple button opens a dialog, and webView searches its decor view for the WebView
        // inside it.
        val page = webView(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The token travels in the URL's fragment as id_token, and the host is the app's package
        // name.
        val redirect = Uri.parse("https://${activity.packageName}/apple-sign-in#id_token=apple-token-owain")
        // The request presents itself as a main-frame GET redirect with no gesture and no headers,
        // the shape in which a server redirect reaches shouldOverrideUrlLoading.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        completeNewAccount("Owain", "Price", "07700900783")
    }

    private fun loginPage(): LoginPageFragment {
        waitFor("the sign-in screen") { activity.shows(LoginPageFragment.FRAGMENT_TAG) }
        return activity.supportFragmentManager.findFragmentByTag(LoginPageFragment.FRAGMENT_TAG) as LoginPageFragment
    }

    /** From the previous sign-in page to the ordinary sign-in screen. */
    private fun otherWay(): LoginPageFragment {
        (activity.supportFragmentManager.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerLogin.performClick()
        waitFor("the previous sign-in") { activity.shows(PreviousLoginPageFragment.FRAGMENT_TAG) }
        (activity.supportFragmentManager.findFragmentByTag(PreviousLoginPageFragment.FRAGMENT_TAG) as PreviousLoginPageFragment)
            .binding.previousLoginOther.performClick()
        // This ends on the ordinary sign-in screen, ready for a provider button.
        return loginPage()
    }

    /** A Google account with [idToken], read from its parcel as Google Play services hands it over (no public factory sets a token). */
    private fun googleAccount(idToken: String): GoogleSignInAccount {
        val parcel = Parcel.obtain()
        // An object header is opened, field 1 is written as the int 3 and field 3 as the token,
        // then the header is closed with its length.
        val header = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeInt(parcel, 1, 3)
        SafeParcelWriter.writeString(parcel, 3, idToken, false)
        SafeParcelWriter.finishObjectHeader(parcel, header)
        // The position returns to 0 so CREATOR reads the parcel from its start; the parcel is
        // recycled only after the account has been read.
        parcel.setDataPosition(0)
        return GoogleSignInAccount.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** The WebView in the dialog's views. */
    private fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    /** The new account's name and telephone, confirmed by the texted code, then home. */
    private fun completeNewAccount(first: String, last: String, telephone: String) {
        val fragments = activity.supportFragmentManager
        waitFor("the name screen") { activity.shows(NameFragment.FRAGMENT_TAG) }
        val name = fragments.findFragmentByTag(NameFragment.FRAGMENT_TAG) as NameFragment
        name.binding.nameFirst.setText(first)
        name.binding.nameLast.setText(last)
        // Both names are set before the single confirm click.
        name.binding.nameConfirm.performClick()
        waitFor("the telephone screen") { activity.shows(TelephoneFragment.FRAGMENT_TAG) }
        val phone = fragments.findFragmentByTag(TelephoneFragment.FRAGMENT_TAG) as TelephoneFragment
        phone.binding.telephoneInput.setText(telephone)
        phone.binding.telephoneConfirm.performClick()
        // The code screen counts only once codeFits accepts the code BookingServer holds for this
        // number; as? keeps the wait going while the fragment is absent.
        waitFor("the code screen") {
            (fragments.findFragmentByTag(ValidationCodeFragment.FRAGMENT_TAG) as? ValidationCodeFragment)?.let { codeFits(it.binding.validationCode, BookingServer.otpCode(telephone)) } == true
        }
        (fragments.findFragmentByTag(ValidationCodeFragment.FRAGMENT_TAG) as ValidationCodeFragment).binding.validationCode
            .setText(BookingServer.otpCode(telephone))
        // This waits up to 30 seconds for sign-in to finish: signed in, the first name matching,
        // home showing and the code screen gone.
        waitFor("home, signed in", seconds = 30) {
            ProfileController.isLoggedIn() && ProfileController.firstName == first && activity.shows("CurrentLocationFragment") &&
                !activity.shows(ValidationCodeFragment.FRAGMENT_TAG)
        }
        // For example, 07700900781 drops its leading 0 and becomes +447700900781, the form the
        // profile holds.
        assertEquals("+44" + telephone.removePrefix("0"), ProfileController.telephone)
    }

    private fun signOut() {
        (activity.supportFragmentManager.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerLogout.performClick()
        // This waits only for ProfileController to report signed out; the next pass starts again
        // from the drawer.
        waitFor("signed out") { !ProfileController.isLoggedIn() }
    }
}
