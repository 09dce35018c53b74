/*
 * Adapts a two-argument callback that receives a Composer and an int into one of five static
 * composable calls. Each of those calls also gets five captured objects and a captured int. The
 * selector, set once by a constructor, picks the target; invoke then casts the captured objects to
 * that target's parameter types, appends the captured changedFlags and the two call arguments, and
 * returns the target's result. No checks run at construction, so a wrong object type only surfaces
 * as a ClassCastException when invoke runs.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.navigation.NavHostController;

import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutUIKt;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class v_2 implements Function2 {
    /**
     * Values 0 to 3 pick a named case; 4 and any other value reach the default branch.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Forwarded unchanged as the int just before the Composer in every branch. It is separate from
     * the int passed to invoke.
     */
    public final int changedFlags;

    /** Constructor for the ComposableLambdaImpl variant */
    public v_2(
            final ComposableLambdaImpl first,
            final Object second,
            final Object third,
            final Object fourth,
            final Object fifth,
            final int changedFlags) {
        // Stores its arguments in the same order they are passed to ComposableLambdaImpl.n in
        // branch 1.
        this.selector = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
    }

    /** Constructor for other variants (Object/Any based) */
    public v_2(
            final Object first,
            final Object fourth,
            final Object second,
            final Object third,
            final Object fifth,
            final int changedFlags,
            final int selector) {
        // Parameters come in the order first, fourth, second, third, fifth, which is the order
        // branches 0, 2, 3 and the default pass them on. For example, new v_2(a, b, c, d, e, 0, 2)
        // stores fourth = b, and LinkContentKt.a receives a, b, c, d, e.
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
    }

    /**
     * The second argument is cast to int, so it must be a boxed Integer; null or another type
     * throws before the delegate is called.
     */
    @Override
    public final Object invoke(final Object composer, final Object changed) {
        switch (selector) {
            case 0:
                return TransitionKt.i(
                        (Transition<?>) first,
                        (Transition.TransitionAnimationState<?, ?>) fourth,
                        second,
                        third,
                        (FiniteAnimationSpec<?>) fifth,
                        changedFlags,
                        (Composer) composer,
                        (int) changed);
            case 1:
                return ComposableLambdaImpl.n(
                        (ComposableLambdaImpl) first,
                        second,
                        third,
                        fourth,
                        fifth,
                        changedFlags,
                        (Composer) composer,
                        (int) changed);
            case 2:
                return LinkContentKt.a(
                        (NavHostController) first,
                        (Function0) fourth,
                        (Function0) second,
                        (Function1) third,
                        (Function1) fifth,
                        changedFlags,
                        (Composer) composer,
                        (int) changed);
            case 3:
                return SignUpScreenKt.c(
                        (TextFieldController) first,
                        (PhoneNumberController) fourth,
                        (TextFieldController) second,
                        (SignUpScreenState) third,
                        (Function0) fifth,
                        changedFlags,
                        (Composer) composer,
                        (int) changed);
            default:
                return PaymentMethodVerticalLayoutUIKt.b(
                        (DisplayableSavedPaymentMethod) first,
                        (PaymentMethodVerticalLayoutInteractor.SavedPaymentMethodAction) fourth,
                        (Function0) second,
                        (Function0) third,
                        (Function1) fifth,
                        changedFlags,
                        (Composer) composer,
                        (int) changed);
        }
    }
}
