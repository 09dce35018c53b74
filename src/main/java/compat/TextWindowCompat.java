/*
 * Static wrappers over text layout, editor bounds, accessibility, back navigation and Custom Tabs
 * extras, each forwarding to one platform call, constructor or cast. The Intent and Bundle readers
 * use the typed lookups that take a class, but they return Object, so callers cast the result
 * themselves.
 */
package compat;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.net.Uri;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.d;

public abstract class TextWindowCompat {
    public static LineBreakConfig.Builder createLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics getBoringMetrics(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // Requests fallback line spacing and passes null metrics so the platform allocates fresh
        // ones. The result is null when the text cannot be laid out as a single boring line, so
        // callers must check before building a BoringLayout from it.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence charSequence, TextPaint textPaint, int i, Layout.Alignment alignment, float f, float f2, BoringLayout.Metrics metrics, boolean z, boolean z2, TextUtils.TruncateAt truncateAt, int i2) {
        // The platform constructor expects the fallback-line-spacing flag last, so z2 is moved
        // after truncateAt and i2, while z stays in the include-padding slot. Swapping z and z2 at
        // a call site would silently change padding and spacing rather than fail.
        return new BoringLayout(charSequence, textPaint, i, alignment, f, f2, metrics, z, truncateAt, i2, z2);
    }

    public static AccessibilityManager.AccessibilityServicesStateChangeListener asServicesStateChangeListener(Object obj) {
        // Unchecked cast: any object that is not this listener type throws ClassCastException.
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) obj;
    }

    public static EditorBoundsInfo.Builder createEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback asOnBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object getContextImageDataUri(Intent intent) {
        // The typed lookup yields null when the extra is absent, so callers must handle a null
        // result.
        return intent.getParcelableExtra("androidx.browser.customtabs.extra.CONTEXT_IMAGE_DATA_URI", Uri.class);
    }

    public static Object getPendingIntent(Bundle bundle) {
        // Returns null when the bundle holds no value under this key.
        return bundle.getParcelable("androidx.browser.customtabs.customcontentaction.PENDING_INTENT", PendingIntent.class);
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, d backInvokedCallbackCompat) {
        // Registers at the fixed priority 1000000; callers choose the callback but never its
        // priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backInvokedCallbackCompat);
    }
}
