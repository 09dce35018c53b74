/*
 * Holds seven arguments and an int so that a call needing a Composer and an Integer can be
 * replayed by invoking this two-argument function. Tag a chooses among three targets; the chosen
 * one receives c through i in order, then b, then the two invoke arguments.
 */
package androidx.compose.runtime.internal;

import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;

import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.link.LinkActivityViewModel;
import com.stripe.android.link.ui.LinkAppBarState;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.paymentsheet.model.MandateText;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class h implements Function2 {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final int b;

    /**
     * Parameter order matches the other holders: the last int selects the branch, and the one
     * before it is stored as b and forwarded.
     */
    public h(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
        this.f = obj4;
        this.g = obj5;
        this.h = obj6;
        this.i = obj7;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                // Tag 0 forwards six objects without casting and needs only c to be a
                // ComposableLambdaImpl.
                return ComposableLambdaImpl.c((ComposableLambdaImpl) this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.b, (Composer) obj, (Integer) obj2);
            case 1:
                // Tag 1 casts g, h and i to Function3, Function1 and Function0, so the function
                // objects must sit in exactly those positions.
                return LinkContentKt.c((LinkActivityViewModel) this.c, (NavHostController) this.d, (LinkAppBarState) this.e, (ModalBottomSheetState) this.f, (Function3) this.g, (Function1) this.h, (Function0) this.i, this.b, (Composer) obj, (Integer) obj2);
            // Every tag other than 0 and 1, such as 2 or -1, reaches this branch.
            default:
                return PaymentSheetScreenKt.j((BaseSheetViewModel) this.c, (ResolvableString) this.d, (WalletsState) this.e, (WalletsProcessingState) this.f, (ResolvableString) this.g, (PaymentSheetScreen) this.h, (MandateText) this.i, this.b, (Composer) obj, (Integer) obj2);

        }
    }
}
