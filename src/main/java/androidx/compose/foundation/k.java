/*
 * Holds the arguments for one of six composable calls and replays that call when invoked with a
 * Composer and an int, serving as a Function2 callback. Each constructor fixes the variant in a,
 * except the seven-argument one, which takes it from the caller. invoke casts the untyped fields
 * f, c and g back to the types the chosen target expects. It forwards the stored ints d and e
 * unchanged ahead of the Composer, then the int unboxed from its second argument.
 */
package androidx.compose.foundation;

import androidx.compose.material.ExposedDropdownMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.BsbElement;
import com.stripe.android.ui.core.elements.BsbElementUIKt;
import com.stripe.android.uicore.elements.IdentifierSpec;
import com.stripe.android.uicore.elements.TextFieldController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class k implements Function2 {

    // Selects which composable invoke() calls.
    public final int a;
    /**
     * The roles of f, c and g differ per variant; for example, variant 4 keeps the view model in
     * f, the scroll state in c and the content lambda in g.
     */
    public final Object f;
    public final Object c;
    public final boolean b;
    public final Object g;
    public final int d;
    public final int e;

    /**
     * Fixes variant 4, whose branch reads f, c, b and then g, the same order as these parameters.
     */
    public k(BaseSheetViewModel baseSheetViewModel, ScrollState scrollState, boolean enabled, Function2 content, int changed, int changedFlags) {
        this.a = 4;
        this.f = baseSheetViewModel;
        this.c = scrollState;
        this.b = enabled;
        this.g = content;
        this.d = changed;
        this.e = changedFlags;
    }

    /**
     * Stores variant 5, which no case label names, so the default branch handles it; any variant
     * outside 0 to 4 also lands there.
     */
    public k(boolean enabled, BsbElement bsbElement, IdentifierSpec identifierSpec, Modifier modifier, int changed, int changedFlags) {
        this.a = 5;
        this.b = enabled;
        this.f = bsbElement;
        this.g = identifierSpec;
        this.c = modifier;
        this.d = changed;
        this.e = changedFlags;
    }

    public k(String text, boolean enabled, Function0 onClick, Modifier modifier, int changed, int changedFlags) {
        this.a = 2;
        this.f = text;
        this.b = enabled;
        this.g = onClick;
        this.c = modifier;
        this.d = changed;
        this.e = changedFlags;
    }

    /**
     * This is the only way to reach variants 0, 1 and 3, so the caller must store objects of the
     * types that branch casts to, or invoke throws ClassCastException.
     */
    public k(boolean enabled, Object primary, Object secondary, Object callback, int changed, int changedFlags, int variant) {
        this.a = variant;
        this.b = enabled;
        this.f = primary;
        this.c = secondary;
        this.g = callback;
        this.d = changed;
        this.e = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A null second argument fails here with NullPointerException during unboxing, before any
        // branch runs.
        int intValue = (Integer) changedArg;
        switch (a) {
            case 0:
                return BasicTooltipKt.b(this.b, (BasicTooltipState) this.f, (Modifier) this.c, (Function2) this.g, this.d, this.e, (Composer) composerArg, intValue);
            case 1:
                return ExposedDropdownMenu_androidKt.f(this.b, (Function1) this.f, (Modifier) this.c, (Function3) this.g, this.d, this.e, (Composer) composerArg, intValue);
            case 2:
                return LinkButtonKt.g((String) this.f, this.b, (Function0) this.g, (Modifier) this.c, this.d, this.e, (Composer) composerArg, intValue);
            case 3:
                return SignUpScreenKt.a(this.b, (TextFieldController) this.f, (SignUpScreenState) this.c, (FocusRequester) this.g, this.d, this.e, (Composer) composerArg, intValue);
            case 4:
                return PaymentSheetScreenKt.m((BaseSheetViewModel) this.f, (ScrollState) this.c, this.b, (Function2) this.g, this.d, this.e, (Composer) composerArg, intValue);
            default:
                return BsbElementUIKt.a(this.b, (BsbElement) this.f, (IdentifierSpec) this.g, (Modifier) this.c, this.d, this.e, (Composer) composerArg, intValue);
        }
    }
}
