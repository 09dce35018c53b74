/*
 * Defers a call that needs two arguments: the constructor stores two objects and a selector, and
 * run() picks one static target by selector, casts both stored objects to that target's parameter
 * types and makes the call. One Runnable class can thereby stand in for many two-argument
 * callbacks. The fields are final and set once, so an instance repeats the same call every time it
 * runs.
 */
package dispatch;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.ralvirex.materialdatetimepicker.time.RadialPickerLayout;
import com.jalvibex.library.data.IssueReportingRequest;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.login.widget.LoginButton;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;
import com.talrono.judo3ds2.ui.challenge.ChallengeActivity;
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra;
import com.talrono.judokit.android.ui.cardentry.CardEntryFragment;
import com.talrono.judokit.android.ui.cardentry.CardEntryNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import kotlinx.coroutines.channels.ProducerScope;

public final class PairedCallRunnable implements Runnable {
    /**
     * Stored untyped; its real type depends on selector and is only checked by the cast in run().
     */
    public final Object first;
    /**
     * Passed after first to the target, except in case 16 and the default branch, where the two
     * swap places.
     */
    public final Object second;
    /**
     * Chooses the target in run(): 0 to 28 match explicit cases, and every other value, negative
     * ones included, falls to the default branch.
     */
    public final int selector;

    /**
     * Nothing is validated here; a wrong type or selector only surfaces when run() executes.
     */
    public PairedCallRunnable(Object obj, Object obj2, int i) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Each case casts both objects and returns right after its one call, so no case falls
        // through. For example, new PairedCallRunnable(view, observer, 0).run() becomes
        // MetadataViewObserver.a(view, observer). A stored object of the wrong type throws
        // ClassCastException from run() rather than from the constructor.
        switch (selector) {
            case 0:
                MetadataViewObserver.a((View) first, (MetadataViewObserver) second);
                return;
            case 1:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) first, (Uri) second);
                return;
            case 2:
                ViewTransition.a((ViewTransition) first, (View[]) second);
                return;
            case 3:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) first, (Typeface) second);
                return;
            case 4:
                TransactionExecutor.a((Runnable) first, (TransactionExecutor) second);
                return;
            case 5:
                // The ArrayList and List parameters in cases 5, 11 and 24 are raw, so element
                // types go unchecked here and a wrong element type would fail only inside the
                // target.
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) first, (ArrayList) second);
                return;
            case 6:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) first, (WindowLayoutInfo) second);
                return;
            case 7:
                // The second object must be a Boolean array, not a single Boolean.
                RadialPickerLayout.runDeferredUpdate((RadialPickerLayout) first, (Boolean[]) second);
                return;
            case 8:
                IssueReportingRequest.a((IssueReportingRequest) first, (Runnable) second);
                return;
            case 9:
                AccessTokenManager.c((AccessTokenManager) first, (AccessToken.AccessTokenRefreshCallback) second);
                return;
            case 10:
                FacebookSdk.d((Context) first, (String) second);
                return;
            case 11:
                GraphRequest.Companion.a((ArrayList) first, (GraphRequestBatch) second);
                return;
            case 12:
                ProgressOutputStream.a((GraphRequestBatch.Callback) first, (ProgressOutputStream) second);
                return;
            case 13:
                AppEventQueue.d((AccessTokenAppIdPair) first, (AppEvent) second);
                return;
            case 14:
                AppEventQueue.a((AccessTokenAppIdPair) first, (SessionEventsState) second);
                return;
            case 15:
                AppEventsLoggerImpl.Companion.b((Context) first, (AppEventsLoggerImpl) second);
                return;
            case 16:
                // The argument order is reversed here: the String held in first is passed after
                // the Bundle held in second.
                String str = (String) first;
                Bundle bundle = (Bundle) second;
                CodelessLoggingEventListener.a(bundle, str);
                return;
            case 17:
                ViewIndexer.b((ViewIndexer) first, (ViewIndexer$schedule$indexingTask$1) second);
                return;
            case 18:
                ViewIndexer.a((String) first, (ViewIndexer) second);
                return;
            case 19:
                Task.Companion.b((ScheduledFuture) first, (TaskCompletionSource) second);
                return;
            case 20:
                LoginButton.b((LoginButton) first, (FetchedAppSettings) second);
                return;
            case 21:
                LoginButton.c((String) first, (LoginButton) second);
                return;
            case 22:
                JobInfoSchedulerService.a((JobInfoSchedulerService) first, (JobParameters) second);
                return;
            case 23:
                RemovalListeners.a((RemovalListener) first, (RemovalNotification) second);
                return;
            case 24:
                UserMetadata.b((UserMetadata) first, (List) second);
                return;
            case 25:
                DeviceCacheManager.a((DeviceCacheManager) first, (Context) second);
                return;
            case 26:
                AppStartTrace.a((AppStartTrace) first, (TraceMetric.Builder) second);
                return;
            case 27:
                RemoteConfigKt$configUpdates$1$registration$1.a((ProducerScope) first, (ConfigUpdate) second);
                return;
            case 28:
                ChallengeActivity.k((ChallengeActivity) first, (ChallengeExtra) second);
                return;
            // Reached by any selector other than 0 to 28. Like case 16, it reverses the order:
            // second, the fragment, goes first and first, the navigation, goes last. So new
            // PairedCallRunnable(navigation, fragment, 29) calls CardEntryFragment.c(fragment,
            // navigation).
            default:
                CardEntryNavigation cardEntryNavigation = (CardEntryNavigation) first;
                CardEntryFragment.c((CardEntryFragment) second, cardEntryNavigation);
                return;
        }
    }
}
