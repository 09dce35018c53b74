/*
 * Serves two unrelated callback roles with the same three fields. As a SynchronizationGuard
 * critical section, execute treats owner and payload as an Uploader and a TransportContext. As a
 * Task completion listener, onComplete treats them as a ReviewManager and a
 * PresentationController. The variant is passed to the callee as a plain int in both roles.
 */
package com.ralvirex.premiumapp3.services;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewCompletionTask implements OnCompleteListener, SynchronizationGuard.CriticalSection {

    /**
     * Either an Uploader or a ReviewManager. Only the method matching that role may be called, or
     * its cast throws.
     */
    public final Object owner;

    public final Object payload;

    public final int variant;

    @Override
    public final Object execute() {
        // Runs inside the guard's critical section; the result of Uploader.f is returned to the
        // guard as the section's value.
        return Uploader.f((Uploader) this.owner, (TransportContext) this.payload, this.variant);
    }

    @Override
    public final void onComplete(Task task) {
        PresentationController.onReviewFlowComplete((ReviewManager) this.owner, (PresentationController) this.payload, this.variant, task);
    }

    public ReviewCompletionTask(Object owner, Object payload, int variant) {
        this.owner = owner;
        this.payload = payload;
        this.variant = variant;
    }
}
