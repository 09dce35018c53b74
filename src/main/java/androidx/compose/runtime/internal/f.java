/*
 * Stores eight arguments plus an int so that a call needing a Composer and an Integer can be
 * replayed later by invoking this two-argument function. Tag a chooses between two targets, and
 * invoke forwards every stored field in order followed by its own two arguments.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.paymentsheet.model.MandateText;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final int b;

    /**
     * The trailing int becomes the selector a, and the int before it becomes b, which is forwarded
     * just ahead of the Composer.
     */
    public f(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
        this.f = obj4;
        this.g = obj5;
        this.h = obj6;
        this.i = obj7;
        this.j = obj8;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                // Tag 0 forwards the seven trailing objects without casts, so only c has to be a
                // specific type here.
                return ComposableLambdaImpl.q((ComposableLambdaImpl) this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, this.b, (Composer) obj, (Integer) obj2);
            // Any tag other than 0 reaches this branch, and all eight objects are cast, so a
            // mismatch throws ClassCastException before the call starts.
            default:
                return PaymentSheetScreenKt.d((BaseSheetViewModel) this.c, (ResolvableString) this.d, (WalletsState) this.e, (WalletsProcessingState) this.f, (ResolvableString) this.g, (PaymentSheetScreen) this.h, (MandateText) this.i, (Modifier) this.j, this.b, (Composer) obj, (Integer) obj2);

        }
    }
}
