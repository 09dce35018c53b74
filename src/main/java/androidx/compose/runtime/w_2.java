/*
 * Provides one static lookup that returns null for every pair of recomposer info and registration
 * observer.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.tooling.CompositionObserverHandle;
import androidx.compose.runtime.tooling.CompositionRegistrationObserver;

public abstract class w_2 {
    public static CompositionObserverHandle a(RecomposerInfo recomposerInfo, CompositionRegistrationObserver compositionRegistrationObserver) {
        return null;
    }
}
