/*
 * Adds a travel account to the wallet through WalletController and makes it the default, all
 * before MainActivity starts. A booking is then placed, and control moves from the programme list
 * to that programme's questions and on to the booking's screen. One refused answer must show its
 * message before corrected answers place the booking. The result is read from
 * BookingListController and from BookingController's confirmed programme.
 */
package com.ralvirex.premiumapp3

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A booking paid with a travel account of several travel programmes chooses one, answers its questions (a refused answer shows its message) and is placed under it. */
@RunWith(RobolectricTestRunner::class)
class TravelProgramBookingTest : AppTest() {

    @Test
    fun travelAccountBookingChoosesAProgrammeAnswersItsQuestionsAndIsPlaced() {
        session("Omar", "omar@eastmere.example", "+447700900452", "Passw0rd4")
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        // Re-reads the wallet on each call, so every wait sees its latest state. It returns null
        // while no travel account is there.
        fun account() = wallet.wallet?.wallet?.firstOrNull { it.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT }
        // Validated directly through the controller rather than through the payments screens.
        wallet.validateAccount("200200", "lakeside")
        waitFor("the account in the wallet") { account() != null }
        // The !! relies on the wait above. The default is set before the activity starts, and the
        // booking's payment account is checked against this id at the end.
        wallet.sendSetDefaultPaymentMethod(account()!!.paymentMethod!!)
        waitFor("the account as the default") { account()?.isDefault == true }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        placeBooking(chooseJourney(activity))

        waitFor("the programmes to choose from", seconds = 30) { activity.shows(TravelProgramFragment.FRAGMENT_TAG) }
        val options = (fragments.findFragmentByTag(TravelProgramFragment.FRAGMENT_TAG) as TravelProgramFragment).binding.travelProgramOptions
        // Exactly two options must be listed before the one with the expected text is chosen.
        waitFor("both programmes listed") { options.childCount == 2 }
        (0 until options.childCount).map { options.getChildAt(it) as TextView }.single { it.text == "Lakeside Site Visits" }.performClick()
        waitFor("the programme's questions", seconds = 30) { activity.shows(TravelProgramQuestionsFragment.FRAGMENT_TAG) }
        val questions = fragments.findFragmentByTag(TravelProgramQuestionsFragment.FRAGMENT_TAG) as TravelProgramQuestionsFragment
        // Fills the first two inputs in order, cost centre then order number, and confirms. So the
        // questions must stay in that order.
        fun answer(costCentre: String, order: String) {
            (questions.binding.travelProgramQuestions.getChildAt(0) as EditText).setText(costCentre)
            (questions.binding.travelProgramQuestions.getChildAt(1) as EditText).setText(order)
            questions.binding.travelProgramQuestionsConfirm.performClick()
        }
        answer("44", "PO123")
        // The same error view is reused, so the wait checks both its visibility and its exact
        // text.
        val refusal = questions.binding.travelProgramQuestionsError
        waitFor("the refused cost centre's message") {
            refusal.visibility == View.VISIBLE && refusal.text.toString() == "An answer was not accepted. Check your answers and try again."
        }
        // Corrected answers on the same screen. Only the cost centre changes from the refused
        // attempt.
        answer("4410", "PO123")

        val bookings = KoinJavaComponent.get<BookingListController>(BookingListController::class.java)
        waitFor("the placed booking", seconds = 30) { bookings.getBookingList().isNotEmpty() }
        waitFor("the booking's screen", seconds = 30) { activity.shows("AwaitingDriverFragment") }
        // 200200L.toString() gives "200200", the id passed to validateAccount.
        assertEquals(200200L.toString(), bookings.getBookingList().single().paymentAccount)
        assertEquals("Business travel for Lakeside Site Visits", bookings.getBookingList().single().pickupMessage)
        // Both questions must hold answers on the shared confirmed programme. A null programme or
        // question list gives null, which fails against 2.
        assertEquals(2, BookingController.confirmedTravelProgram?.validationQuestions?.count { it.answer != null })
    }
}
