/*
 * Turns one activity-result callback into a call on CameraBottomSheetDialogFragment, choosing the
 * static handler by the index fixed at construction and passing the bound fragment with the cast
 * result.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CameraBottomSheetResultHandler implements ActivityResultCallback {
    public final int caseIndex;
    public final CameraBottomSheetDialogFragment fragment;

    public CameraBottomSheetResultHandler(CameraBottomSheetDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Index 0 casts to ActivityResult and every other index casts to Uri, so a payload of the
        // wrong type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                CameraBottomSheetDialogFragment.handleActivityResult(fragment, (ActivityResult) obj);
                return;
            default:
                CameraBottomSheetDialogFragment.handleImageUri(fragment, (Uri) obj);
                return;
        }
    }
}
