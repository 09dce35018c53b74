/*
 * Adds six cards in turn from the payments screen, one per gateway, and checks that each lands in
 * the wallet under that gateway. The order of setCardGateway, the confirm click and the wallet
 * wait must be kept for every card, since the gateway is switched in between. Helpers share the
 * activity, its fragment manager and the WalletController from Koin. Gateways that use their own
 * library or page get the answer they should return set before their card is added.
 */
package com.ralvirex.premiumapp3

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import bookingserver.BookingServer
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.fenlalio.mobilepaymentssdk.StoredCardModel
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.CreditCardData.PaymentGateway
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.StripeAddCardFragment
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.service.CardTransactionManager
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A card added from the side menu's payments goes through the gateway the server names for the
 * passenger (Opayo, its own gateway, TalroNo, myPOS, Stripe, PayPal) and is saved there; a card Opayo
 * refuses is not saved, and the card PayPal vaults is listed with its own last four digits and expiry.
 */
@RunWith(RobolectricTestRunner::class)
class CardGatewayTest : AppTest() {

    @Test
    fun cardsAreSavedThroughTheGatewayTheServerNames() {
        // Set before the session starts, so the first wallet read already names SagePay for the
        // wait before the first card.
        BookingServer.setCardGateway("SagePay")
        session("Rhea", "rhea@eastmere.example", "+447700900471", "Passw0rd8")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        val wallet = KoinPlatform.getKoin().get<WalletController>()
        // Returns false while the wallet, its list or an entry's card data is null, so it can be
        // polled before the wallet loads.
        fun savedThrough(gateway: PaymentGateway) = wallet.wallet?.wallet?.any { it.creditCardData?.paymentGateway == gateway } == true

        (fragments.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.drawerPayments.performClick()
        waitFor("the payment methods") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        val payments = fragments.findFragmentByTag(SelectPaymentFragment.FRAGMENT_TAG) as SelectPaymentFragment
        // The add-card option is taken as the first child of the pop-up's option list; reordering
        // those options would redirect this tap.
        fun addCard() = payments.binding.popUpFab.findViewById<LinearLayout>(R.id.popUpFabOptions).getChildAt(0).performClick()
        fun typeCard(number: String, expiry: String, cvv: String) {
            waitFor("the card screen") { activity.shows(AddCardFragment.FRAGMENT_TAG) }
            // Inside with, cvv names the parameter, so the binding's field of the same name needs
            // this.
            with((fragments.findFragmentByTag(AddCardFragment.FRAGMENT_TAG) as AddCardFragment).binding) {
                cardNumber.setText(number)
                expiryDate.setText(expiry)
                this.cvv.setText(cvv)
                firstName.setText("Rhea")
                lastName.setText("Okonkwo")
                firstAddress.setText("14 Mill Lane")
                city.setText("Eastmere")
                postcode.setText("EM3 2PL")
                addCardConfirm.performClick()
            }
        }
        // The card is saved; making it the default reads the wallet again, which names the next gateway.
        fun makeDefault(gateway: PaymentGateway, next: String) {
            // The message text is checked as well as the tag, so another dialog under the same
            // tag, such as an error, does not pass.
            waitFor("the default question after saving at $gateway", seconds = 30) {
                activity.shows(CustomMessageDialogFragment.FRAGMENT_TAG) &&
                    activity.messageDialog().binding.messageTextView.text == activity.getString(R.string.default_payment_dialog_message)
            }
            BookingServer.setCardGateway(next)
            activity.messageDialog().binding.confirmButton.performClick()
            // Both must hold: the card is stored under the old gateway and the wallet names the
            // new one. PaymentGateway.valueOf throws if next is not an exact enum name.
            waitFor("the card saved at $gateway") { savedThrough(gateway) && wallet.wallet?.paymentGateway == PaymentGateway.valueOf(next) }
            waitFor("the payment methods again") { activity.shows(SelectPaymentFragment.FRAGMENT_TAG) }
        }

        // Opayo refuses the card until payments are approved.
        waitFor("the wallet naming Opayo") { wallet.wallet?.paymentGateway == PaymentGateway.SagePay }
        addCard()
        typeCard("5555 5555 5555 4444", "08/33", "321")
        val toast = activity.binding.toast.findViewById<TextView>(R.id.toastMessage)
        // The refusal reaches the user through the activity's toast view, as the generic error
        // text.
        waitFor("Opayo's refusal") { toast.text == activity.getString(R.string.error_message) }
        // Once payments are approved, the form still filled from the refused attempt is submitted
        // again without retyping.
        BookingServer.setPaymentsApproved(true)
        (fragments.findFragmentByTag(AddCardFragment.FRAGMENT_TAG) as AddCardFragment).binding.addCardConfirm.performClick()
        makeDefault(PaymentGateway.SagePay, "EbizCharge")

        addCard()
        typeCard("4000 0566 5566 5556", "11/32", "654")
        makeDefault(PaymentGateway.EbizCharge, "TalroNo")

        // TalroNo's transaction manager is primed to succeed before the form is submitted.
        CardTransactionManager.answer = JudoPaymentResult.Success()
        addCard()
        typeCard("4111 1111 1111 1111", "03/34", "987")
        makeDefault(PaymentGateway.TalroNo, "MyPOS")

        // myPOS stores the card on its own page, which hands back the stored card.
        StoreCardActivity.storedCard = StoredCardModel().apply {
            cardToken = "mypos-7731"
            cardPanLastDigits = "7731"
            cardExpDate = "10/31"
        }
        addCard()
        waitFor("the myPOS screen") { activity.shows(AddMyPosCardFragment.FRAGMENT_TAG) }
        // Under Robolectric the myPOS page is only recorded as a start for result, not run, so the
        // wait holds until one is queued.
        waitFor("myPOS's card page") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val page = shadowOf(activity).nextStartedActivityForResult
        // The recorded intent is run in a real StoreCardActivity. Its result code and intent are
        // then handed to the main activity as if the page had returned.
        val stored = shadowOf(Robolectric.buildActivity(StoreCardActivity::class.java, page.intent).setup().get())
        shadowOf(activity).receiveResult(page.intent, stored.resultCode, stored.resultIntent)
        makeDefault(PaymentGateway.MyPOS, "Stripe")

        // Stripe's sheet takes the card over the payment methods.
        PaymentSheet.answer = PaymentSheetResult.Completed
        // PaymentSheet was told to complete, so Stripe's screen needs no typing before the default
        // question.
        addCard()
        waitFor("Stripe's card screen") { activity.shows(StripeAddCardFragment.FRAGMENT_TAG) }
        makeDefault(PaymentGateway.Stripe, "PayPal")
        waitFor("Stripe's card screen closed") { fragments.findFragmentByTag(StripeAddCardFragment.FRAGMENT_TAG) == null }

        addCard()
        typeCard("4000 1234 5647 4305", "09/33", "741")
        // next stays PayPal, so the wallet check requires the gateway to be unchanged after this
        // card.
        makeDefault(PaymentGateway.PayPal, "PayPal")
        val adapter = payments.binding.paymentRecyclerView.adapter as PaymentMethodListRecyclerAdapter
        // One spare row is made and bound to each adapter position in turn, so the rows are read
        // from the adapter rather than from the recycler view.
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        val row = PaymentMethodListItemBinding.bind(holder.itemView)
        waitFor("PayPal's card listed as typed") {
            (0 until adapter.itemCount).any {
                adapter.bindViewHolder(holder, it)
                // For this card the title must end in " 4305", and the description must be the
                // card-expires text, two spaces, then 09/33.
                row.paymentCardTitle.text.endsWith(" 4305") && row.paymentCardDescription.text.toString() == activity.getString(R.string.card_expires) + "  09/33"
            }
        }
    }
}
