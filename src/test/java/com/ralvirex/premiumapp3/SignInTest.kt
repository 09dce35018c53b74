package com.ralvirex.premiumapp3

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    private fun signIn(activity: FragmentActivity, email: String, password: String) {
        waitFor("the sign-in screen") { activity.shows("LoginPageFragment") }
        val login = activity.supportFragmentManager.findFragmentByTag("LoginPageFragment") as LoginPageFragment
        login.binding.loginEmail.setText(email)
        login.binding.loginEmailContinue.performClick()
        waitFor("the password screen") { activity.shows("PasswordLoginFragment") }
        val passwordScreen = activity.supportFragmentManager.findFragmentByTag("PasswordLoginFragment") as PasswordLoginFragment
        passwordScreen.binding.passwordLoginInput.setText(password)
        passwordScreen.binding.passwordLoginConfirm.performClick()
    }

    @Test
    fun registeredPassengerSignsInWithEmailAndReachesHome() {
        var registered = false
        Register.perform("Ada", "Lovelace", "ada@eastmere.example", "+447700900123", "GB", "Passw0rd1", "") { registered = it.isSuccess() }
        waitFor("the registration") { registered }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "ada@eastmere.example", "Passw0rd1")
        waitFor("the home screen") { ProfileController.isLoggedIn() && activity.shows("CurrentLocationFragment") }
    }

    @Test
    fun wrongPasswordKeepsThePassengerSignedOut() {
        var registered = false
        Register.perform("Alan", "Turing", "alan@eastmere.example", "+447700900456", "GB", "Passw0rd2", "") { registered = it.isSuccess() }
        waitFor("the registration") { registered }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "alan@eastmere.example", "Wrong0000")
        val message = activity.binding.toast.findViewById<TextView>(R.id.toastMessage)
        waitFor("the error message") { message.text == activity.getString(R.string.error_check_and_try_again) }
        assertFalse(ProfileController.isLoggedIn())
        assertTrue(activity.shows("PasswordLoginFragment"))
    }
}
