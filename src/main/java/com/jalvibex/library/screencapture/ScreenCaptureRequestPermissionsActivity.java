/*
 * Trampoline activity that asks the system for MediaProjection screen-capture consent and reports
 * the outcome to a listener kept in a static weak reference. getIntent carries the request flag;
 * onCreate checks that the library was launched, that a capture filter exists and allows this
 * class, and that the flag is set on a fresh start before launching the system dialog.
 * onActivityResult hands a grant to the main thread or reports failure and then finishes, and
 * onStop reports failure whenever no grant was recorded.
 */
package com.jalvibex.library.screencapture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.JalvibexInternalAdapter;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.CaptureFilter;
import com.jalvibex.library.MainThreadDispatcher;
import com.jalvibex.library.data.NoVideoReason;

import java.lang.ref.WeakReference;

public final class ScreenCaptureRequestPermissionsActivity extends Activity {
    private final static String sLogTag = ScreenCaptureRequestPermissionsActivity.class.getSimpleName();
    private final static boolean sIsVerbose = false;

    private static final int REQUEST_MEDIAPROJECTION_CODE = 100;
    private final static String EXTRA_VIDEO_RECORDING = "jalvibex:requestVideoRecording";

    /**
     * Weak, so a registered listener can still be collected; the setter ignores null, so a
     * reference once set is never cleared.
     */
    private static WeakReference<ScreenCaptureListener> sMediaProjectionHandlerRef;

    /**
     * Cleared only by a RESULT_OK with data, so onStop reports code 1001 in every other case.
     */
    private boolean mCaptureIntentFailed = true;//to ensure that if something weird happens listener shall be notified

    private static void notifyScreenCapture(Intent data) {
        ScreenCaptureListener listener = getMediaProjectionHandler();
        if (listener != null) {
            try {
                // Passes the data with the fixed code 1000 and no blocking flag; listener
                // failures, including OutOfMemoryError, are logged and swallowed.
                listener.onScreenCaptureResult(1000, data, false);
            } catch (Exception | OutOfMemoryError e) {
                JalvibexLog.error(sLogTag, "Failed to notify ScreenCapture.", e);
            }
        }
    }

    public static Intent getIntent(Activity activity, boolean requestVideoRecording) {
        Intent intent = new Intent(activity, ScreenCaptureRequestPermissionsActivity.class);
        intent.putExtra(EXTRA_VIDEO_RECORDING, requestVideoRecording);
        return intent;
    }

    public static void deliverResult(Intent data) {
        notifyScreenCapture(data);
    }

    @Nullable
    public static ScreenCaptureListener getMediaProjectionHandler() {
        return sMediaProjectionHandlerRef == null ? null : sMediaProjectionHandlerRef.get();
    }

    public static void setMediaProjectionHandler(@Nullable ScreenCaptureListener mediaProjectionHandler) {
        if (mediaProjectionHandler != null) {
            sMediaProjectionHandlerRef = new WeakReference<>(mediaProjectionHandler);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIAPROJECTION_CODE) {
            // A cancel, or a result without data, reports code 1001; only an explicit cancel with
            // video consent enabled stores the user's refusal in preferences.
            if ((resultCode == Activity.RESULT_CANCELED || data == null)) {
                JalvibexContext context = JalvibexContext.getInstance();
                if (context.getOptions().isVideoConsentEnabled()) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        context.getPreferences().setVideoAllowedByUser(false);
                    }
                }

                ScreenCaptureListener mediaProjectionHandler = getMediaProjectionHandler();
                if (mediaProjectionHandler != null) {
                    mediaProjectionHandler.onScreenCaptureResult(1001, null, false);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // Set before dispatching, so onStop will not report a failure for this grant.
                mCaptureIntentFailed = false;
                MainThreadDispatcher.dispatch(new ActionRunnable(data, 4));
            }
        }

        // Finishes on every result, including other request codes.
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the library is not launched, the restore is recorded on the application and the
        // activity closes without asking.
        if (!JalvibexInternalAdapter.isLaunched()) {
            JalvibexInternalAdapter.markRestoredAfterKill(this.getApplication());
            finish();
            return;
        }

        try {
            CaptureFilter filter = JalvibexContext.getInstance().getCaptureFilter();
            if (filter == null || filter.isExcluded(ScreenCaptureRequestPermissionsActivity.class)) {
                finish();

                if (filter == null) {
                    JalvibexLog.warn(sLogTag, "JalvibexEnvironment is not initialized: " + JalvibexContext.getInstance().getInitializationState());
                }

                return;
            }

            boolean startVideoCapture = getIntent().getBooleanExtra(EXTRA_VIDEO_RECORDING, false);
            // A non-null saved state means the activity was recreated, so consent is not asked
            // again; a missing or false flag also ends here.
            if (savedInstanceState != null || !startVideoCapture) {
                finish();
                return;
            }

            startScreenCaptureActivityOrFinish();

        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(sLogTag,
                    "ScreenCaptureRequestPermissionsActivity.onCreate() method failed",
                    e);

            informListenerWithoutScreenCapture(1003, false);

            finish();
        }
    }

    private void startScreenCaptureActivityOrFinish() {
        JalvibexContext context = JalvibexContext.getInstance();

        NoVideoReason reason = null;

        // The stored refusal is checked before the system dialog is tried; UserDisabled maps to
        // code 1001 and a failed launch to 1003.
        if (context.getOptions().isVideoConsentEnabled() && !context.getPreferences().isVideoAllowedByUser()) {
            reason = NoVideoReason.UserDisabled;

            JalvibexLog.info(sLogTag, "startScreenCaptureActivityOrFinish: NoVideoReason.UserDisabled", true);
        } else if (!safeStartScreenCaptureActivity()) {
            reason = NoVideoReason.MediaProjectionUnsupported;

            JalvibexLog.info(sLogTag, "startScreenCaptureActivityOrFinish: NoVideoReason.MediaProjectionUnsupported", true);
        }

        if (reason != null) {
            context.setNoVideoReason(reason);

            informListenerWithoutScreenCapture(reason == NoVideoReason.UserDisabled ? 1001 : 1003, false);

            finish();
        }
    }

    private boolean safeStartScreenCaptureActivity() {
        try {
            MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();

            // The answer arrives in onActivityResult under request code 100.
            startActivityForResult(intent, REQUEST_MEDIAPROJECTION_CODE);

            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Read before the try, so the blocking flag is true exactly when the filter's permission
        // state is 0.
        boolean permisisonDialogNotResponded =
                JalvibexContext.getInstance().getCaptureFilter().getPermissionState() == 0;

        try {
            if (mCaptureIntentFailed) {
                informListenerWithoutScreenCapture(1001, permisisonDialogNotResponded);
            }

        } catch (Exception | OutOfMemoryError e) {
            informListenerWithoutScreenCapture(1003, permisisonDialogNotResponded);

            JalvibexLog.error(sLogTag,
                    "ScreenCaptureRequestPermissionsActivity.onStop() method failed",
                    e);
        }

    }

    /**
     * Listener exceptions are logged, not rethrown; with no listener registered nothing happens.
     */
    private void informListenerWithoutScreenCapture(int resultCode, boolean blockToken) {
        ScreenCaptureListener mediaProjectionHandler = getMediaProjectionHandler();
        if (mediaProjectionHandler != null) {
            try {
                mediaProjectionHandler.onScreenCaptureResult(resultCode, null, blockToken);
            } catch (Exception e) {
                JalvibexLog.error(sLogTag, "ScreenCapture.informListenerWithoutScreenCapture() method failed", e);
            }
        }
    }
}
