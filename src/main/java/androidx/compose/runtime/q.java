/*
 * Wraps one captured object and a tag into a one-argument function; invoke passes the captured
 * object first and the call-time argument second to one of eleven helpers. Neither field changes
 * after construction, so an instance behaves the same on every call.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

public final class q implements Function1 {
    public final int a;
    public final Object b;

    public q(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Tags 6 to 9 cast the argument to Double, Float, Integer and Long in turn, so a value of
        // another boxed type throws ClassCastException even if the number would fit.
        switch (this.a) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.b, (NestedMovableContent) obj);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.b((MutableScatterSet) this.b, obj);
            case 2:
                // Tag 2 passes both values uncast, leaving all type handling to the helper.
                return ComposerImpl.c(this.b, obj);
            case 3:
                return MovableContentState.a((MovableContentState) this.b, (MovableContentStateReference) obj);
            case 4:
                return Recomposer.a((ControlledComposition) this.b, obj);
            case 5:
                return Recomposer.g((Recomposer) this.b, (Throwable) obj);
            case 6:
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) this.b, (Double) obj);
            case 7:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) this.b, (Float) obj);
            case 8:
                return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) this.b, (Integer) obj);
            case 9:
                return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) this.b, (Long) obj);
            // Tag 10 and every unlisted tag come here.
            default:
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) this.b, obj);
        }
    }
}
