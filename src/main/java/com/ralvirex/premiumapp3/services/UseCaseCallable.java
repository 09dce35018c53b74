/*
 * Binds a UseCase and a PresentationController into a no-argument callback. Variant 0 confirms the
 * use case, and any other variant dismisses it.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class UseCaseCallable implements Function0 {

    public final int variant;

    /**
     * The UseCase is passed first to both handlers, ahead of the controller.
     */
    public final PresentationController.UseCase useCase;

    public final PresentationController controller;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: return PresentationController.onUseCaseConfirm(this.useCase, this.controller);
            default: return PresentationController.onUseCaseDismiss(this.useCase, this.controller);
        }
    }

    public UseCaseCallable(PresentationController.UseCase useCase, PresentationController controller, int variant) {
        this.variant = variant;
        this.useCase = useCase;
        this.controller = controller;
    }
}
