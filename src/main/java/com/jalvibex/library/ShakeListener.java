/*
 * Turns a detected shake into a report dialog. The owner's pending-restart flag guards it, so
 * later shakes are ignored until the flag is cleared.
 */
package com.jalvibex.library;

import com.jalvibex.library.data.ReportingTriggerType;

import squareup.seismiccopy.ShakeDetector;

class ShakeListener implements ShakeDetector.Listener {

    private final JalvibexInternal owner;

    public ShakeListener(JalvibexInternal owner) {
        this.owner = owner;
    }

    @Override
    public void hearShake() {
        if (JalvibexInternal.isPendingRestart(owner)) {
            return;
        }

        JalvibexInternal.setPendingRestart(owner, true);
        // The dialog is posted as a task instead of being shown from the sensor callback.
        TaskDispatcher.post(this::handleShake);
    }

    private void handleShake() {
        JalvibexInternal.showReportDialogOfType(owner, ReportingTriggerType.ShakeDevice, null, null);
    }

}
