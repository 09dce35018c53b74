/*
 * Replays one of two composable calls with nine stored arguments: ImageKt.b for variant 0 and
 * PaymentSheetScreenKt.g otherwise. Each constructor fixes its own variant, so the untyped fields
 * f, g, h, i and j always hold the types that branch casts to. The float b, the Modifier c and the
 * ints d and e are typed and passed through unchanged.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import com.stripe.android.CardBrandFilter;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class x implements Function2 {

    // Selects which composable invoke() calls.
    public final int a;
    public final Object f;  // Painter or WalletsState
    public final Object g;  // String or WalletsProcessingState
    public final Modifier c;
    public final Object h;  // Alignment or Function0
    public final Object i;  // ContentScale or Function0
    /**
     * Uses the same slot in both variants, but it is passed sixth in variant 0 and fifth in
     * variant 1.
     */
    public final float b;
    public final Object j;  // ColorFilter or CardBrandFilter
    public final int d;
    public final int e;

    public x(Painter painter, String contentDescription, Modifier modifier, Alignment alignment, ContentScale contentScale, float alpha, ColorFilter colorFilter, int changed, int changedFlags) {
        this.a = 0;
        this.f = painter;
        this.g = contentDescription;
        this.c = modifier;
        this.h = alignment;
        this.i = contentScale;
        this.b = alpha;
        this.j = colorFilter;
        this.d = changed;
        this.e = changedFlags;
    }

    /**
     * The Modifier goes into c even though it follows alpha here; the default branch passes h, i,
     * b and then c, which matches this parameter list.
     */
    public x(WalletsState walletsState, WalletsProcessingState walletsProcessingState, Function0 firstCallback, Function0 secondCallback, float alpha, Modifier modifier, CardBrandFilter cardBrandFilter, int changed, int changedFlags) {
        this.a = 1;
        this.f = walletsState;
        this.g = walletsProcessingState;
        this.h = firstCallback;
        this.i = secondCallback;
        this.b = alpha;
        this.c = modifier;
        this.j = cardBrandFilter;
        this.d = changed;
        this.e = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // In practice the default branch covers only variant 1, since a is final and the
        // constructors set it to 0 or 1.
        switch (a) {
            case 0:
                return ImageKt.b((Painter) this.f, (String) this.g, this.c, (Alignment) this.h, (ContentScale) this.i, this.b, (ColorFilter) this.j, d, e, composer, intValue);
            default:
                return PaymentSheetScreenKt.g((WalletsState) this.f, (WalletsProcessingState) this.g, (Function0) this.h, (Function0) this.i, this.b, this.c, (CardBrandFilter) this.j, d, e, composer, intValue);
        }
    }
}
