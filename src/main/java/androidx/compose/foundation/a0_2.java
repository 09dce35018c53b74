/*
 * Returns IndicationKt.a() when index is 0 and OverscrollConfiguration_androidKt.a() for any other
 * index, with the index fixed per instance by the constructor.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class a0_2 implements Function0 {
    public final int index;

    public a0_2(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return IndicationKt.a();
            default:
                return OverscrollConfiguration_androidKt.a();
        }
    }
}
