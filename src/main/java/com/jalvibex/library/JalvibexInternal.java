/*
 * Runs the library singleton: the public static API, launching, and a recording lifecycle that
 * moves Paused → ListenersResumed → ScreenCaptureResumeStarted → ScreenCaptureResumeFinished and
 * back, with PauseRequested marking a stop asked for before capture finished starting.
 * launchInternal prepares the shared JalvibexContext, registers components and activity callbacks,
 * then starts or restarts recording. Activity callbacks, app state changes, the capture init
 * listener and stop calls drive the state, mostly while holding stateLock. Reports from API calls,
 * shakes, screenshots or crashes become an IssueReportingRequest that attachAndRun gives video,
 * that is opened, and that submitRequest sends or stores.
 */
package com.jalvibex.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalvibex.library.activity.FeedbackActivity;
import com.jalvibex.library.attachment.ExtendedReport;
import com.jalvibex.library.attachment.ReportAttachmentUtils;
import com.jalvibex.library.attachment.ReportAttachmentsProvider;
import com.jalvibex.library.crashes.CrashManager;
import com.jalvibex.library.data.AdditionalDataCapture;
import com.jalvibex.library.data.AppLifecycleListener;
import com.jalvibex.library.data.JalvibexAppearance;
import com.jalvibex.library.data.CollectedDataDeletionEventListener;
import com.jalvibex.library.data.CompositeVideoInfo;
import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.IssueReportingRequest;
import com.jalvibex.library.data.IssueSeverity;
import com.jalvibex.library.data.IssueType;
import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.data.ReportingTriggerType;
import com.jalvibex.library.data.SendBundleInfo;
import com.jalvibex.library.events.JalvibexLogLevel;
import com.jalvibex.library.feedback.OnNewFeedbackListener;
import com.jalvibex.library.kill.JalvibexProcessExitException;
import com.jalvibex.library.lifecycle.LifecycleEventListener;
import com.jalvibex.library.lifecycle.LifecycleEventTypes;
import com.jalvibex.library.logs.LogFilter;
import com.jalvibex.library.network.NetworkEventFilter;
import com.jalvibex.library.resourcestore.ResourceStore;
import com.jalvibex.library.screencapture.ScreenCaptureManager;
import com.jalvibex.library.screencapture.ScreenCaptureRequestPermissionsActivity;
import com.jalvibex.library.send.OnChangeReportFieldsListener;
import com.jalvibex.library.send.ReportFields;
import com.jalvibex.library.send.ReportFieldsFilter;
import com.jalvibex.library.send.SendBundleActivity;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.ScreenshotAttrs;
import com.jalvibex.library.serverapi.data.event.GeneralEvent;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ExceptionUtils;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.StringUtils;
import com.jalvibex.library.util.gui.ViewUtils;
import com.squareup.picasso.OkHttp3Downloader;

import io.ktor.client.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import squareup.seismiccopy.ShakeDetector;

public class JalvibexInternal {

    /**
     * LOG_TAG_ALT goes to getLogTag() and most JalvibexLog calls. LOG_TAG is mostly used for
     * android.util.Log messages meant for the integrating developer. Both are assigned in the
     * static block below.
     */
    private static final String LOG_TAG_ALT;
    public static final String LOG_TAG;

    /**
     * Created lazily by getInstance() with double-checked locking. It is volatile so a thread that
     * sees a non-null value also sees a fully constructed object.
     */
    private static volatile JalvibexInternal instance;

    /**
     * Held weakly so the singleton keeps no Application alive. relaunch() needs it to have been
     * set by an earlier launch.
     */
    private WeakReference<Application> applicationRef;
    /**
     * Last activity seen on resume, start or launch. getLastActivity() refills it from
     * ActivityTracker when the weak reference is empty.
     */
    private WeakReference<Activity> lastActivityRef;
    /**
     * Created once, on the first launch, around shakeListener. It starts when capture finishes
     * starting with sensors enabled, and stops in stopScreenCapture.
     */
    private ShakeDetector shakeDetector;
    /**
     * Non-null once the log filter manager was added to listeners; this keeps registerComponents
     * from adding it twice.
     */
    private LogFilterManager logFilterManager;
    /**
     * Set near the end of the first launch and cleared by stop(). It is volatile because API
     * methods on any thread read it to decide whether to act or only warn.
     */
    private volatile boolean launched;
    /**
     * Set true when the feedback or report screen is started, and false when the report result
     * arrives; it is mirrored to the resource store and read back on launch. While it is true,
     * launch skips starting recording and screenshots don't open the dialog.
     */
    private boolean screenCaptureEnabled;
    /**
     * Set by the Activity form of launch. updateScreenCapture then also counts a usable last
     * activity as visible.
     */
    private boolean activityLaunched;
    /**
     * Only created when performance monitoring is enabled. It starts and stops together with the
     * lifecycle components.
     */
    private PerformanceMonitor performanceMonitor;
    /**
     * Passed to every view hierarchy capture. setAdditionalDataCapture writes it while holding
     * stateLock.
     */
    private AdditionalDataCapture additionalDataCapture;
    /**
     * Set when launch is called again while already launched; the next resumeScreenCapture applies
     * it to the context and clears it.
     */
    private ServiceModeConfig serviceModeConfig;
    /**
     * Set when onActivityCreated already started recording, so the following onActivityStarted
     * doesn't start it again. Every onActivityStopped clears it.
     */
    private boolean startPending;
    /**
     * Wall-clock time at the end of launchInternal. The crash listener compares against it to flag
     * crashes that happen early after launch.
     */
    private long launchTimeMillis;
    /**
     * Saved only while a ReportFieldsFilter is consulted before the dialog;
     * mBeforeReportCreatedListener reads them back to show it.
     */
    private ReportingTriggerType reportingTriggerType;
    private String reportOrigin;
    /**
     * Request for the report flow in progress. showReportDialogInternal or handleSendBundleStarted
     * fill it, and it is nulled once the result is sent or stored.
     */
    private IssueReportingRequest currentRequest;
    private ReportFieldsFilter reportFieldsFilter;

    /**
     * Components resumed in startOnActivity and paused in stopScreenCapture, in insertion order.
     * traceEventProvider also walks them.
     */
    private final ArrayList<LifecycleComponent> listeners = new ArrayList<>();
    /**
     * Set by ShakeListener so further shakes are ignored. It is cleared on launch, when the report
     * result arrives, or when the report screen fails to start.
     */
    private boolean pendingRestart = false;
    /**
     * Recording state, starting at Paused. It is written through setState, which also records
     * previousState.
     */
    private volatile LifecycleState state = LifecycleState.Paused;
    /**
     * The state before the last change. A foreground app state returns to it when it cancels a
     * pending pause.
     */
    private volatile LifecycleState previousState;
    /**
     * Guards state, startPending and the start and stop sequences; package listeners reach it
     * through getLock.
     */
    private final Object stateLock = new Object();
    /**
     * Whether a video file was started since launch. stop() clears it, so the next start begins a
     * new file.
     */
    private boolean initialized = false;

    /**
     * Requests built by createReport, keyed by the report handed to the caller;
     * upload(ExtendedReport) removes and sends them. Weak keys let an entry vanish once nothing
     * else references its report. Access is synchronized on the map itself.
     */
    private final WeakHashMap<ExtendedReport, IssueReportingRequest> pendingRequests = new WeakHashMap<>();

    /**
     * Result of the launch-time checks, used to choose between a plain start and restart().
     */
    public static class RestartFlags {

        public RestartFlags(boolean needsRestart) {
            this.needsRestart = needsRestart;
        }

        /**
         * Makes startOrRestartOnLaunch finalize the current session before restarting. It is set
         * on a density change or when the resource store asks for a full restart.
         */
        boolean needsFullRestart;
        /**
         * Set when at least one pending native crash report was opened and submitted. Launch folds
         * it into needsRestart and treats the launch as a relaunch after a crash.
         */
        boolean crashRecovered;
        /**
         * Leads launch to call restart() instead of a plain start, and to skip its foreground
         * app-state handling.
         */
        boolean needsRestart;
    }

    /**
     * Holds a ServiceMode option from a repeated launch until resumeScreenCapture applies it.
     */
    public static class ServiceModeConfig {

        public ServiceModeConfig(boolean serviceMode) {
            this.serviceMode = serviceMode;
        }

        final boolean serviceMode;
    }

    /**
     * Only Reporting changes behavior in this class: when dialogs are delayed, stopScreenCapture
     * then captures the view hierarchy before running the stop callback.
     */
    public enum StopReason
    {
        Reporting,
        Background,
        InternalUI,
        ResourcesInsufficiency,
        Other
    }

    /**
     * PauseRequested is entered only from ListenersResumed or ScreenCaptureResumeStarted.
     * onCaptureStarted then completes the stop instead of continuing the start.
     */
    public enum LifecycleState {
        Paused,
        ListenersResumed,
        ScreenCaptureResumeStarted,
        ScreenCaptureResumeFinished,
        PauseRequested
    }

    /**
     * The filter calls this with possibly changed fields. It applies them to currentRequest and
     * then shows the dialog with the trigger and origin saved by showReportDialogInternal.
     */
    private final OnChangeReportFieldsListener mBeforeReportCreatedListener = new OnChangeReportFieldsListener() {
        @Override
        public void onChanged(ReportFields reportFields) {
            JalvibexLog.info(JalvibexInternal.getLogTag(), "mBeforeReportCreatedListener onChanged() is called", true);
            applyReportFields(reportFields, currentRequest);
            showDialogForRequest(currentRequest, reportingTriggerType, reportOrigin);
        }
    };

    /**
     * Called by the filter after the user submitted. It applies the fields and sends
     * currentRequest, which onSendBundleResult left set when it handed the fields to the filter.
     */
    private final OnChangeReportFieldsListener mAfterReportCreatedListener = new OnChangeReportFieldsListener() {
        @Override
        public void onChanged(ReportFields reportFields) {
            JalvibexLog.info(JalvibexInternal.getLogTag(), "mAfterReportCreatedListener onChanged() is called", true);
            applyReportFields(reportFields, currentRequest);
            JalvibexInternal.getInstance().submitRequest(currentRequest, true);
            currentRequest = null;
        }
    };

    /**
     * resumeScreenCapture registers this with ScreenCaptureManager, and onCaptureStarted completes
     * the start sequence.
     */
    private final ScreenCaptureInitListener screenCaptureListener = new ScreenCaptureInitListener() {
        @Override
        public void onCaptureStarted(Display display, boolean trimSupported) {
            JalvibexContext context = JalvibexContext.current();
            // Replaces the RecordingNotStarted reason that restart() may have set, now that
            // recording is running.
            if(context.getNoVideoReason() == NoVideoReason.RecordingNotStarted) {
                JalvibexLog.info(getLogTag(), "mScreenCaptureInitializedListener: NoVideoReason.Unknown", true);
                context.setNoVideoReason(NoVideoReason.Unknown);
            }

            // Held across the state read and write so that a stop on another thread can't fall
            // between them.
            synchronized (getLock(JalvibexInternal.this))
            {
                // The helper is restarted and the report manager state reset only when the
                // resource store flags the helper as active.
                if (ScreenCaptureHelper.isActive(context.getResourceStore()))
                {
                    ScreenCaptureHelper.start(context);
                    ReportManager.get().resetState();
                }

                // The state is read before it is overwritten so that a stop requested during
                // startup is honored. With PauseRequested the capture that just started is stopped
                // at once; otherwise shake detection and the notification begin.
                LifecycleState prevRunningState = getState(JalvibexInternal.this);
                setStateFor(JalvibexInternal.this, LifecycleState.ScreenCaptureResumeFinished);
                if(prevRunningState == LifecycleState.PauseRequested){
                    stopRecordingAndWaitFor(JalvibexInternal.this, true, StopReason.Other, null);
                } else {
                    if(ContextProvider.get() != null) {
                        if(context.getSettings().isSensorsEnabled()) {
                            SensorManager sensorManager = (SensorManager) ContextProvider.get().getSystemService(Context.SENSOR_SERVICE);
                            // From Android S on, the detector is given the game sensor rate
                            // explicitly; older versions use its default rate.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                getShakeDetector(JalvibexInternal.this).start(sensorManager, SensorManager.SENSOR_DELAY_GAME);
                            } else {
                                getShakeDetector(JalvibexInternal.this).start(sensorManager);
                            }
                        }
                        // Shows or refreshes the notification now that capture is running.
                        refreshScreenCapture(JalvibexInternal.this);
                    }
                }
            }
            // The Unity adapter is told about the start only when the context reports Unity
            // active.
            if(context.isUnityActive("unity")) {
                JalvibexUnityAdapter.onRecordingStarted(trimSupported);
            }
        }

        @Override
        public void onCaptureStopped(Display display, boolean trimSupported) {
        }
    };

    @NonNull
    private final CrashManager.CrashListener crashListener = new CrashManager.CrashListener() {
        @Override
        public void onCrash(CrashInfo crashInfo) {

            // Recording is stopped, blocking, before the crash request is built and given video.
            JalvibexInternal.stopRecordingAndWaitFor(JalvibexInternal.this, true, StopReason.Other, null);
            JalvibexContext context = JalvibexContext.current();
            int sessionId = context.getStorage().getSessionId();

            crashInfo.uuid = context.getUuid();

            // The crash report is wrapped with the context's encryption, like every other request
            // built here.
            IssueReportingRequest crashRequest = IssueReportingRequest.createFromCrashReport(crashInfo, context.getEncryption());

            // Video is attached without copying and with no callback, and the request is sent
            // straight after.
            attachAndRunFor(JalvibexInternal.this, crashRequest, false, null);
            submitRequestFor(JalvibexInternal.this, crashRequest, true);

            // Crash state is persisted, so the next launch sees isCrashed(), forces a restart and
            // fires RelaunchedAfterCrash.
            context.getResourceStore().setCrashed(true);
            context.getResourceStore().setCrashInfo(context.getDeviceInfo());
            context.getResourceStore().setCrashTime(System.currentTimeMillis());
            context.getResourceStore().setSessionId(sessionId);

            // A crash within 5000 ms of launchTimeMillis counts as a launch crash: launching at t
            // and crashing at t+3000 sets the flag. A later launch with the DetectAppLaunchCrash
            // option then sends pending reports synchronously. Before launch finishes,
            // launchTimeMillis is 0, so the difference is large and nothing is flagged.
            if(new Date().getTime() - getLaunchTime(JalvibexInternal.this) <= 5 * 1000) {
                JalvibexLog.info(getLogTag(), "AppLaunchCrash detected within 5sec launch period", true);
                context.getResourceStore().setAppLaunchCrash(true);
            }
        }
    };

    /**
     * Both listeners keep this instance and reach its private state through the static helpers
     * below.
     */
    private final StateChangeListener appStateListener = new AppStateListener(this);
    private final ShakeDetector.Listener shakeListener = new ShakeListener(this);

    /**
     * Enables screen capture only when the first activity is created fresh; a restored one leaves
     * it unchanged here.
     */
    private final AppLifecycleListener lifecycleListener = new AppLifecycleListener() {

        @Override
        public void onFirstActivityCreated(Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                ScreenCaptureManager.get().setEnabled(true);
            }
        }
    };

    private final ActivityCallbacks activityLifecycleListener = new ActivityCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            synchronized (getLock(JalvibexInternal.this))
            {
                // A restored activity disables ScreenCaptureManager, the counterpart of
                // onFirstActivityCreated enabling it for fresh ones.
                if(savedInstanceState != null)
                {
                    ScreenCaptureManager.get().setEnabled(false);
                }

                // During the two starting states, recording is started on the new activity.
                // startPending then stops onActivityStarted from starting it a second time.
                if(getState(JalvibexInternal.this) == LifecycleState.ListenersResumed
                        || getState(JalvibexInternal.this) == LifecycleState.ScreenCaptureResumeStarted) {

                    startRecordingFor(JalvibexInternal.this, activity);
                    setStartPending(JalvibexInternal.this, true);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            synchronized (getLock(JalvibexInternal.this))
            {
                // resumeScreenCapture won't start capture while a
                // ScreenCaptureRequestPermissionsActivity is present. Its destruction during a
                // start therefore starts recording again on the last activity.
                if (activity instanceof ScreenCaptureRequestPermissionsActivity && (getState(JalvibexInternal.this) == LifecycleState.ListenersResumed || getState(JalvibexInternal.this) == LifecycleState.ScreenCaptureResumeStarted)) {

                    JalvibexLog.info(getLogTag(), "Calling start() inside onActivityDestroyed(activity) with activity " + activity, true);
                    startWithoutActivityFor(JalvibexInternal.this);
                }
            }

            if (JalvibexContext.current().getScreenCaptureListeners() != null) {
                JalvibexContext.current().getScreenCaptureListeners().onActivityDestroyed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (JalvibexContext.current().getActivityObserver() != null) {
                JalvibexContext.current().getActivityObserver().onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity always replaces lastActivityRef, unlike onActivityStarted,
            // which only fills it when it is empty.
            lastActivityRef = new WeakReference<>(activity);
            JalvibexLog.info(getLogTag(), "mLastActivity is set to " + activity + " in onActivityResumed()", true);
            if (JalvibexContext.current().getActivityObserver() != null) {
                JalvibexContext.current().getActivityObserver().onActivityResumed(activity);
            }
            // Per-activity callbacks from ScreenCaptureManager get resumed and stopped here, not
            // created or destroyed.
            Application.ActivityLifecycleCallbacks wStackActivityCallbacks = ScreenCaptureManager.get().getCallbacks(activity);
            if (wStackActivityCallbacks != null) {
                wStackActivityCallbacks.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // getLastActivityFrom already falls back to ActivityTracker, so this only fills the
            // reference when both are empty.
            if(getLastActivityFrom(JalvibexInternal.this) == null) {
                lastActivityRef = new WeakReference<>(activity);
            }
            JalvibexLog.info(getLogTag(), "mLastActivity is set to " + activity + " in onActivityStarted()", true);
            if (JalvibexContext.current().getActivityObserver() != null) {
                JalvibexContext.current().getActivityObserver().onActivityStarted(activity);
            }

            synchronized (getLock(JalvibexInternal.this))
            {
                // Skipped when onActivityCreated already started for this activity. In a starting
                // state recording starts on it. Otherwise, when the frame counter isn't blocked
                // and screenCaptureEnabled is set, the flag is cleared and recording starts.
                if(!isStartPending(JalvibexInternal.this)) {
                    if (getState(JalvibexInternal.this) == LifecycleState.ListenersResumed || getState(JalvibexInternal.this) == LifecycleState.ScreenCaptureResumeStarted) {
                        startRecordingFor(JalvibexInternal.this, activity);
                    } else if (!JalvibexContext.current().getFrameCounter().isBlocked()
                            && isScreenCaptureEnabled(JalvibexInternal.this)) {
                        applyScreenCaptureEnabledFor(JalvibexInternal.this, false);
                        startRecordingFor(JalvibexInternal.this, activity);
                    }
                }

                // Once capture is running, every started activity refreshes the notification.
                if (getState(JalvibexInternal.this) == LifecycleState.ScreenCaptureResumeFinished) {
                    refreshScreenCapture(JalvibexInternal.this);
                }
            }
            JalvibexContext.current().getTraceProvider().getListener().onActivityStarted(activity);
            if (JalvibexContext.current().getScreenCaptureListeners() != null) {
                JalvibexContext.current().getScreenCaptureListeners().onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            JalvibexContext context = JalvibexContext.current();
            if(context.getActivityObserver() != null) {
                context.getActivityObserver().onActivityStopped(activity);
            }
            Application.ActivityLifecycleCallbacks wStackActivityCallbacks = ScreenCaptureManager.get().getCallbacks(activity);
            if (wStackActivityCallbacks != null) {
                wStackActivityCallbacks.onActivityStopped(activity);
            }

            // Clearing it lets the next onActivityStarted start recording again.
            synchronized (getLock(JalvibexInternal.this))
            {
                setStartPending(JalvibexInternal.this, false);
            }

            // The notification is hidden once no started activities remain.
            if(getSecureActivityRegistry(JalvibexInternal.this) != null && getSecureActivityRegistry(JalvibexInternal.this).getStartedActivitiesCount() == 0) {
                context.getAnalytics().hideNotification(ContextProvider.get());
            }
        }
    };

    /**
     * Merges trace states from every component in listener order, then the Unity adapter's, so a
     * later source overwrites an earlier one with the same key. The merged map is also stored on
     * the context before being returned.
     */
    private final TraceEventSource traceEventProvider = new TraceEventSource() {
        @Override
        public HashMap<String, TraceEvent> collectTraceEvents() {
            HashMap<String, TraceEvent> result = new HashMap<>();

            for (LifecycleComponent component : getListeners(JalvibexInternal.this)) {
                HashMap<String, TraceEvent> componentEvents = component.getTraceEventsState();
                if(componentEvents != null) {
                    result.putAll(componentEvents);
                }
            }

            HashMap<String, TraceEvent> unityEvents = JalvibexUnityAdapter.getEventsState();
            if(unityEvents != null) {
                result.putAll(unityEvents);
            }

            JalvibexContext.current().setTraceEvents(result);

            return result;
        }
    };
    private final SecureActivityRegistry secureActivityRegistry = new SecureActivityRegistry();

    static {
        LOG_TAG_ALT = "JalvibexInternale";
        LOG_TAG = "JalvibexInternal";
    }

    /**
     * Private so getInstance() is the only way in. It links the app lifecycle listener to the
     * registry that counts started activities.
     */
    private JalvibexInternal() {
        secureActivityRegistry.setAppLifecycleListener(lifecycleListener);
    }

    /**
     * Returns LOG_TAG_ALT, not LOG_TAG. AppStateListener and the anonymous listeners log under it.
     */
    public static String getLogTag() {
        return LOG_TAG_ALT;
    }

    public static JalvibexInternal getInstance() {
        if (instance == null) {
            synchronized (JalvibexInternal.class) {
                if (instance == null) {
                    instance = new JalvibexInternal();
                }
            }
        }
        return instance;
    }

    /**
     * The static helpers from here to showReportDialogOfType take an explicit instance, so
     * AppStateListener, ShakeListener and the anonymous listeners can read private fields and call
     * private methods.
     */
    static Object getLock(JalvibexInternal self) {
        return self.stateLock;
    }

    static LifecycleState getState(JalvibexInternal self) {
        return self.state;
    }

    static void setStateFor(JalvibexInternal self, LifecycleState state) {
        self.setState(state);
    }

    static ShakeDetector getShakeDetector(JalvibexInternal self) {
        return self.shakeDetector;
    }

    static void refreshScreenCapture(JalvibexInternal self) {
        self.updateScreenCapture();
    }

    static long getLaunchTime(JalvibexInternal self) {
        return self.launchTimeMillis;
    }

    static boolean isRunning(JalvibexInternal self) {
        return self.launched;
    }

    static boolean isPendingRestart(JalvibexInternal self) {
        return self.pendingRestart;
    }

    /**
     * Returns the value just written, so a caller can set and test in one expression.
     */
    static boolean setPendingRestart(JalvibexInternal self, boolean pendingRestart) {
        self.pendingRestart = pendingRestart;
        return pendingRestart;
    }

    static boolean isStartPending(JalvibexInternal self) {
        return self.startPending;
    }

    /**
     * Like setPendingRestart, it returns the value it stores.
     */
    static boolean setStartPending(JalvibexInternal self, boolean startPending) {
        self.startPending = startPending;
        return startPending;
    }

    static Activity getLastActivityFrom(JalvibexInternal self) {
        return self.getLastActivity();
    }

    static boolean isScreenCaptureEnabled(JalvibexInternal self) {
        return self.screenCaptureEnabled;
    }

    static void applyScreenCaptureEnabledFor(JalvibexInternal self, boolean screenCaptureEnabled) {
        self.applyScreenCaptureEnabled(screenCaptureEnabled);
    }

    static SecureActivityRegistry getSecureActivityRegistry(JalvibexInternal self) {
        return self.secureActivityRegistry;
    }

    static void startWithoutActivityFor(JalvibexInternal self) {
        self.startWithoutActivity();
    }

    static ArrayList<LifecycleComponent> getListeners(JalvibexInternal self) {
        return self.listeners;
    }

    static void startRecordingFor(JalvibexInternal self, Activity activity) {
        self.startRecording(activity);
    }

    static void stopRecordingAndWaitFor(JalvibexInternal self, boolean blockUntilStopped, StopReason reason, @Nullable Runnable onStop) {
        self.stopRecordingAndWait(blockUntilStopped, reason, onStop);
    }

    static void attachAndRunFor(JalvibexInternal self, IssueReportingRequest request, boolean copyVideo, Runnable onFinished) {
        self.attachAndRun(request, copyVideo, onFinished);
    }

    static void submitRequestFor(JalvibexInternal self, IssueReportingRequest request, boolean send) {
        self.submitRequest(request, send);
    }

    static void handleAppStateFor(JalvibexInternal self, EventLogger.AppState appState) {
        self.handleAppState(appState);
    }

    static void showReportDialogOfType(JalvibexInternal self, ReportingTriggerType reportingTriggerType, String origin, IssueReportingRequest issueReportRequest) {
        self.showReportDialogInternal(reportingTriggerType, origin, issueReportRequest);
    }

    /**
     * The network logging entry points do nothing for null input. The OkHttp builder form then
     * returns null and the Picasso form returns false.
     */
    public static void addNetworkLoggingToKtorHttpClient(@NonNull HttpClient client) {
        if (client != null) {
            JalvibexLog.info("API_CALL", "addNetworkLoggingToKtorHttpClient() method called", true);
            NetworkLoggingAdapter.addLogging(client);
        }
    }

    public static OkHttpClient.Builder addNetworkLoggingToOkHttpBuilder(@NonNull OkHttpClient.Builder builder) {
        if (builder == null) {
            return null;
        }
        JalvibexLog.info("API_CALL", "addNetworkLoggingToOkHttpBuilder() method called", true);
        return NetworkLoggingAdapter.addLogging(builder);
    }

    public static void addNetworkLoggingToOkHttpClient(@NonNull com.squareup.okhttp.OkHttpClient client) {
        if (client != null) {
            JalvibexLog.info("API_CALL", "addNetworkLoggingToOkHttpClient() method called", true);
            NetworkLoggingAdapter.addLogging(client);
        }
    }

    public static boolean addNetworkLoggingToPicassoDownloader(@NonNull OkHttp3Downloader downloader) {
        if (downloader == null) {
            return false;
        }
        // The result is whatever NetworkLoggingAdapter reports for the downloader.
        return NetworkLoggingAdapter.addLogging(downloader);
    }

    /**
     * Null or empty names are ignored. Failures, including OutOfMemoryError, are logged rather
     * than passed to the caller.
     */
    public static void addSecureActivity(@NonNull String activityName) {
        if (StringUtils.isNullOrEmpty(activityName)) {
            return;
        }
        JalvibexLog.info("API_CALL", "addSecureActivity() method called for " + activityName, true);
        try {
            getInstance().secureActivityRegistry.addSecureActivity(activityName);
        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(LOG_TAG_ALT, "Failed to add secure activity with name " + activityName, e);
        }
    }

    /**
     * Unlike addSecureView, it has no launched check and goes straight to the context's capture
     * listeners.
     */
    public static void addSecureRectangle(Rect rect) {
        JalvibexLog.info("API_CALL", "addSecureRectangle() method called for " + rect, true);
        JalvibexContext.current().getScreenCaptureListeners().addSecureRectangle(rect);
    }

    /**
     * Secure view calls act only after launch; before it they log a warning and do nothing.
     */
    public static void addSecureView(View view) {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "addSecureView() method called", true);
            JalvibexContext.current().getScreenCaptureListeners().addSecureView(view, false);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.addSecureView()");
    }

    public static void addSecureView(Fragment fragment, @Nullable Activity activity) {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "addSecureView() method called with fragment", true);
            JalvibexContext.current().getScreenCaptureListeners().addSecureView(fragment, activity, false);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.addSecureView()");
    }

    /**
     * Returns false when not launched or when activity is null, and otherwise the listeners'
     * result.
     */
    public static boolean addSecureViews(@LayoutRes int layoutId, @NonNull Activity activity) {
        if (getInstance().launched) {
            if (activity == null) {
                return false;
            }
            JalvibexLog.info("API_CALL", "addSecureViews() method called for layoutId: " + layoutId, true);
            return JalvibexContext.current().getScreenCaptureListeners().addSecureViews(layoutId, activity);
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.addSecureViews()");
        return false;
    }

    public static void addSecureWebView(WebView view) {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "addSecureWebView() method called", true);
            JalvibexContext.current().getScreenCaptureListeners().addSecureWebView(view);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.addSecureWebView()");
    }

    public static void captureViewHierarchy() {
        // Hierarchy capture happens only after launch with delayed dialogs; see captureHierarchy.
        getInstance().captureHierarchy();
    }

    public static void checkHierarchyInternal() {
        Activity currentActivity = ActivityTracker.get().getCurrent();
        // Does nothing when ActivityTracker has no current activity.
        if(currentActivity != null) {
            JalvibexContext.current().getTraceProvider().checkHierarchy(currentActivity);
        }
    }

    public static void clearAllAttributes() {
        JalvibexLog.info("API_CALL", "clearAllAttributes() method called", true);
        JalvibexContext.current().clearAllAttributes();
    }

    public static void clearAttribute(String name) {
        JalvibexLog.info("API_CALL", "clearAttribute() method called for name: " + name, true);
        // An attribute is cleared by setting it to null.
        JalvibexContext.current().setAttribute(name, (Object) null);
    }

    /**
     * Hands the caller an ExtendedReport asynchronously: the request is built after the report,
     * given video, opened and registered in pendingRequests, and only then passed to onCreated. A
     * null listener returns at once. A missing settings object or resource store, or a failed
     * report constructor, call onCreated(null).
     */
    public static void createReport(@Nullable Jalvibex.ExtendedReportCreatedListener listener) {
        JalvibexLog.info("API_CALL", "createReport() method called", true);
        if (listener == null) {
            return;
        }
        JalvibexContext context = JalvibexContext.current();
        if (context.getSettings() != null && context.getResourceStore() != null) {
            // A one-element array, so the supplier given to ExtendedReport, built before the
            // request exists, can read the request once requests[0] is filled.
            IssueReportingRequest[] requests = new IssueReportingRequest[1];
            ExtendedReport report;
            try {
                report = new ExtendedReport(IssueType.Bug, context.getSettings().getSeverity(), context.getAttachmentsConfig(),
                        () -> firstRequest(requests));
            } catch (Exception e) {
                JalvibexLog.error(LOG_TAG_ALT, "createReport() method failed", e);
                listener.onCreated(null);
                return;
            }
            requests[0] = IssueReportingRequest.createFromExtendedReport(report, getCallerOrigin(), context.getEncryption());
            // copyVideo false: the video is attached without copying before the request opens.
            getInstance().attachAndRun(requests[0], false, () -> openExtendedReport(requests, report, listener));
            return;
        }
        listener.onCreated(null);
    }

    /**
     * Refused while launched; in that case a non-null listener hears false on a posted task.
     * Otherwise storage is cleared on a background task and the result is posted back.
     */
    public static void deleteCollectedDataOnDevice(@Nullable CollectedDataDeletionEventListener listener) {
        if (getLaunched()) {
            JalvibexLog.error(LOG_TAG_ALT, "Jalvibex is launched or being launched at this moment. You can not call Jalvibex.deleteCollectedDataOnDevice() right now");
            Log.w(LOG_TAG, "Jalvibex is launched or being launched at this moment. You can not call Jalvibex.deleteCollectedDataOnDevice() right now");
            if (listener != null) {
                TaskDispatcher.post(() -> notifyDataNotDeleted(listener));
            }
            return;
        }
        TaskDispatcher.runAsync(() -> deleteCollectedData(listener));
    }

    public static void event(String name) {
        // The event overloads build a GeneralEvent; only the last one sets an explicit timestamp.
        getEventLogger().addEvent(new GeneralEvent().withName(name));
    }

    public static void event(String name, HashMap<String, Object> params) {
        getEventLogger().addEvent(new GeneralEvent().withName(name).withParams(params));
    }

    public static void event(String name, HashMap<String, Object> params, long timestamp) {
        getEventLogger().addEvent(new GeneralEvent(timestamp).withName(name).withParams(params));
    }

    public static ArrayList<Rect> getAllSecureRectangles() {
        return JalvibexContext.current().getScreenCaptureListeners().getAllSecureRectangles();
    }

    public static JalvibexAppearance getAppearance() {
        return JalvibexContext.current().getAppearance();
    }

    public static Object getAttribute(String name) {
        return JalvibexContext.current().getAttribute(name);
    }

    public static String getDeviceId() {
        ResourceStore resourceStore = JalvibexContext.current().getResourceStore();
        // Returns null before the context has a resource store.
        if (resourceStore == null) {
            return null;
        }
        return resourceStore.getDeviceId();
    }

    public static String getEmail() {
        return JalvibexContext.current().getEmail();
    }

    /**
     * getLaunched and isLaunched both report the launched flag.
     */
    public static boolean getLaunched(){
        return getInstance().launched;
    }

    public static boolean isLaunched() {
        return getInstance().launched;
    }

    public static boolean isResumed() {
        return JalvibexContext.current().isResumed();
    }

    public static boolean isSecureActivity(@NonNull String activityName) {
        if (StringUtils.isNullOrEmpty(activityName)) {
            return false;
        }
        return getInstance().secureActivityRegistry.isSecureActivity(activityName);
    }

    public static void launch(Application application, String appToken) {
        // Every launch overload ends in launchInternal. The LaunchOptions form also stores the
        // options object on the context before turning it into a map.
        launch(application, appToken, (HashMap<String, Object>) null);
    }

    public static void launch(Application application, String appToken, HashMap<String, Object> options) {
        launchInternal(application, null, appToken, options);
    }

    public static void launch(Application application, String appToken, LaunchOptions options) {
        JalvibexContext.current().setLaunchOptions(options);
        launch(application, appToken, options == null ? null : options.toMap());
    }

    public static void launch(Activity activity, String appToken) {
        launch(activity, appToken, null);
    }

    public static void launch(Activity activity, String appToken, HashMap<String, Object> options) {
        // The Activity form marks activityLaunched and passes the activity on, so it becomes the
        // first last activity. A null activity only logs.
        if (activity != null) {
            getInstance().activityLaunched = true;
            launchInternal(activity.getApplication(), activity, appToken, options);
            return;
        }
        Log.w(LOG_TAG_ALT, "Jalvibex was not launched, because given activity is null");
    }

    public static void log(String message) {
        getEventLogger().log(message);
    }

    public static void log(String message, JalvibexLogLevel level) {
        getEventLogger().log(message, level);
    }

    public static void logException(Throwable throwable) {
        // These overloads wrap their arguments in ExceptionLoggingOptions. Video is included
        // unless a flag passed in says otherwise.
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        logException(throwable, options);
    }

    @Deprecated
    public static void logException(Throwable throwable, String domain) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        options.setExceptionDomain(domain);
        logException(throwable, options);
    }

    @Deprecated
    public static void logException(Throwable throwable, @Nullable ArrayList<String> labels) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        options.setLabels(labels);
        logException(throwable, options);
    }

    @Deprecated
    public static void logException(Throwable throwable, @Nullable ArrayList<String> labels, boolean includeVideo) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(includeVideo);
        options.setLabels(labels);
        logException(throwable, options);
    }

    @Deprecated
    public static void logException(Throwable throwable, String domain, @Nullable ArrayList<String> labels, boolean includeVideo) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(includeVideo);
        options.setLabels(labels);
        options.setExceptionDomain(domain);
        logException(throwable, options);
    }

    public static void logException(@Nullable Throwable throwable, @Nullable ExceptionLoggingOptions options) {
        // Does nothing before launch, for a null throwable, or when the library version is
        // outdated.
        if (!getInstance().launched) {
            Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.logException()");
            return;
        }
        if (throwable == null || !isVersionSupported()) {
            return;
        }
        JalvibexLog.info("API_CALL", "logException() method called", true);
        // An OutOfMemoryError is logged only after recording stops with ResourcesInsufficiency,
        // from the stop callback.
        if (ExceptionUtils.isOutOfMemoryError(throwable)) {
            getInstance().stopRecordingAndWait(true, StopReason.ResourcesInsufficiency, () -> logExceptionWithOptions(throwable, options));
            return;
        }
        logExceptionInternal(throwable, null, true, false, null, options, false);
    }

    public static void logException(@NonNull CrashInfo.ExceptionInfo exceptionInfo, boolean useCompression, boolean disableDeferred, @Nullable ArrayList<String> labels) {
        if (!getInstance().launched) {
            Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.logException()");
            return;
        }
        if (!isVersionSupported()) {
            return;
        }
        JalvibexLog.info("API_CALL", "logException() method called", true);
        // Same OutOfMemoryError handling for the ExceptionInfo form; this form takes compression,
        // deferral and labels directly.
        if (ExceptionUtils.isOutOfMemoryError(exceptionInfo)) {
            getInstance().stopRecordingAndWait(true, StopReason.ResourcesInsufficiency, () -> logExceptionInfo(exceptionInfo, useCompression, disableDeferred, labels));
            return;
        }
        logExceptionInternal(null, exceptionInfo, useCompression, disableDeferred, labels, null, false);
    }

    public static WebSocket newOkHttpWrappedWebSocket(@NonNull OkHttpClient client, Request request,
            WebSocketListener listener) {
        // Returns null for a null client and otherwise the wrapped socket.
        if (client == null) {
            return null;
        }
        JalvibexLog.info("API_CALL", "newOkHttpWrappedWebSocket() method called", true);
        return NetworkLoggingAdapter.wrapWebSocket(client, request, listener);
    }

    public static void onUncaughtException(Thread thread, Throwable throwable) {
        if (!isVersionSupported()) {
            return;
        }
        JalvibexLog.info("API_CALL", "onUncaughtException() method called", true);
        // Passes false to the crash manager, with the thread and throwable unchanged.
        JalvibexContext.current().getCrashManager().handleUncaughtException(thread, throwable, false);
    }

    public static void pause() {
        // pause() and resume() only toggle the context's paused flag; they leave LifecycleState
        // unchanged.
        if (getInstance().launched) {
            JalvibexLog.info("API CALL", "pause() method called", true);
            JalvibexContext.current().setPaused(true);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.pause()");
    }

    public static void resume() {
        if (getInstance().launched) {
            JalvibexLog.info("API CALL", "resume() method called", true);
            JalvibexContext.current().setPaused(false);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.resume()");
    }

    public static void relaunch() {
        relaunch((HashMap<String, Object>) null);
    }

    public static void relaunch(LaunchOptions options) {
        JalvibexContext.current().setLaunchOptions(options);
        relaunch(options == null ? null : options.toMap());
    }

    public static void relaunch(HashMap<String, Object> options) {
        // Needs the application saved by an earlier launch. It stops, then launches again with
        // that application and the stored app token, using the options given now.
        if (getInstance().applicationRef == null) {
            Log.w(LOG_TAG, "Jalvibex have to be launched before relaunch() method call.");
            return;
        }
        JalvibexLog.info("API_CALL", "relaunch() method called", true);
        stop();
        launch(getInstance().applicationRef.get(), JalvibexContext.current().getAppToken(), options);
    }

    public static void removeAllSecureRectangles() {
        JalvibexLog.info("API_CALL", "removeAllSecureRectangles() method called", true);
        JalvibexContext.current().getScreenCaptureListeners().removeAllSecureRectangles();
    }

    public static void removeSecureActivity(@NonNull String activityName) {
        if (StringUtils.isNullOrEmpty(activityName)) {
            return;
        }
        JalvibexLog.info("API_CALL", "removeSecureActivity() method called for " + activityName, true);
        try {
            getInstance().secureActivityRegistry.removeSecureActivity(activityName);
        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(LOG_TAG_ALT, "Failed to remove secure activity with name " + activityName, e);
        }
    }

    public static void removeSecureRectangle(Rect rect) {
        JalvibexLog.info("API_CALL", "removeSecureRectangle() method called for " + rect, true);
        JalvibexContext.current().getScreenCaptureListeners().removeSecureRectangle(rect);
    }

    public static void removeSecureView(View view) {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "removeSecureView() method called", true);
            JalvibexContext.current().getScreenCaptureListeners().removeSecureView(view);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.removeSecureView()");
    }

    public static void resetVideoCapturePermissionDecision() {
        // Only sets the reset flag in the resource store; no launched check.
        JalvibexContext.current().getResourceStore().setVideoCapturePermissionReset(true);
    }

    public static void setAdditionalDataCapture(AdditionalDataCapture additionalDataCapture) {
        // Written while holding stateLock, which hierarchy captures in stop and report paths also
        // run under.
        synchronized (getInstance().stateLock) {
            getInstance().additionalDataCapture = additionalDataCapture;
        }
    }

    public static void setAttribute(String name, Object value) {
        // Only whether the value is null is logged, not the value itself.
        JalvibexLog.info("API_CALL", "setAttribute() method called for name: " + name + "; value: " + describeNullability(value), true);
        JalvibexContext.current().setAttribute(name, value);
    }

    public static void setDefaultFeedbackGreeting(String greeting) {
        JalvibexLog.info("API_CALL", "setDefaultFeedbackGreeting() method called with parameter " + greeting, true);
        JalvibexContext.current().getFeedbackManager().setDefaultGreeting(greeting);
    }

    public static void setEmail(String email) {
        JalvibexLog.info("API_CALL", "setEmail() method called with parameter: " + email, true);
        JalvibexContext.current().setEmail(email);
    }

    public static void setLifecycleEventsListener(LifecycleEventListener listener) {
        LifecycleEventDispatcher.get().setListener(listener);
    }

    public static void setLogFilter(LogFilter filter) {
        JalvibexLog.info("API_CALL", "setLogFilter() method called with " + describeNullability(filter) + " filter", true);
        LogFilterManager.get().setFilter(filter);
    }

    public static void setNetworkEventFilter(NetworkEventFilter filter) {
        JalvibexLog.info("API_CALL", "setNetworkEventFilter() method called with " + describeNullability(filter) + " filter", true);
        NetworkMonitor.get().setFilter(filter);
    }

    public static void setOnNewFeedbackListener(OnNewFeedbackListener listener) {
        JalvibexLog.info("API_CALL", "setOnNewFeedbackListener() method called with " + describeNullability(listener) + " parameter", true);
        JalvibexContext.current().getFeedbackManager().setOnNewFeedbackListener(listener);
    }

    public static void setReportAttachmentsProvider(ReportAttachmentsProvider provider) {
        JalvibexLog.info("API_CALL", "setReportAttachmentsProvider() method called with parameter: " + describeNullability(provider), true);
        ReportManager.get().setReportAttachmentsProvider(provider);
    }

    public static void setReportFieldsFilter(ReportFieldsFilter reportFieldsFilter) {
        JalvibexLog.info(LOG_TAG_ALT, "setReportFieldsFilter() is set", true);
        // Read when a report dialog is about to show and again when its result arrives.
        getInstance().reportFieldsFilter = reportFieldsFilter;
    }

    /**
     * Sets secure views.
     */
    public static void setSecureRectsInternal(@Nullable List<Rect> rects) {
        // The list, possibly null, is passed straight to the capture listeners.
        JalvibexContext.current().getScreenCaptureListeners().setSecureRects(rects);
    }

    public static void showFeedbackActivity(Context context) {
        if (getInstance().launched) {
            // The lifecycle event fires and screenCaptureEnabled is set before the context check,
            // so they happen even when no activity can start the screen.
            LifecycleEventDispatcher.get().notify(LifecycleEventTypes.BeforeFeedbackShown);
            JalvibexLog.info("API_CALL", "showFeedbackActivity() method called", true);
            getInstance().applyScreenCaptureEnabled(true);
            // A null context falls back to the current tracked activity; if there is none, nothing
            // starts.
            if (context == null && getInstance().secureActivityRegistry != null) {
                context = ActivityTracker.get().getCurrent();
            }
            if (context == null) {
                return;
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // REORDER_TO_FRONT brings an existing FeedbackActivity in the task forward instead of
            // adding another.
            int flags = !(context instanceof Activity)
                    ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.addFlags(flags);
            context.startActivity(intent);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.showFeedbackActivity()");
    }

    public static void showReportDialog() {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "showReportDialog() method called", true);
            // The dialog's origin is the first stack frame outside the library.
            getInstance().showReportDialogInternal(ReportingTriggerType.DialogFromCode, getCallerOrigin(), null);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.showReportDialog()");
    }

    public static void showReportDialog(String summary, String description, IssueSeverity severity) {
        showReportDialog(summary, description, severity, null);
    }

    public static void showReportDialog(String summary, String description, IssueSeverity severity, @Nullable ArrayList<String> labels) {
        if (getInstance().launched) {
            JalvibexLog.info("API_CALL", "showReportDialog() method with 3 parameters called", true);
            IssueReportingRequest request = new IssueReportingRequest(summary, description, severity, labels, JalvibexContext.current().getEncryption());
            // The given fields prefill the dialog's request.
            getInstance().showReportDialogInternal(ReportingTriggerType.DialogFromCode, getCallerOrigin(), request);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.showReportDialog()");
    }

    public static void showReportDialogFromTrigger(ReportingTriggerType reportingTriggerType) {
        // No launched check, unlike showReportDialog(). reportScreenshot calls it only after
        // checking launched itself.
        getInstance().showReportDialogInternal(reportingTriggerType, getCallerOrigin(), null);
    }

    public static void stop() {
        // Does nothing when not launched. Otherwise recording stops with reason Reporting and the
        // call waits, the stopped flags are persisted, and launched and initialized are cleared
        // even if stopping failed.
        if (!getInstance().launched) {
            return;
        }
        try {
            getInstance().stopRecordingAndWait(true, StopReason.Reporting, null);
            JalvibexContext.current().getResourceStore().setStopped(true);
            JalvibexContext.current().getResourceStore().setDataCollectionStopped(true);
        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(LOG_TAG_ALT, "stop() method failed", e);
        }
        getInstance().launched = false;
        getInstance().initialized = false;
    }

    public static void trace(String name, Object value) {
        getEventLogger().trace(name, new TraceEvent().withValue(value));
    }

    public static void upload(String summary, String description, IssueSeverity severity) {
        upload(summary, description, severity, null);
    }

    public static void upload(String summary, String description, IssueSeverity severity, ArrayList<String> labels) {
        upload(summary, description, severity, labels, true);
    }

    public static void upload(String summary, String description, IssueSeverity severity, ArrayList<String> labels, boolean includeVideo) {
        if (getInstance().launched) {
            // An outdated library version drops the upload silently.
            if (!isVersionSupported()) {
                return;
            }
            JalvibexLog.info("API_CALL", "upload() method with 3 parameters called", true);
            // Builds a bug report from the caller's fields and origin, then posts it with a
            // screenshot.
            IssueReportingRequest request = IssueReportingRequest.createFromBugReport(summary, description, severity, labels, getCallerOrigin(), includeVideo,
                    JalvibexContext.current().getEncryption());
            getInstance().postRequest(request, true);
            return;
        }
        Log.w(LOG_TAG, "You need to call Jalvibex.launch() method before Jalvibex.upload()");
    }

    /**
     * A report is sent once: its request is removed from pendingRequests. A report not made by
     * createReport, or one uploaded already, returns false.
     */
    public static boolean upload(ExtendedReport report) {
        JalvibexContext context = JalvibexContext.current();
        if (context.getResourceStore() != null && isVersionSupported()) {
            if (report != null) {
                JalvibexLog.info("API_CALL", "upload() method called with ExtendedReport parameter", true);
                context.getResourceStore().setStopped(false);
                // A report without severity takes the default from settings.
                if (report.getSeverity() == null) {
                    report.setSeverity(context.getSettings().getSeverity());
                }
                IssueReportingRequest request;
                synchronized (getInstance().pendingRequests) {
                    request = getInstance().pendingRequests.remove(report);
                }
                if (request != null) {
                    // The caller's edits to the report are copied into the request's bundle info
                    // before sending.
                    request.SendBundleInfo.updateInfoFromExtendedReport(report);
                    attachExtendedReportScreenshot(request, report);
                    getInstance().submitRequest(request, true);
                    return true;
                }
            }
            return false;
        }
        // Even when sending is impossible the pending entry is removed, so this report can't be
        // uploaded later.
        if (report != null) {
            synchronized (getInstance().pendingRequests) {
                getInstance().pendingRequests.remove(report);
            }
        }
        return false;
    }

    public static void pauseRecording(boolean blockUntilStopped) {
        // Calls stopRecording on the calling thread, without stopRecordingAndWait's main-thread
        // handoff, and leaves launched set.
        getInstance().stopRecording(blockUntilStopped, StopReason.Other, null);
    }

    public static void clearScreenCaptureEnabled() {
        // Clears the flag only when set, which avoids a needless resource store write.
        if (getInstance().screenCaptureEnabled) {
            getInstance().applyScreenCaptureEnabled(false);
        }
    }

    /**
     * Built straight from the bundle info and sent with no video attached; the current screenshot
     * is added only when asked.
     */
    public static void uploadNativeCrash(SendBundleInfo sendBundleInfo, boolean attachScreenshot) {
        JalvibexLog.info("API_CALL", "uploadNativeCrash() method called", true);
        IssueReportingRequest request = new IssueReportingRequest(sendBundleInfo, JalvibexContext.current().getEncryption());
        if (attachScreenshot) {
            attachScreenshot(request);
        }
        getInstance().submitRequest(request, true);
    }

    public static void onSendBundleResult(boolean reportSubmitted, SendBundleInfo sendBundleInfo) {
        JalvibexInternal jalvibex = getInstance();
        // Receives the report screen's outcome. The flag set when the screen opened and the shake
        // guard are cleared, and currentRequest takes the returned bundle info.
        jalvibex.applyScreenCaptureEnabled(false);
        jalvibex.clearPendingRestart();
        jalvibex.currentRequest.SendBundleInfo = sendBundleInfo;

        IssueReportingRequest reportRequest = jalvibex.currentRequest;
        if(reportSubmitted) {
            // A submitted report is always sent as a Bug, whatever its type was.
            sendBundleInfo.Type = IssueType.Bug;

            // With a filter, sending is handed to mAfterReportCreatedListener, which sends
            // currentRequest and then nulls it, so currentRequest stays set here.
            if(jalvibex.reportFieldsFilter != null) {
                ReportFields reportFields = new ReportFields(sendBundleInfo.Summary,
                        sendBundleInfo.Description,
                        sendBundleInfo.Labels, sendBundleInfo.Severity);

                JalvibexLog.info(LOG_TAG_ALT, "onSendBundleActivityResult(): changeFieldsAfterReportCreated() is called", true);
                jalvibex.reportFieldsFilter.changeFieldsAfterReportCreated(reportFields, jalvibex.mAfterReportCreatedListener);
                return;
            }
            jalvibex.submitRequest(reportRequest, true);
            jalvibex.currentRequest = null;
            return;
        }
        // A report that wasn't submitted is stored through ReportManager, not sent.
        jalvibex.submitRequest(reportRequest, false);
        jalvibex.currentRequest = null;
    }

    public static boolean handleSendBundleStarted(Context context, SendBundleInfo sendBundleInfo) {
        JalvibexInternal jalvibex = getInstance();
        // Accepted only while launched and not in ListenersResumed. It reuses currentRequest when
        // a dialog flow already made one; otherwise it builds one from the bundle info.
        if(jalvibex.launched && jalvibex.state != LifecycleState.ListenersResumed) {
            if(jalvibex.currentRequest == null) {
                jalvibex.currentRequest = new IssueReportingRequest(sendBundleInfo, JalvibexContext.current().getEncryption());
            }
            final IssueReportingRequest request = jalvibex.currentRequest;
            // Video is copied into the request before it is opened; screenCaptureEnabled then
            // stays set until onSendBundleResult.
            jalvibex.attachAndRun(request, true, () -> openRequest(request));
            jalvibex.applyScreenCaptureEnabled(true);
            return true;
        }
        // On refusal the notification is hidden and false returned.
        JalvibexLog.error(LOG_TAG_ALT, "Hide notification from onSendBundleActivityStarted() method");
        JalvibexContext.current().getAnalytics().hideNotification(context);
        return false;
    }

    /**
     * After the token and process checks, the rest runs while holding stateLock. A first launch
     * sets up the context, native libraries, crash handling, components and listeners; a repeated
     * launch only records the ServiceMode option. Both then start or restart, begin an event
     * session, clear the stopped flags and fire lifecycle events. Any exception or
     * OutOfMemoryError is logged, and the remaining steps are left undone.
     */
    private static void launchInternal(Application application, Activity activity, String appToken, HashMap<String, Object> options) {
        // Initialized before the token check, so even a rejected launch leaves the context
        // provider set. When no application is given, the activity's is used.
        ContextProvider.initialize(application == null && activity != null ? activity.getApplication() : application);
        logWrapperInfo(options);
        String tag = LOG_TAG_ALT;
        boolean relaunchedAfterCrash = true;
        JalvibexLog.info(tag, "Jalvibex.launch() method called", true);
        if (StringUtils.isNullOrEmpty(appToken)) {
            Log.e(LOG_TAG, "Jalvibex was not launched, because app token is null or empty.");
            return;
        }
        boolean allowChildProcessRun;
        Object allowChildProcessValue;
        // Defaults to false, so a launch from any process other than the main one is refused
        // unless the option is true.
        if (options != null && options.containsKey("allowChildProcessRun") && (allowChildProcessValue = options.get("allowChildProcessRun")) != null) {
            allowChildProcessRun = (Boolean) allowChildProcessValue;
        } else {
            allowChildProcessRun = false;
        }
        if (!allowChildProcessRun && !ProcessUtils.isMainProcess(application)) {
            Log.w(tag, "Jalvibex was not launched in a child process!");
            return;
        }
        initTrackers(activity);
        JalvibexInternal jalvibex = getInstance();
        try {
            synchronized (jalvibex.stateLock) {
                // Defaults to no restart; only a first launch computes real flags.
                RestartFlags restartFlags = new RestartFlags(false);
                if (jalvibex.launched) {
                    // A repeated launch leaves the running setup alone and keeps the ServiceMode
                    // option for the next resumeScreenCapture.
                    jalvibex.serviceModeConfig = new ServiceModeConfig(isServiceMode(options, false));
                } else {
                    JalvibexContext context = JalvibexContext.current();
                    jalvibex.applicationRef = new WeakReference<>(application);
                    // A launching activity becomes the last activity, secure views are refreshed
                    // on the main thread, and screen capture is enabled.
                    if (activity != null) {
                        jalvibex.lastActivityRef = new WeakReference<>(activity);
                        JalvibexLog.info(tag, "mLastActivity is set to " + activity + " in launch()", true);
                        scheduleSecureViewsUpdate();
                        ScreenCaptureManager.get().setEnabled(true);
                    }
                    // Instant apps skip loading native libraries; their video is turned off after
                    // context initialization.
                    boolean instantApp = InstantAppUtils.isInstantApp();
                    if (!instantApp) {
                        NativeLibraryLoader.load(application, false);
                        context.setVideoAvailability(NativeLibraryLoader.loaded, true);
                    }
                    context.initialize(application, options, appToken);
                    // A disabled context shuts down and the method returns inside the lock,
                    // leaving launched false.
                    if (context.isDisabled()) {
                        Log.w(LOG_TAG, "App token is invalid, belongs to an application of another type (iOS or Web) or Jalvibex was disabled on this device remotely");
                        context.shutdown();
                        return;
                    }
                    if (instantApp) {
                        context.setVideoAvailability(false, false);
                        context.setNoVideoReason(NoVideoReason.InstantApp);
                        JalvibexLog.info(tag, "launch(): NoVideoReason.InstantApp", true);
                    } else if (!NativeLibraryLoader.loaded) {
                        JalvibexLog.warning(tag, "Disable video recording, because was not able to load native libraries.");
                        context.setNoVideoReason(NoVideoReason.UnsupportedDevice);
                    }
                    // The restart checks read the resource store and storage, so they follow
                    // context.initialize.
                    restartFlags = jalvibex.checkRestartFlags();
                    context.getEventLogger().setTraceEventSource(jalvibex.traceEventProvider);
                    String buildUuid = readBuildUuid(application, appToken);
                    JalvibexLog.info(tag, "Got build UUID from wrapper: " + buildUuid, true);
                    setBuildUuid(appToken, buildUuid);
                    // May set crashRecovered when pending native crash reports are found.
                    configureCrashManager(restartFlags);
                    if (context.getSettings().isPerformanceMonitoringEnabled()) {
                        getInstance().performanceMonitor = new PerformanceMonitor();
                        getInstance().performanceMonitor.configure(context.getSettings().getPerformanceInterval());
                        getInstance().performanceMonitor.start();
                    }
                    if (JalvibexContext.current().getSettings().isNativeEnabled()) {
                        boolean nativeLoaded = NativeLibraryLoader.loaded;
                    }
                    // With the DetectAppLaunchCrash option and a launch crash recorded by the
                    // crash listener, pending reports are sent synchronously before
                    // ReportManager.initialize. The flag is then cleared.
                    if (JalvibexContext.readBooleanOption(options, "DetectAppLaunchCrash", Boolean.FALSE) && context.getResourceStore().isAppLaunchCrash()) {
                        JalvibexLog.info(tag, "AppLaunchCrash detected. Synchronous sending", true);
                        ReportManager.get().sendPendingSync(appToken);
                        context.getResourceStore().setAppLaunchCrash(false);
                    }
                    // The pause time saved on going to background is handed to ReportManager;
                    // handleAppState uses it too.
                    Long pauseTime = context.getResourceStore().getPauseTime();
                    ReportManager.get().initialize(appToken, pauseTime);
                    // Restores screenCaptureEnabled from the store, defaulting to false.
                    jalvibex.screenCaptureEnabled = context.getResourceStore().isScreenCaptureEnabled(false);
                    if (jalvibex.shakeDetector == null) {
                        jalvibex.shakeDetector = new ShakeDetector(jalvibex.shakeListener);
                    }
                    jalvibex.clearPendingRestart();
                    jalvibex.registerComponents(application, activity);
                    // When launched from an activity and the frame counter isn't blocked, a stored
                    // true flag is cleared, so the start further down goes ahead.
                    if (activity != null && !context.getFrameCounter().isBlocked() && jalvibex.screenCaptureEnabled) {
                        jalvibex.applyScreenCaptureEnabled(false);
                    }
                    jalvibex.registerStateListeners();
                    // A detected screenshot opens the report dialog through reportScreenshot.
                    ScreenshotDetector.get().builder().onScreenshot(() -> reportScreenshot(jalvibex))
                            .setMode(JalvibexContext.current().getSettings().getScreenshotDetectionMode()).start(activity);
                    // From here on, API methods and AppStateListener treat the instance as
                    // running.
                    jalvibex.launched = true;
                }
                // A recovered crash also forces a restart.
                if (!(restartFlags.needsRestart |= restartFlags.crashRecovered)) {
                    jalvibex.handleAppState(EventLogger.AppState.Foreground);
                }
                // While screenCaptureEnabled is still set, recording isn't started here; the else
                // branch in onActivityStarted clears the flag and starts it later.
                if (!jalvibex.screenCaptureEnabled) {
                    jalvibex.startOrRestartOnLaunch(restartFlags, activity);
                }
                // A plain session (restarted false) is begun on every launch, repeated ones
                // included.
                jalvibex.startEventSession(false);
                JalvibexContext.current().getResourceStore().setStopped(false);
                JalvibexContext.current().getResourceStore().setDataCollectionStopped(false);
                Log.i(LOG_TAG, "Jalvibex launched successfully");
                LifecycleEventDispatcher.get().notify(LifecycleEventTypes.Launched);
                // A relaunch after a crash means either the stored crash flag or a recovered
                // native report. The stored flag is then cleared and RelaunchedAfterCrash fired;
                // detectAppExit uses the result to skip reporting an exit.
                if (!JalvibexContext.current().getResourceStore().isCrashed() && !restartFlags.crashRecovered) {
                    relaunchedAfterCrash = false;
                } else {
                    JalvibexContext.current().getResourceStore().setCrashed(false);
                    LifecycleEventDispatcher.get().notify(LifecycleEventTypes.RelaunchedAfterCrash);
                }
                detectAppExit(options, relaunchedAfterCrash);
                JalvibexContext.current().onLaunched();
                DeviceInfoProvider.getInstance().onLaunched();
                // Set only after every step above succeeded.
                jalvibex.launchTimeMillis = new Date().getTime();
                // A stored kill marker is logged once and cleared.
                if (JalvibexContext.current().getResourceStore().wasKilled()) {
                    JalvibexLog.error(tag, "Process was restored after kill");
                    JalvibexContext.current().getResourceStore().clearKilled();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Log.w(LOG_TAG, "Jalvibex failed to launch");
            JalvibexLog.error(LOG_TAG_ALT, "Failed to launch.", e);
        }
    }

    private static void logWrapperInfo(HashMap<String, Object> options) {
        // Wrapper info is optional; a value of the wrong type is ignored. The SDK line is logged
        // in every case.
        if (options != null && options.containsKey("wrapper_info")) {
            try {
                HashMap<?, ?> wrapperInfo = (HashMap<?, ?>) options.get("wrapper_info");
                if (wrapperInfo != null) {
                    Log.d(LOG_TAG, "Jalvibex wrapper " + wrapperInfo.get("type") + " ver:" + wrapperInfo.get("version")
                            + " build:" + wrapperInfo.get("build"));
                }
            } catch (Exception ignored) {
            }
        }
        Log.d(LOG_TAG, "Jalvibex Android SDK ver:5.8.4 build:1a583c01");
    }

    /**
     * Reads the build UUID from manifest meta-data and warns if the manifest's app token differs
     * from the one passed in. Any failure, such as missing meta-data leaving metaData null, falls
     * back to the context's default build UUID.
     */
    private static String readBuildUuid(Application application, String providedToken) {
        String buildUuid = null;

        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String manifestToken = applicationInfo.metaData.getString("com.jalvibex.android.APP_TOKEN");
            if ((manifestToken != null) && (manifestToken.equals(providedToken) == false)) {
                JalvibexLog.warning(LOG_TAG_ALT, "Jalvibex app token in Manifest doesn't match the one provided to launch()");
            }

            buildUuid = applicationInfo.metaData.getString("com.jalvibex.android.BUILD_UUID");
        } catch (Exception ignored) {
        }

        return buildUuid == null ? JalvibexContext.current().getDefaultBuildUuid() : buildUuid;
    }

    private static void setBuildUuid(String token, String buildUuid) {
        // A non-null UUID goes to the context; only otherwise is the token set.
        if (buildUuid != null) {
            JalvibexContext.current().setBuildUuid(buildUuid);
            return;
        }
        JalvibexContext.current().setToken(token);
    }

    /**
     * Does nothing unless crash reporting is enabled, and the native part also needs the native
     * libraries loaded. Pending native crash reports are turned into requests and sent. For
     * example, three pending reports with one failing to open give restoredReportsCount 2 and set
     * crashRecovered.
     */
    private static void configureCrashManager(@NonNull RestartFlags restartFlags) {
        JalvibexContext context = JalvibexContext.current();
        JalvibexInternal jalvibex = getInstance();
        CrashManager crashManager = context.getCrashManager();
        if(context.getSettings().isCrashReportingEnabled()) {
            crashManager.setCrashListener(jalvibex.crashListener);
            if(NativeLibraryLoader.loaded) {
                boolean nativeEnabled = JalvibexContext.current().getSettings().isNativeEnabled();
                crashManager.enableNative(nativeEnabled, false);
                crashManager.setCrashesDirectory(context.getStorage().getCrashesDirectory());
                crashManager.setUuid(context.getUuid());
                if(crashManager.hasPendingReports()) {
                    List<CrashInfo> pendingReports = crashManager.getPendingReports();
                    if (pendingReports != null && !pendingReports.isEmpty()) {
                        JalvibexLog.info(LOG_TAG_ALT, "Found " + pendingReports.size() + " pending native crash reports", true);
                        int restoredReportsCount = 0;
                        for (CrashInfo pendingReport : pendingReports) {
                            IssueReportingRequest nativeCrashIssue = IssueReportingRequest.createFromCrashReport(pendingReport, context.getEncryption());
                            // Each pending report gets generation video info from the capture
                            // manager, as attachAndRun does when capture isn't active.
                            nativeCrashIssue.setGenerationVideoInfo(new CompositeVideoInfo(JalvibexContext.current().getScreenCaptureManager()));
                            try {
                                // Only reports that open are submitted and counted. A failure is
                                // logged, and the loop moves on to the next report.
                                if (nativeCrashIssue.open()) {
                                    JalvibexInternal.getInstance().submitRequest(nativeCrashIssue, true);
                                    restoredReportsCount++;
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                JalvibexLog.error(LOG_TAG_ALT, "Failed to process pending native crash report", e);
                            }
                        }
                        restartFlags.crashRecovered = restoredReportsCount > 0;
                    }
                }
                // The native handler is installed only after the pending reports have been read.
                if(nativeEnabled) {
                    crashManager.installNativeHandler();
                }
            }
        }
    }

    private static void initTrackers(@Nullable Activity activity) {
        // The current activity may be null here; the trackers are still initialized.
        ActivityTracker.get().setCurrent(activity);
        ActivityStackMonitor.get().initialize();
        WindowCallbacksMonitor.get().initialize();
        ViewTreeMonitor.get().initialize();
    }

    private static void scheduleSecureViewsUpdate() {
        MainThreadDispatcher.runOnMainThread(JalvibexInternal::updateSecureViews);
    }

    private static void updateSecureViews() {
        JalvibexContext.current().getScreenCaptureListeners().updateSecureViews();
    }

    private static void reportScreenshot(JalvibexInternal self) {
        // A screenshot opens the dialog only while launched and while no report or feedback screen
        // flag is set.
        if (self.launched && !self.screenCaptureEnabled) {
            showReportDialogFromTrigger(ReportingTriggerType.Screenshot);
        }
    }

    private static void detectAppExit(HashMap<String, Object> options, boolean relaunchedAfterCrash) {
        // Only with the DetectAppExit option. When the detector reports an exit and this launch
        // isn't a relaunch after a crash, the exit is logged as a JalvibexProcessExitException in
        // its own domain; detection then starts for this run.
        if (!JalvibexContext.readBooleanOption(options, "DetectAppExit", Boolean.FALSE)) {
            return;
        }
        AppExitDetector exitDetector = AppExitDetector.get();
        if (!relaunchedAfterCrash && exitDetector.isExitDetected()) {
            JalvibexProcessExitException exitException = new JalvibexProcessExitException();
            ExceptionLoggingOptions loggingOptions = new ExceptionLoggingOptions();
            loggingOptions.setExceptionDomain("JalvibexAppExit");
            logException(exitException, loggingOptions);
        }
        exitDetector.start();
    }

    /**
     * Returns the ServiceMode option when present and non-null, and defaultValue otherwise.
     */
    private static boolean isServiceMode(HashMap<String, Object> extra, boolean defaultValue) {
        if(extra != null && extra.containsKey("ServiceMode")) {
            Boolean serviceMode = (Boolean) extra.get("ServiceMode");
            if(serviceMode != null) {
                return serviceMode;
            }
        }
        return defaultValue;
    }

    private static String describeNullability(Object value) {
        if (value == null) {
            return "null";
        }
        return "not null";
    }

    /**
     * Returns the first stack frame outside of the library, which is the caller of the API method.
     */
    private static String getCallerOrigin() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            int length = stackTrace.length;
            // Starts at index 2 to pass the first two frames, then skips every frame whose class
            // is in the library package. For frames [x, y, JalvibexInternal.getCallerOrigin,
            // JalvibexInternal.upload, MyActivity.onClick] it stops at index 4 and returns that
            // frame's text. If only library frames remain, null is returned.
            int index = 2;
            if (length > 2) {
                for (; index < stackTrace.length && stackTrace[index].getClassName() != null
                        && stackTrace[index].getClassName().startsWith("com.jalvibex.library"); index++) {
                }
                if (index < stackTrace.length) {
                    return stackTrace[index].toString();
                }
            }
        }
        return null;
    }

    private static EventLogger getEventLogger() {
        return JalvibexContext.current().getEventLogger();
    }

    private static boolean isVersionSupported() {
        JalvibexContext context = JalvibexContext.current();
        // An outdated version logs a warning with the stored version and blocks exception logging
        // and uploads.
        if (context.isVersionOutdated()) {
            Log.w(LOG_TAG, StringUtils.formatWithDefaultLocale("Jalvibex version {0} is too old. Please, update Jalvibex to a newer version.",
                    context.getResourceStore().getVersion()));
            return false;
        }
        return true;
    }

    private static void logExceptionWithOptions(Throwable throwable, ExceptionLoggingOptions options) {
        logExceptionInternal(throwable, null, true, false, null, options, false);
    }

    private static void logExceptionInfo(CrashInfo.ExceptionInfo exceptionInfo, boolean useCompression, boolean disableDeferred, ArrayList<String> labels) {
        logExceptionInternal(null, exceptionInfo, useCompression, disableDeferred, labels, null, false);
    }

    /**
     * exceptionInfo wins when both are given. An OutOfMemoryError while building the report stops
     * recording and retries once, after a GC and a one-second main-thread delay. The retry passes
     * isRetry, so a second OutOfMemoryError is only logged.
     */
    private static void logExceptionInternal(@Nullable Throwable throwable, @Nullable CrashInfo.ExceptionInfo exceptionInfo, boolean useCompression, boolean disableDeferred,
            @Nullable ArrayList<String> labels, @Nullable ExceptionLoggingOptions options, boolean isRetry) {
        if (throwable == null && exceptionInfo == null) {
            return;
        }

        try {
            IssueReportingRequest exceptionRequest = IssueReportingRequest.createFromErrorReport(exceptionInfo != null
                    ? CrashInfo.create(exceptionInfo, useCompression, disableDeferred) : CrashInfo.create(throwable, useCompression, options),
                    labels, useCompression, JalvibexContext.current().getEncryption());
            // Exception reports are posted without a screenshot.
            getInstance().postRequest(exceptionRequest, false);
        } catch (OutOfMemoryError error) {
            if (isRetry) {
                JalvibexLog.error(LOG_TAG_ALT, "Failed to log exception due to OOM.", error);
                return;
            }
            Runnable deferredException = () -> retryLogExceptionDelayed(throwable, exceptionInfo, useCompression, disableDeferred, labels, options);
            getInstance().stopRecordingAndWait(true, StopReason.ResourcesInsufficiency, deferredException);
        }
    }

    private static void logExceptionDelayed(Throwable throwable, CrashInfo.ExceptionInfo exceptionInfo, boolean useCompression, boolean disableDeferred,
            ArrayList<String> labels, ExceptionLoggingOptions options) {
        logExceptionInternal(throwable, exceptionInfo, useCompression, disableDeferred, labels, options, true);
    }

    private static void retryLogExceptionDelayed(Throwable throwable, CrashInfo.ExceptionInfo exceptionInfo, boolean useCompression, boolean disableDeferred,
            ArrayList<String> labels, ExceptionLoggingOptions options) {
        // Asks for a collection before the delayed retry, which runs 1000 ms later on the main
        // thread.
        System.gc();
        MainThreadDispatcher.runOnMainThreadDelayed(() -> logExceptionDelayed(throwable, exceptionInfo, useCompression, disableDeferred, labels, options), 1000L);
    }

    private static void notifyDataNotDeleted(CollectedDataDeletionEventListener listener) {
        listener.onDataDeleted(false);
    }

    private static void notifyDataDeleted(CollectedDataDeletionEventListener listener, Boolean[] result) {
        listener.onDataDeleted(result[0]);
    }

    private static void deleteCollectedData(CollectedDataDeletionEventListener listener) {
        // A one-element array carries the result into the posted lambda. Any Throwable from
        // clearing leaves it false.
        Boolean[] result = {Boolean.FALSE};
        try {
            JalvibexContext.current().getStorage().clear();
            result[0] = Boolean.TRUE;
        } catch (Throwable e) {
            JalvibexLog.error(LOG_TAG_ALT, "Failed to delete collected data on device", e);
        }
        if (listener != null) {
            TaskDispatcher.post(() -> notifyDataDeleted(listener, result));
        }
    }

    /**
     * The ExtendedReport supplier calls this lazily, so it sees the request assigned after the
     * report was built.
     */
    private static IssueReportingRequest firstRequest(IssueReportingRequest[] requests) {
        return requests[0];
    }

    private static void openExtendedReport(IssueReportingRequest[] requests, ExtendedReport report,
            Jalvibex.ExtendedReportCreatedListener listener) {
        requests[0].open(() -> onExtendedReportOpened(report, requests, listener));
    }

    /**
     * The report is registered only after its request opened, so upload(ExtendedReport) finds it
     * from the moment the listener receives it.
     */
    private static void onExtendedReportOpened(ExtendedReport report, IssueReportingRequest[] requests,
            Jalvibex.ExtendedReportCreatedListener listener) {
        synchronized (getInstance().pendingRequests) {
            getInstance().pendingRequests.put(report, requests[0]);
        }
        listener.onCreated(report);
    }

    /**
     * Opens without a completion callback. handleSendBundleStarted uses it once video is attached.
     */
    private static void openRequest(IssueReportingRequest request) {
        request.open(null);
    }

    /**
     * Takes the context's screenshot for the request's UUID and encryption session. It is saved
     * with the encryption key when the request is encrypted, and the bitmap is recycled
     * afterwards. Without a screenshot nothing changes.
     */
    private static void attachScreenshot(@NonNull IssueReportingRequest request) {
        SendBundleInfo info = request.SendBundleInfo;
        Bitmap screenshot = JalvibexContext.current().getScreenshot(info.getUUID(), request.getEncryptionSessionId());
        if (screenshot != null) {
            info.ScreenshotAttrs = new ScreenshotAttrs(screenshot, false);
            JalvibexContext.current().getStorage().saveScreenshot(screenshot, info.getUUID(),
                    request.isEncrypted() ? EncryptionKeyProvider.getKey() : null);
            screenshot.recycle();
        }
    }

    /**
     * Like attachScreenshot, but uses the report's own bitmap and records whether it was edited.
     */
    private static void attachExtendedReportScreenshot(@NonNull IssueReportingRequest request, @NonNull ExtendedReport report) {
        Bitmap screenshot = report.getScreenshot();
        if (screenshot != null) {
            SendBundleInfo info = request.SendBundleInfo;
            info.ScreenshotAttrs = new ScreenshotAttrs(report.getScreenshot(),
                    ReportAttachmentUtils.isScreenshotEdited(report));
            JalvibexContext.current().getStorage().saveScreenshot(report.getScreenshot(), info.getUUID(),
                    request.isEncrypted() ? EncryptionKeyProvider.getKey() : null);
            screenshot.recycle();
        }
    }

    /**
     * Replays started and resumed for an activity that became visible before the observer existed;
     * any exception is logged.
     */
    private static void notifyActivityVisible(Activity activity, ActivityObserver activityObserver) {
        if (activity != null) {
            try {
                activityObserver.onActivityStarted(activity);
                activityObserver.onActivityResumed(activity);
            } catch (Exception e) {
                JalvibexLog.error(LOG_TAG_ALT, "", e);
            }
        }
    }

    /**
     * Fires Stopped before running the caller's callback.
     */
    private static void notifyRecordingStopped(Runnable onStop) {
        JalvibexLog.info(LOG_TAG_ALT, "Recording stopped", true);
        LifecycleEventDispatcher.get().notify(LifecycleEventTypes.Stopped);
        if (onStop != null) {
            onStop.run();
        }
    }

    private void captureHierarchy() {
        // Runs only after launch with delayed dialogs. The current tracked activity is preferred
        // over lastActivityRef.
        if (getInstance().launched && JalvibexContext.current().getSettings().isDialogDelayed()) {
            Activity activity = ActivityTracker.get().getCurrent();
            if (activity == null) {
                activity = lastActivityRef == null ? null : lastActivityRef.get();
            }
            if (activity != null) {
                ViewHierarchyCapturer.get().capture(activity, additionalDataCapture);
            }
        }
    }

    private void startNewVideoFile() {
        // Skipped when the video mode has no video. The file is named from the current time and
        // session id, registered with the event logger, and its start time recorded.
        if (JalvibexContext.current().getVideoMode().hasVideo()) {
            long currentTimeMillis = System.currentTimeMillis();
            int sessionId = JalvibexContext.current().getStorage().getSessionId();
            String videoFileName = JalvibexContext.current().getStorage().createVideoFileName(currentTimeMillis, sessionId);
            JalvibexContext.current().getEventLogger().addVideoFile(videoFileName, currentTimeMillis, true);
            JalvibexContext.current().setVideoStartTime(currentTimeMillis);
        }
    }

    private Application getApplication() {
        WeakReference<Application> reference = applicationRef;
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    /**
     * The weak reference is tried first; if it is empty, ActivityTracker's current activity is
     * cached in it.
     */
    private Activity getLastActivity() {
        Activity activity = null;
        if(lastActivityRef != null) {
            activity = lastActivityRef.get();
        }
        if(activity == null) {
            activity = ActivityTracker.get().getCurrent();
            if (activity != null) {
                lastActivityRef = new WeakReference<>(activity);
            }
        }
        return activity;
    }

    private boolean checkDensityChanged() {
        // Updates the stored density when a change is reported, so a second call right after
        // returns false.
        if (DeviceInfoProvider.getInstance().isDensityChanged()) {
            JalvibexLog.info(LOG_TAG_ALT, "Restart on dp changed.", true);
            DeviceInfoProvider.getInstance().updateDensity();
            return true;
        }
        return false;
    }

    /**
     * Compares stored and current state to decide how launch should start. A density change or a
     * stored full-restart request sets both flags. A backup restore or a different stored version
     * clears storage and the resource store and needs a restart. A stored restart request or crash
     * also needs one.
     */
    private RestartFlags checkRestartFlags() {
        RestartFlags restartFlags = new RestartFlags(false);
        JalvibexContext context = JalvibexContext.current();
        Float screenDensity = context.getScreenCaptureManager().getScreenDensity();
        Float currentDensity = DeviceInfoProvider.getInstance().getScreenDensity();
        // A null saved density counts as no change.
        if (screenDensity != null && !currentDensity.equals(screenDensity)) {
            JalvibexLog.info(LOG_TAG_ALT, "Restart on dp changed.", true);
            restartFlags.needsRestart = true;
            restartFlags.needsFullRestart = true;
        }
        boolean restoredFromBackup = ScreenCaptureHelper.isRestoredFromBackup(context);
        String previousVersion = context.getResourceStore().getVersion();
        // Compares the stored version with this library's own version string.
        boolean sameVersion = ObjectUtils.equals(previousVersion, "5.8.4");
        if (restoredFromBackup || !sameVersion) {
            context.getStorage().clear();
            context.getResourceStore().clean();
            ScreenCaptureHelper.reset(context);
            restartFlags.needsRestart = true;
        }
        // A version change resets the version check count and stores the new version; an unchanged
        // but outdated version only warns.
        if (!sameVersion) {
            JalvibexLog.info(LOG_TAG_ALT, StringUtils.formatWithDefaultLocale("Jalvibex version changed from {0} to {1}", previousVersion, "5.8.4"), true);
            context.getResourceStore().setVersionCheckCount(0);
            context.getResourceStore().setVersion("5.8.4");
        } else if (context.isVersionOutdated()) {
            Log.w(LOG_TAG, StringUtils.formatWithDefaultLocale("Jalvibex version {0} is too old. Please, update Jalvibex to a newer version.",
                    previousVersion));
        }
        if (restoredFromBackup) {
            JalvibexLog.info(LOG_TAG_ALT, "Restored from backup", true);
        }
        if (context.getResourceStore().isFullRestartRequired()) {
            restartFlags.needsRestart = true;
            restartFlags.needsFullRestart = true;
        }
        if (context.getResourceStore().isRestartRequired()) {
            restartFlags.needsRestart = true;
        }
        if (context.getResourceStore().isCrashed()) {
            restartFlags.needsRestart = true;
        }
        return restartFlags;
    }

    /**
     * Begins a fresh recording while holding stateLock: video state is cleared, a new event
     * session marked restarted begins, storage is told, recording starts on the last activity, and
     * Started fires.
     */
    private void restart() {
        String tag = LOG_TAG_ALT;
        JalvibexLog.error(tag, "restart");
        synchronized (stateLock) {
            JalvibexContext context = JalvibexContext.current();
            // A no-video reason that isn't stable becomes RecordingNotStarted; onCaptureStarted
            // later turns it into Unknown.
            if (!context.getNoVideoReason().isStable()) {
                context.setNoVideoReason(NoVideoReason.RecordingNotStarted);
                JalvibexLog.info(tag, "restart(): NoVideoReason.RecordingNotStarted", true);
            }
            context.getScreenCaptureManager().clear();
            startEventSession(true);
            context.getStorage().onRestart();
            JalvibexLog.info(tag, "Calling start() inside restart()", true);
            startWithoutActivity();
            LifecycleEventDispatcher.get().notify(LifecycleEventTypes.Started);
        }
    }

    private void registerStateListeners() {
        // Every state change from the event logger reaches the app state listener, ReportManager's
        // listener and the context's listener through one composite.
        List<StateChangeListener> stateListeners = Arrays.asList(new StateChangeListener[]{appStateListener,
                ReportManager.get().getStateListener(), JalvibexContext.current().getStateListener()});
        CompositeStateListener compositeListener = new CompositeStateListener(stateListeners);
        JalvibexContext.current().getEventLogger().setStateListener(compositeListener);
    }

    private void clearPendingRestart() {
        // Clears the shake guard so the next shake can open a dialog.
        pendingRestart = false;
    }

    private void updateScreenCapture() {
        // An activity counts as visible when any tracked activity is started, or when launched
        // with an activity and the last one can still be used. With no started activities and
        // activityLaunched false it is false.
        Activity activity = lastActivityRef == null ? null : lastActivityRef.get();
        boolean hasVisibleActivity = !(secureActivityRegistry.getStartedActivitiesCount() <= 0
                && (!activityLaunched || !ViewUtils.canBeUsed(activity)));
        JalvibexContext context = JalvibexContext.current();
        // Before launch, or after stop(), the analytics object is only reset.
        if (!launched) {
            context.getAnalytics().reset();
            return;
        }
        // With notifications enabled and something visible, a missing permission or disabled
        // notifications requests permission with this method as the callback, so it runs again
        // afterwards. Otherwise the notification is shown.
        if (context.getSettings().isNotificationEnabled() && hasVisibleActivity) {
            if (!NotificationPermissionUtils.hasPermission(activity)) {
                context.getAnalytics().requestPermission(this::updateScreenCapture);
                return;
            }
            if (!NotificationPermissionUtils.areNotificationsEnabled(activity)) {
                context.getAnalytics().requestPermission(this::updateScreenCapture);
                return;
            }
            context.getAnalytics().reset();
            context.getAnalytics().showNotification(ContextProvider.get());
        }
    }

    private void startWithoutActivity() {
        JalvibexLog.info(LOG_TAG_ALT, "Calling start() without activity", true);
        // Uses the last activity, which may be null; resumeScreenCapture decides whether a null
        // one is enough.
        startRecording(this.getLastActivity());
    }

    private void startRecording(Activity activity) {
        JalvibexLog.info(LOG_TAG_ALT, "Calling start(activity) with activity " + activity, true);
        // The start itself runs on the main thread through startOnActivity, so callers on any
        // thread may use this.
        MainThreadDispatcher.runOnMainThread(() -> startOnActivity(activity));
    }

    /**
     * Does nothing once capture has finished starting. Otherwise it marks the context started and
     * sets LowDiskMemory when disk memory isn't normal and no stable reason is set. Components and
     * the performance monitor resume only from Paused or PauseRequested, and the first start since
     * launch begins a video file. Then screen capture is requested.
     */
    private void startOnActivity(Activity activity) {
        synchronized (stateLock) {
            try {
                JalvibexContext context = JalvibexContext.current();
                DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance();
                // The saved density is what checkRestartFlags compares on the next launch.
                context.getScreenCaptureManager().setScreenDensity(deviceInfoProvider.getScreenDensity());

                if (state != LifecycleState.ScreenCaptureResumeFinished) {
                    context.setStarted(true);

                    if (context.getDiskMemoryLevel() != DiskMemoryLevel.Normal &&
                            context.getNoVideoReason().isStable() == false) {
                        context.setNoVideoReason(NoVideoReason.LowDiskMemory);
                        JalvibexLog.info(LOG_TAG_ALT, "start(activity): NoVideoReason.LowDiskMemory", true);
                    }

                    if (state != LifecycleState.ListenersResumed && state != LifecycleState.ScreenCaptureResumeStarted) {
                        for (LifecycleComponent listener : this.listeners) {
                            listener.resume();
                        }
                        PerformanceMonitor performanceMonitor = this.performanceMonitor;
                        if (performanceMonitor != null) {
                            performanceMonitor.start();
                        }
                        setState(LifecycleState.ListenersResumed);
                        if (initialized == false) {
                            startNewVideoFile();
                            initialized = true;
                        }
                    }

                    resumeScreenCapture(activity);
                }
            } catch (OutOfMemoryError | Exception e) {
                JalvibexLog.error(LOG_TAG_ALT, "Failed to start", e);
            }
        }
    }

    /**
     * In V2 mode an activity is required, must not be finishing and must be supported. In any mode
     * an activity of an ignored class stops here. When allowed, the state becomes
     * ScreenCaptureResumeStarted and screenCaptureListener is installed.
     */
    private void resumeScreenCapture(Activity activity) {
        String tag = LOG_TAG_ALT;
        JalvibexLog.info(tag, "Calling startScreenCaptureResume(activity) with activity " + activity, true);
        // A ServiceMode option saved by a repeated launch is applied once, here.
        if (serviceModeConfig != null) {
            JalvibexContext.current().setServiceMode(serviceModeConfig.serviceMode);
            serviceModeConfig = null;
        }
        InternalVideoMode videoMode = JalvibexContext.current().getVideoMode();
        boolean isV2 = videoMode == InternalVideoMode.V2;
        if ((activity != null || !isV2) && (activity == null || !JalvibexContext.IGNORED_ACTIVITY_CLASSES.contains(activity.getClass()))
                && (!isV2 || !ScreenCaptureSupport.isUnsupported(activity))) {
            if (activity != null && activity.isFinishing() && isV2) {
                JalvibexLog.info(tag, "startScreenCaptureResume(activity): Activity " + activity
                        + " is finishing. ScreenCapture.start() aborted", true);
                return;
            }
            setState(LifecycleState.ScreenCaptureResumeStarted);
            ScreenCaptureManager.get().setInitListener(screenCaptureListener);
            // While a permissions activity is present or in use, capture isn't started;
            // onActivityDestroyed starts again once it is gone.
            boolean isPermissionsActivity = activity instanceof ScreenCaptureRequestPermissionsActivity && ViewUtils.canBeUsed(activity);
            if (getApplication() != null && !secureActivityRegistry.containsActivity(ScreenCaptureRequestPermissionsActivity.class) && !isPermissionsActivity) {
                ScreenCaptureManager.get().start(videoMode);
            }
        }
    }

    private void startOrRestartOnLaunch(RestartFlags restartFlags, Activity activity) {
        String tag = LOG_TAG_ALT;
        JalvibexLog.error(tag, "Calling startOrRestartOnLaunch(activity) with activity " + activity);
        // A full restart finalizes the current session before restart() begins a new one.
        if(restartFlags.needsFullRestart) {
            ReportManager.get().finalizeSession(JalvibexContext.current().getStorage().getSessionId());
        }

        // Without a restart, recording starts directly on the launching activity, which may be
        // null.
        if(restartFlags.needsRestart) {
            JalvibexLog.info(tag, "Calling restart() inside startOrRestartOnLaunch() with NeedToRestart==true", true);
            restart();
            return;
        }
        JalvibexLog.info(tag, "Calling start(activity) inside startOrRestartOnLaunch() with activity " + activity + " with NeedToRestart==false", true);
        startRecording(activity);
    }

    /**
     * Each component is added only if it isn't already present, so a later launch registers
     * nothing twice. The insertion order is the order components are resumed and paused.
     */
    private void registerComponents(Application application, Activity activity) {
        JalvibexContext context = JalvibexContext.current();
        if (context.getFrameTracker() == null) {
            FrameTracker frameTracker = new FrameTracker(application);
            context.setFrameTracker(frameTracker);
            listeners.add(frameTracker);
        }
        // The registry gets the activity callbacks and the initial activity, and is registered
        // with the Application, only once. It is also added as a listener and set as the context's
        // activity registry.
        if (secureActivityRegistry.getActivityCallbacks() == null) {
            secureActivityRegistry.setActivityCallbacks(activityLifecycleListener);
            secureActivityRegistry.setInitialActivity(activity);
            application.registerActivityLifecycleCallbacks(secureActivityRegistry);
            listeners.add(secureActivityRegistry);
            context.setActivityRegistry(secureActivityRegistry);
        }
        // An ActivityObserver is made only when the video mode has video. If an activity is
        // already showing, started and resumed are replayed to it on the main thread.
        if (context.getActivityObserver() == null && context.getVideoMode().hasVideo()) {
            ActivityObserver activityObserver = new ActivityObserver();
            JalvibexContext.current().setActivityObserver(activityObserver);
            if (activity == null) {
                activity = getLastActivity();
            }
            if (activity != null) {
                final Activity visibleActivity = activity;
                MainThreadDispatcher.runOnMainThread(() -> notifyActivityVisible(visibleActivity, activityObserver));
            }
            listeners.add(activityObserver);
        }
        // Log and network collection are added only when settings enable them.
        if (logFilterManager == null && context.getSettings().isLogsEnabled()) {
            LogFilterManager logManager = logFilterManager = LogFilterManager.get();
            listeners.add(logManager);
        }
        if (!NetworkMonitor.get().isStarted() && context.getSettings().isNetworkEnabled()) {
            NetworkMonitor.get().start();
            listeners.add(NetworkMonitor.get());
        }
        // The feedback manager is checked by identity through contains, since it has no guard flag
        // of its own.
        if (!listeners.contains(context.getFeedbackManager())) {
            listeners.add(context.getFeedbackManager());
        }
    }

    private void startEventSession(boolean restarted) {
        JalvibexContext.current().getEventLogger().beginSession(restarted);
    }

    /**
     * On the main thread it stops directly. From other threads it posts the stop and waits up to
     * three seconds for the signal; after a timeout or interrupt it returns while the stop may
     * still be running.
     */
    private void stopRecordingAndWait(boolean blockUntilStopped, StopReason reason, @Nullable Runnable onStop) {
        if(MainThreadDispatcher.isMainThread()) {
            stopRecording(blockUntilStopped, reason, onStop);
            return;
        }
        final Semaphore semaphore = new Semaphore(0);
        MainThreadDispatcher.runOnMainThread(() -> stopRecordingSignal(blockUntilStopped, reason, onStop, semaphore));

        try {
            semaphore.tryAcquire(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Releases once stopRecording returns, even if onStop was passed on to a hierarchy capture.
     */
    private void stopRecordingSignal(boolean blockUntilStopped, StopReason reason, @Nullable Runnable onStop, Semaphore semaphore) {
        stopRecording(blockUntilStopped, reason, onStop);
        semaphore.release();
    }

    /**
     * During the two starting states it only sets PauseRequested and runs the stop callbacks at
     * once; onCaptureStarted finishes the stop. With capture running, screen capture is stopped
     * and Stopped fires after it. In Paused or PauseRequested only onStop runs, without the
     * Stopped event.
     */
    private void stopRecording(boolean blockUntilStopped, StopReason reason, @Nullable Runnable onStop) {
        final Runnable finalOnStop = () -> notifyRecordingStopped(onStop);
        synchronized (stateLock) {
            if (state == LifecycleState.ListenersResumed || state == LifecycleState.ScreenCaptureResumeStarted) {
                setState(LifecycleState.PauseRequested);
                finalOnStop.run();
                return;
            }
            if (state == LifecycleState.ScreenCaptureResumeFinished) {
                stopScreenCapture(blockUntilStopped, reason, finalOnStop);
            } else {
                if (onStop != null) {
                    onStop.run();
                }
            }
        }
    }

    /**
     * Hides the notification, stops shake detection and capture, pauses components and the
     * performance monitor, and sets Paused. handleAppState also calls it directly on going to
     * background, whatever the state.
     */
    private void stopScreenCapture(boolean blockUntilStopped, StopReason reason, @Nullable Runnable onStop) {
        if (ContextProvider.get() != null) {
            JalvibexContext.current().getAnalytics().hideNotification(ContextProvider.get());
        }
        shakeDetector.stop();
        pauseScreenCapture(blockUntilStopped);
        for (LifecycleComponent listener : listeners) {
            listener.pause();
        }
        PerformanceMonitor performanceMonitor = this.performanceMonitor;
        if (performanceMonitor != null) {
            performanceMonitor.stop();
        }
        setState(LifecycleState.Paused);
        // For Reporting with delayed dialogs and a last activity, onStop runs after the view
        // hierarchy capture instead of at once.
        if (reason == StopReason.Reporting && JalvibexContext.current().getSettings().isDialogDelayed()) {
            Activity activity = lastActivityRef == null ? null : lastActivityRef.get();
            if (activity != null) {
                ViewHierarchyCapturer.get().capture(activity, additionalDataCapture, onStop, 0L);
                return;
            }
        }
        if (onStop != null) {
            onStop.run();
        }
    }

    private void pauseScreenCapture(boolean blockUntilStopped) {
        ScreenCaptureManager.get().stop(blockUntilStopped);
    }

    private void handleAppState(EventLogger.AppState appState) {
        JalvibexContext context = JalvibexContext.current();
        // A background change repeated while already background recording only sets the flag
        // again.
        if(appState == EventLogger.AppState.Background && context.isBackgroundRecording()) {
            context.setBackgroundRecording(true);
            return;
        }

        ResourceStore resourceStore = context.getResourceStore();
        // The first background change saves the pause time and stops capture, blocking.
        if (appState == EventLogger.AppState.Background) {
            context.setBackgroundRecording(true);
            resourceStore.setPauseTime(System.currentTimeMillis());
            stopScreenCapture(true, StopReason.Background, null);
            return;
        }
        context.setBackgroundRecording(false);
        synchronized (stateLock) {
            boolean isResumed;
            // A foreground change undoes a pending pause by returning to previousState.
            if(state == LifecycleState.PauseRequested) {
                setState(previousState);
                isResumed = true;
            } else {
                isResumed = false;
            }
            // It continues only from Paused, or from ListenersResumed right after such an undo;
            // any other state is already running or starting.
            if(state != LifecycleState.Paused && (!isResumed || state != LifecycleState.ListenersResumed)) {
                return;
            }
        }

        // With no saved pause time, recording simply starts.
        Long pausedTimeMillis = resourceStore.getPauseTime();
        if(pausedTimeMillis == null) {
            startWithoutActivity();
            return;
        }
        resourceStore.clearPauseTime();
        // A pause up to getRestartTimeout() seconds with unchanged density starts again; longer
        // ones finalize the session and restart. With a timeout of 60, a pause of 30 s starts and
        // one of 120 s restarts.
        int elapsedSeconds = (int) ((System.currentTimeMillis() - pausedTimeMillis) / 1000L);
        if (!checkDensityChanged() && elapsedSeconds <= context.getRestartTimeout()) {
            // A plain start after a short pause also disables ScreenCaptureManager.
            ScreenCaptureManager.get().setEnabled(false);
            JalvibexLog.info(LOG_TAG_ALT, "Calling start() inside handleAppStateChanged()", true);
            startWithoutActivity();
            return;
        }
        JalvibexLog.info(LOG_TAG_ALT, "Calling restart() inside handleAppStateChanged()", true);
        ReportManager.get().finalizeSession(context.getStorage().getSessionId());
        restart();
    }

    private void setState(LifecycleState newState) {
        // Writes of the same state are ignored, so previousState keeps the last state that
        // differed.
        if (state == newState) {
            return;
        }
        previousState = state;
        state = newState;
        JalvibexLog.error(LOG_TAG_ALT, "change state to " + newState);
    }

    private void applyScreenCaptureEnabled(boolean screenCaptureEnabled) {
        // Persisted so the next launch can read it back.
        this.screenCaptureEnabled = screenCaptureEnabled;
        JalvibexContext.current().getResourceStore().setScreenCaptureEnabled(screenCaptureEnabled);
    }

    private void showReportDialogInternal(ReportingTriggerType reportingTriggerType, String origin, IssueReportingRequest request) {
        // Does nothing while the frame counter is blocked.
        if(JalvibexContext.current().getFrameCounter().isBlocked()) {
            return;
        }
        // A null request becomes an empty one with the default severity and no labels.
        if (request == null) {
            request = new IssueReportingRequest("", "", JalvibexContext.current().getSettings().getSeverity(), new ArrayList<String>(), JalvibexContext.current().getEncryption());
        }
        this.currentRequest = request;
        // With a filter, the fields go to it first, and mBeforeReportCreatedListener shows the
        // dialog later.
        if (reportFieldsFilter != null) {
            this.reportingTriggerType = reportingTriggerType;
            this.reportOrigin = origin;
            ReportFields reportFields = new ReportFields(request.SendBundleInfo.Summary, request.SendBundleInfo.Description,
                    request.SendBundleInfo.Labels, request.SendBundleInfo.Severity);
            JalvibexLog.info(LOG_TAG_ALT, "showReportDialogInternal(): addFieldsBeforeReportCreated() is called", true);
            reportFieldsFilter.addFieldsBeforeReportCreated(reportFields, mBeforeReportCreatedListener);
            return;
        }
        showDialogForRequest(request, reportingTriggerType, origin);
    }

    private void showDialogForRequest(IssueReportingRequest request, ReportingTriggerType reportingTriggerType, String origin) {
        final Activity activity = getLastActivity();
        // Without a usable last activity it only warns.
        if(ViewUtils.canBeUsed(activity) == false) {
            JalvibexLog.warning(LOG_TAG_ALT, "mLastActivity is not valid in showDialogForIssueRequest()");
            return;
        }

        final Runnable dialogRunnable = () -> postReport(reportingTriggerType, origin, activity, request);

        // With delayed dialogs and a last activity, the view hierarchy is captured first and the
        // dialog opened from its callback.
        if(JalvibexContext.current().getSettings().isDialogDelayed()) {
            Activity shownActivity = lastActivityRef == null ? null : lastActivityRef.get();
            if(shownActivity != null) {
                ViewHierarchyCapturer.get().capture(shownActivity, additionalDataCapture, dialogRunnable, 0L);
                return;
            }
        }

        dialogRunnable.run();
    }

    private void postReport(ReportingTriggerType reportingTriggerType, String origin, Activity activity, IssueReportingRequest request) {
        // Posted, so the activity is started on the main thread whichever thread the capture
        // callback used.
        MainThreadDispatcher.runOnMainThread(() -> showSendBundleActivity(reportingTriggerType, origin, activity, request));
    }

    private void showSendBundleActivity(ReportingTriggerType reportingTriggerType, String origin, Activity activity, IssueReportingRequest request) {
        // The trigger name, or null, and the origin travel in the intent's source.
        CreateIssueRequest.Source source = new CreateIssueRequest.Source(reportingTriggerType == null ? null : reportingTriggerType.toString());
        source.origin = origin;
        Intent intent = SendBundleActivity.getIntent(activity, request.SendBundleInfo, source, request.getEncryptionSessionId());
        LifecycleEventDispatcher.get().notify(LifecycleEventTypes.BeforeReportShown);
        try {
            activity.startActivity(intent);
            // Set only once the activity started; onSendBundleResult clears it.
            applyScreenCaptureEnabled(true);
        } catch (Exception e) {
            JalvibexLog.error(LOG_TAG_ALT, "Failed to start SendBundleActivity", e);

            // If the screen can't start, the shake guard is cleared, the report is sent directly
            // with a screenshot, and a toast is shown.
            clearPendingRestart();
            postRequest(request, true);
            Toast.makeText(activity, R.string.jalvibex_toast_started_to_send_report, Toast.LENGTH_SHORT).show();
        }
    }

    private void applyReportFields(ReportFields reportFields, IssueReportingRequest request) {
        // A null summary, description or labels keeps the request's value; severity is copied
        // every time, null included.
        if(reportFields.getSummary() != null) {
            request.SendBundleInfo.Summary = reportFields.getSummary();
        }
        if(reportFields.getDescription() != null) {
            request.SendBundleInfo.Description = reportFields.getDescription();
        }
        if(reportFields.getLabels() != null) {
            request.SendBundleInfo.Labels = reportFields.getLabels();
        }
        request.SendBundleInfo.Severity = reportFields.getSeverity();
    }

    private void postRequest(IssueReportingRequest request, boolean attachScreenshot) {
        Runnable openRunnable = () -> attachVideoAndOpen(request, attachScreenshot);
        // ANR-derived requests, and calls with no current activity, skip the hierarchy capture.
        // Then video is attached with copying, the request is opened, a screenshot is added if
        // asked, and it is sent.
        if (!request.isDerivedFromAnrError() && JalvibexContext.current().getSettings().isDialogDelayed()) {
            Activity activity = ActivityTracker.get().getCurrent();
            if (activity != null) {
                ViewHierarchyCapturer.get().capture(activity, additionalDataCapture, openRunnable, 0L);
                return;
            }
        }
        openRunnable.run();
    }

    private void attachVideoAndOpen(IssueReportingRequest request, boolean attachScreenshot) {
        attachAndRun(request, true, () -> openRequestAsync(request, attachScreenshot));
    }

    private void openRequestAsync(IssueReportingRequest issueReportRequest, final boolean attachScreenshot) {
        issueReportRequest.open(() -> handleReportAttachments(attachScreenshot, issueReportRequest));
    }

    private void handleReportAttachments(boolean attachScreenshot, IssueReportingRequest request) {
        if (attachScreenshot) {
            attachScreenshot(request);
        }
        submitRequest(request, true);
    }

    /**
     * With capture active, the manager attaches video and is handed onFinished. Otherwise the
     * request only gets generation video info, and onFinished runs at once on this thread.
     */
    private void attachAndRun(IssueReportingRequest request, boolean copyVideo, @Nullable Runnable onFinished) {
        if (ScreenCaptureManager.get().isActive()) {
            ScreenCaptureManager.get().attachVideo(request, copyVideo, onFinished);
            return;
        }
        request.setGenerationVideoInfo(new CompositeVideoInfo(JalvibexContext.current().getScreenCaptureManager()));
        if (onFinished != null) {
            onFinished.run();
        }
    }

    private void submitRequest(IssueReportingRequest request, boolean send) {
        // The helper is started first when flagged active. send true sends through ReportManager;
        // false stores the request.
        if (ScreenCaptureHelper.isActive(JalvibexContext.current().getResourceStore())) {
            ScreenCaptureHelper.start(JalvibexContext.current());
        }
        if (send) {
            ReportManager.get().send(request);
            return;
        }
        ReportManager.get().store(request);
    }
}
