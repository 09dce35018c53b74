/*
 * Listens to a Google Play services Task on behalf of a PresentationController, tagging every
 * callback with a fixed code. Completion ignores the variant. Cancellation and failure choose
 * between task handlers and request handlers. For example, variant 0 sends cancel to
 * onTaskCanceled and failure to onTaskFailed, variant 1 sends them to onRequestCanceled and
 * onRequestFailed, and variant 2 or higher mixes them, with cancel going to the request handler
 * and failure to the task handler.
 */
package com.ralvirex.premiumapp3.services;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class PresentationTaskListener implements OnCanceledListener, OnFailureListener, OnCompleteListener {

    public final int variant;

    public final PresentationController controller;

    /**
     * Passed unchanged to every handler so the controller can tell which request raised the
     * callback.
     */
    public final int code;

    @Override
    public final void onCanceled() {
        switch (this.variant) {
            case 0: PresentationController.onTaskCanceled(this.controller, this.code); return;
            default: PresentationController.onRequestCanceled(this.controller, this.code); return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The same completion handler runs for every variant, receiving the finished Task to
        // inspect its outcome.
        PresentationController.onTaskComplete(this.controller, this.code, task);
    }

    @Override
    public final void onFailure(Exception exception) {
        // Only variant 1 selects the request-failure handler; every other value uses the
        // task-failure handler.
        switch (this.variant) {
            case 1: PresentationController.onRequestFailed(this.controller, this.code, exception); return;
            default: PresentationController.onTaskFailed(this.controller, this.code, exception); return;
        }
    }

    public PresentationTaskListener(PresentationController controller, int code, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.code = code;
    }
}
