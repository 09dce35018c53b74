/*
 * Adapts a Kotlin no-argument callback to Runnable. Variant 0 hands it to the plain runner, and
 * any other variant hands it to the safe runner.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ServiceRunnable implements Runnable {

    public final int variant;

    /**
     * Not invoked directly here; ServiceController decides when and how it runs.
     */
    public final Function0 callable;

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: ServiceController.runCallback(this.callable); return;
            default: ServiceController.runCallbackSafely(this.callable); return;
        }
    }

    public ServiceRunnable(Function0 callable, int variant) {
        this.variant = variant;
        this.callable = callable;
    }
}
