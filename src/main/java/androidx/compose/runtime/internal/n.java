/*
 * Stores six arguments and an int, then replays one of two composable calls when invoked with a
 * Composer and an Integer, choosing the call by tag a.
 */
package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ralvirex.premiumapp3.composable.contents.tipandrate.TipComposableKt;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function2;

public final class n implements Function2 {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final int b;

    /**
     * The last int is the selector; the one before it is kept as b and forwarded ahead of the
     * Composer.
     */
    public n(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
        this.f = obj4;
        this.g = obj5;
        this.h = obj6;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return ComposableLambdaImpl.g((ComposableLambdaImpl) this.c, this.d, this.e, this.f, this.g, this.h, this.b, (Composer) obj, (Integer) obj2);
            default:
                // Any tag other than 0 runs this branch; c and f must be Strings and the rest must
                // match their casts, or the call throws before it starts.
                return TipComposableKt.recomposeTipContent((String) this.c, (TipViewModel) this.d, (TipViewModel.UITip) this.e, (String) this.f, (LoadingButton.State) this.g, (SoftwareKeyboardController) this.h, this.b, (Composer) obj, (Integer) obj2);

        }
    }
}
