/*
 * Runnable that runs FallDownToast's show step for selector 0 and its dismiss step for any other
 * selector, so either step can be posted to run later.
 */
package com.ralvirex.premiumapp3.ui.controls;

public final class FallDownToastRunnable implements Runnable {
    public final int selector;
    public final FallDownToast toast;

    public FallDownToastRunnable(FallDownToast toast, int selector) {
        this.selector = selector;
        this.toast = toast;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                FallDownToast.runShow(toast);
                break;
            default:
                FallDownToast.runDismiss(toast);
                break;
        }
    }
}
