/*
 * Defers one of twenty-nine unrelated actions behind a single Runnable: the constructor pairs an
 * object with an integer tag, and run() uses that tag to choose which helper receives the object.
 * Both fields are final, so an instance performs the same action each time it runs and can be run
 * more than once. The caller must pass an object whose runtime type matches the cast for its tag,
 * or run() throws ClassCastException.
 */
package androidx.compose.material.ripple;

import android.os.Bundle;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.room.RoomTrackingLiveData;
import androidx.room.RoomTrackingLiveData$observer$1;

import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.installations.FirebaseInstallations;
import com.talrono.judokit.android.ui.cardentry.components.BillingDetailsFormView;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;

import java.io.File;

public final class a_2 implements Runnable {
    /**
     * Selector tag: 0 through 28 each pick a named case, and any other value, including negatives,
     * falls to the default branch.
     */
    public final int a;
    /**
     * Argument for the selected action, whose expected type depends on a, for example a Bundle for
     * tag 12 and a File array for tag 20.
     */
    public final Object b;

    /**
     * The object comes first and the tag second, the reverse of the field order; pairing an object
     * with the wrong tag compiles and fails only inside run().
     */
    public a_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch returns right after its one call, so exactly one action runs per invocation.
        switch (this.a) {
            case 0:
                RippleHostView.a((RippleHostView) this.b);
                return;
            case 1:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.b);
                return;
            case 2:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.b);
                return;
            case 3:
                Carousel.a((Carousel) this.b);
                return;
            case 4:
                // The argument is cast to RoomTrackingLiveData even though the helper is on the
                // observer class, so tag 4 expects the live data itself.
                RoomTrackingLiveData$observer$1.a((RoomTrackingLiveData) this.b);
                return;
            case 5:
                CustomMessageDialogFragment.runPostedAction((CustomMessageDialogFragment) this.b);
                return;
            case 6:
                RateBookingDialogFragment.runPostedAction((RateBookingDialogFragment) this.b);
                return;
            case 7:
                MinimumRequirementsFragment.MinimumRequirementsWebViewClient.runPostedAction((MinimumRequirementsFragment.MinimumRequirementsWebViewClient) this.b);
                return;
            case 8:
                PlaceBookingFragment.runPostedAction((PlaceBookingFragment) this.b);
                return;
            case 9:
                SelectFlightPickupFragment.runPostedAction((SelectFlightPickupFragment) this.b);
                return;
            case 10:
                DeviceInfoProvider.a((DeviceInfoProvider) this.b);
                return;
            case 11:
                // Here b is a plain value, the FlushReason to pass along, rather than an object
                // the action works on.
                AppEventQueue.b((FlushReason) this.b);
                return;
            case 12:
                UserDataStore.a((Bundle) this.b);
                return;
            case 13:
                AppEventsConversionsAPITransformerWebRequests.a((GraphRequest) this.b);
                return;
            case 14:
                CodelessMatcher.a((CodelessMatcher) this.b);
                return;
            case 15:
                CancellationTokenSource.a((CancellationTokenSource) this.b);
                return;
            case 16:
                Task.Companion.f((TaskCompletionSource) this.b);
                return;
            case 17:
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) this.b);
                return;
            case 18:
                FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) this.b);
                return;
            case 19:
                FetchedAppSettingsManager.b((FetchedAppSettingsManager.FetchedAppSettingsCallback) this.b);
                return;
            case 20:
                // Tag 20 passes a File array, while tag 21 passes the FileLruCache itself.
                FileLruCache.a((File[]) this.b);
                return;
            case 21:
                FileLruCache.b((FileLruCache) this.b);
                return;
            case 22:
                DeviceAuthDialog.f((DeviceAuthDialog) this.b);
                return;
            case 23:
                ToolTipPopup.a((ToolTipPopup) this.b);
                return;
            case 24:
                WorkInitializer.b((WorkInitializer) this.b);
                return;
            case 25:
                CarouselLayoutManager.a((CarouselLayoutManager) this.b);
                return;
            case 26:
                ((MaterialBackOrchestrator) this.b).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 27:
                FirebaseInstallations.d((FirebaseInstallations) this.b);
                return;
            case 28:
                BillingDetailsFormView.c((BillingDetailsFormView) this.b);
                return;
            // Tag 29 and every out-of-range tag land here, so an unexpected tag still calls
            // CardEntryFormView.e and throws ClassCastException if b is some other type.
            default:
                CardEntryFormView.e((CardEntryFormView) this.b);
                return;
        }
    }
}
