/*
 * Starts signed out and walks the sign-up screens in order, checking each field error as it
 * appears. It reads the password screen's button state directly and goes back and forth once
 * through the telephone step. It accepts the captcha dialog and refuses Google Pay as the default.
 * Finally it signs in to the new account with Login outside the UI to check the stored telephone.
 */
package com.ralvirex.premiumapp3

import android.view.View
import android.widget.TextView
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPaymentRegisterFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A new e-mail address signs up through name, password, telephone and the captcha, and the account is made with
 * the number under its dial code; a missing last name and a mistyped confirmation show their errors on their fields,
 * as does a malformed number on the telephone screen reached again after going back from it. Google Pay refused as
 * the default leaves the payment step open for another choice.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest : AppTest() {

    @Test
    fun newEmailSignsUpThroughTheCaptcha() {
        // No session is set up, so the start is signed out and the e-mail address is unregistered.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        continueWithEmail(activity, "nia@eastmere.example")

        waitFor("the name screen") { activity.shows(NameFragment.FRAGMENT_TAG) }
        val name = fragments.findFragmentByTag(NameFragment.FRAGMENT_TAG) as NameFragment
        name.binding.nameFirst.setText("Nia")
        name.binding.nameConfirm.performClick()
        waitFor("the last name's error") { name.binding.nameLastError.visibility == View.VISIBLE }
        // Only the last name was left blank, so only its error may show.
        assertEquals(View.GONE, name.binding.nameFirstError.visibility)
        name.binding.nameLast.setText("Okafor")
        name.binding.nameConfirm.performClick()
        waitFor("the password screen") { activity.shows(SetPasswordFragment.FRAGMENT_TAG) }
        val password = fragments.findFragmentByTag(SetPasswordFragment.FRAGMENT_TAG) as SetPasswordFragment
        password.binding.setPasswordInput.setText("Signup123")
        password.binding.setPasswordConfirmation.setText("Signup124")
        // These checks need no click: typing a confirmation that does not match shows the error
        // and dims the button at once.
        assertEquals(View.VISIBLE, password.binding.setPasswordError.visibility)
        assertFalse(password.binding.setPasswordConfirm.isEnabled)
        // A delta of 0 means the alpha must be exactly 0.5.
        assertEquals(0.5f, password.binding.setPasswordConfirm.alpha, 0f)
        password.binding.setPasswordConfirmation.setText("Signup123")
        // Correcting the confirmation hides the error immediately, with no wait.
        assertEquals(View.GONE, password.binding.setPasswordError.visibility)
        password.binding.setPasswordConfirm.performClick()
        waitFor("the telephone screen") { activity.shows(TelephoneFragment.FRAGMENT_TAG) }
        // Back to the password and on again: the new telephone screen shows a malformed number's error.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the password screen again") { activity.shows(SetPasswordFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(SetPasswordFragment.FRAGMENT_TAG) as SetPasswordFragment).binding.setPasswordConfirm.performClick()
        waitFor("the telephone screen again") { activity.shows(TelephoneFragment.FRAGMENT_TAG) }
        // Looked up again because the screen is reached anew after going back, so the earlier
        // instance is not the one shown.
        val telephone = fragments.findFragmentByTag(TelephoneFragment.FRAGMENT_TAG) as TelephoneFragment
        telephone.binding.telephoneInput.setText("12345")
        telephone.binding.telephoneConfirm.performClick()
        waitFor("the malformed number's error") { telephone.binding.telephoneError.visibility == View.VISIBLE }
        // The national number is entered without a dial code. The check at the end expects
        // "7700900612" to be stored as "+44" + "7700900612" = "+447700900612".
        telephone.binding.telephoneInput.setText("7700900612")
        telephone.binding.telephoneConfirm.performClick()

        // The captcha is shown as a message dialog, and its confirm button accepts it.
        waitFor("the captcha") { activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment).binding.confirmButton.performClick()
        // Sign-in must happen before the payment step can show.
        waitFor("signed in") { ProfileController.isLoggedIn() }
        waitFor("the payment step of registration") { activity.shows(AddPaymentRegisterFragment.FRAGMENT_TAG) }
        val payment = fragments.findFragmentByTag(AddPaymentRegisterFragment.FRAGMENT_TAG) as AddPaymentRegisterFragment
        waitFor("the Google Pay choice") { payment.binding.addPaymentGooglePay.visibility == View.VISIBLE }
        payment.binding.addPaymentGooglePay.performClick()
        val toast = activity.binding.toast.findViewById<TextView>(R.id.toastMessage)
        waitFor("the refusal") { toast.text == activity.getString(R.string.default_payment_error_toast_message) }
        // Runs any queued fragment transactions first, so a pending move away from the payment
        // step would already show before the assertion.
        fragments.executePendingTransactions()
        assertTrue("the payment step was left", activity.shows(AddPaymentRegisterFragment.FRAGMENT_TAG))

        var again: Login? = null
        // Signs in directly, without the UI. The callback sets again, and the wait below polls it,
        // so again is non-null by the time it is read.
        Login.perform(email = "nia@eastmere.example", password = "Signup123") { again = it }
        waitFor("a sign-in to the new account") { again != null }
        assertTrue(again!!.isSuccess())
        // A null profile gives null, which fails the comparison.
        assertEquals("+447700900612", again!!.profile()?.telephone)
    }
}
