/*
 * Binds one captured object to a tag and forwards it, together with both invoke arguments, to one
 * of three static helpers.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.Channel;

public final class u implements Function2 {
    public final int a;
    public final Object b;

    public u(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                // Tags 0 and 1 expect the invoke arguments as a Set followed by a Snapshot.
                return Recomposer$recompositionRunner$2.a((Recomposer) this.b, (Set) obj, (Snapshot) obj2);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.a((Channel) this.b, (Set) obj, (Snapshot) obj2);
            // Any other tag casts the first argument to Integer and passes the second uncast.
            default:
                return ComposerKt.a((RememberManager) this.b, (Integer) obj, obj2);
        }
    }
}
