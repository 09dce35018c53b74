/*
 * Gives each composable that needs only an int flag a shared Function2 body: the captured changed
 * value is passed along with the Composer and Integer that Compose supplies at invoke. Modes 0 and
 * 1 reach the card text field and floating button preview recompose helpers in this package; modes
 * 2 to 28 and the default reach functions in Stripe's Link and payment sheet UI classes. One class
 * covers thirty targets, so adding one means a new case with an unused mode value.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.Composer;

import com.stripe.android.link.ui.ErrorTextKt;
import com.stripe.android.link.ui.LinkAppBarKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.LinkTermsKt;
import com.stripe.android.link.ui.PrimaryButtonKt;
import com.stripe.android.link.ui.inline.LinkInlineSignupKt;
import com.stripe.android.link.ui.inline.LinkOptionalInlineSignupKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingScreenKt;
import com.stripe.android.paymentsheet.ui.EditPaymentMethodKt;
import com.stripe.android.paymentsheet.ui.MandateTextKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetTopBarKt;

import kotlin.jvm.functions.Function2;

// Composable lambdas taking only the changed flags, for app and Stripe UI composables.
public final class StripeComposableLambda implements Function2 {
    public final int mode;
    /**
     * Final and forwarded unchanged as the first argument in every case.
     */
    public final int changed;

    /**
     * Takes the flag first and the mode last, the value-then-mode order the package's other
     * lambdas use.
     */
    public StripeComposableLambda(int x0, int i) {
        this.mode = i;
        this.changed = x0;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each case casts p1 to Composer and p2 to Integer; Compose supplies these, so a direct
        // caller must pass the same types.
        switch (this.mode) {
            case 0: {
                return CardTextFieldKt.recomposeCardTextFieldPreview(this.changed, (Composer) p1, (Integer) p2);
            }
            case 1: {
                return FloatingButtonKt.recomposeFloatingButtonPreview(this.changed, (Composer) p1, (Integer) p2);
            }
            // Modes 2 to 13 target Link UI classes: ErrorText at 2, LinkAppBar at 3 to 6,
            // LinkButton at 7 to 11, LinkTerms at 12 and PrimaryButton at 13.
            case 2: {
                return ErrorTextKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            case 3: {
                return LinkAppBarKt.a(this.changed, (Composer) p1, (Integer) p2);
            }
            case 4: {
                return LinkAppBarKt.h(this.changed, (Composer) p1, (Integer) p2);
            }
            case 5: {
                return LinkAppBarKt.e(this.changed, (Composer) p1, (Integer) p2);
            }
            case 6: {
                return LinkAppBarKt.d(this.changed, (Composer) p1, (Integer) p2);
            }
            case 7: {
                return LinkButtonKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            case 8: {
                return LinkButtonKt.h(this.changed, (Composer) p1, (Integer) p2);
            }
            case 9: {
                return LinkButtonKt.l(this.changed, (Composer) p1, (Integer) p2);
            }
            case 10: {
                return LinkButtonKt.j(this.changed, (Composer) p1, (Integer) p2);
            }
            case 11: {
                return LinkButtonKt.d(this.changed, (Composer) p1, (Integer) p2);
            }
            case 12: {
                return LinkTermsKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            case 13: {
                return PrimaryButtonKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            // Modes 14 to 19 target the inline and optional inline sign-up classes and the sign-up
            // screen.
            case 14: {
                return LinkInlineSignupKt.c(this.changed, (Composer) p1, (Integer) p2);
            }
            case 15: {
                return LinkOptionalInlineSignupKt.g(this.changed, (Composer) p1, (Integer) p2);
            }
            case 16: {
                return LinkOptionalInlineSignupKt.f(this.changed, (Composer) p1, (Integer) p2);
            }
            case 17: {
                return LinkOptionalInlineSignupKt.j(this.changed, (Composer) p1, (Integer) p2);
            }
            case 18: {
                return LinkOptionalInlineSignupKt.e(this.changed, (Composer) p1, (Integer) p2);
            }
            case 19: {
                return SignUpScreenKt.f(this.changed, (Composer) p1, (Integer) p2);
            }
            // Modes 20 to 24 target payment data collection screens: the Bacs mandate form at 20,
            // CVC recollection at 21 and 22, polling at 23 and 24.
            case 20: {
                return BacsMandateConfirmationFormKt.a(this.changed, (Composer) p1, (Integer) p2);
            }
            case 21: {
                return CvcRecollectionScreenKt.c(this.changed, (Composer) p1, (Integer) p2);
            }
            case 22: {
                return CvcRecollectionScreenKt.a(this.changed, (Composer) p1, (Integer) p2);
            }
            case 23: {
                return PollingScreenKt.c(this.changed, (Composer) p1, (Integer) p2);
            }
            case 24: {
                return PollingScreenKt.d(this.changed, (Composer) p1, (Integer) p2);
            }
            // Modes 25 to 28 target EditPaymentMethod, MandateText and two PaymentSheetTopBar
            // functions.
            case 25: {
                return EditPaymentMethodKt.e(this.changed, (Composer) p1, (Integer) p2);
            }
            case 26: {
                return MandateTextKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            case 27: {
                return PaymentSheetTopBarKt.b(this.changed, (Composer) p1, (Integer) p2);
            }
            case 28: {
                return PaymentSheetTopBarKt.a(this.changed, (Composer) p1, (Integer) p2);
            }
            // Mode 29 and any value outside 0 to 28, negatives included, end here, so an unknown
            // mode still calls PaymentSheetTopBarKt.f instead of throwing.
            default: {
                return PaymentSheetTopBarKt.f(this.changed, (Composer) p1, (Integer) p2);
            }
        }
    }
}
