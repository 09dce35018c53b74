/*
 * Defers a no-argument static call: the constructor stores only a selector, and run() maps it to
 * one static method and invokes it. One class therefore covers many fire-and-forget tasks without
 * a separate Runnable for each target, and an instance repeats the same call every time it runs.
 */
package dispatch;

import com.ralvirex.premiumapp3.ui.controls.HighlightView;
import com.jalvibex.library.JalvibexInternal;
import com.jalvibex.library.crashes.CrashManager;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import kotlinx.coroutines.test.internal.TestMainDispatcherFactory;

public final class StaticCallRunnable implements Runnable {
    /**
     * Fixed at construction; 0 to 19 pick explicit cases, and every other value, negative ones
     * included, runs the default branch.
     */
    public final int selector;

    /**
     * No range check is made, so an out-of-range selector raises no error and simply chooses the
     * default target.
     */
    public StaticCallRunnable(int i) {
        this.selector = i;
    }

    @Override
    public final void run() {
        // Each case makes exactly one call and returns, so there is no fall-through; for example,
        // new StaticCallRunnable(8).run() calls AppEventQueue.f(). Several selectors share a
        // class, such as 1 to 3 for ModelManager, and differ only in the method called, so
        // renumbering cases changes which method existing callers reach.
        switch (selector) {
            case 0:
                MetadataIndexer.a();
                return;
            case 1:
                ModelManager.c();
                return;
            case 2:
                ModelManager.b();
                return;
            case 3:
                ModelManager.a();
                return;
            case 4:
                HighlightView.runDeferred();
                return;
            case 5:
                JalvibexInternal.t();
                return;
            case 6:
                CrashManager.i();
                return;
            case 7:
                AnalyticsUserIDStore.a();
                return;
            case 8:
                AppEventQueue.f();
                return;
            case 9:
                AppEventQueue.c();
                return;
            case 10:
                AppEventsLoggerImpl.Companion.a();
                return;
            case 11:
                UserDataStore.c();
                return;
            case 12:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
                return;
            case 13:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
                return;
            case 14:
                ActivityLifecycleTracker.e();
                return;
            case 15:
                ActivityLifecycleTracker.a();
                return;
            case 16:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 17:
                CrashlyticsWorker.c();
                return;
            case 18:
                SuggestedEventsManager.a();
                return;
            case 19:
                ANRDetector.a();
                return;
            // Selector 20 lands here, and so does any value outside 0 to 19, so this call also
            // serves as the target for every unmatched selector.
            default:
                TestMainDispatcherFactory.b();
                return;
        }
    }
}
