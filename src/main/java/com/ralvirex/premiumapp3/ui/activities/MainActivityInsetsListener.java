/*
 * Bridges two androidx callbacks to MainActivity: window insets go to applyWindowInsets, whose
 * return value is what the framework passes on, and the splash screen's keep-on-screen query is
 * answered by shouldKeepSplashScreen. The splash condition is evaluated repeatedly while the
 * splash is shown, so that method runs many times.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MainActivityInsetsListener
        implements OnApplyWindowInsetsListener, SplashScreen.KeepOnScreenCondition {
    public final MainActivity activity;

    public MainActivityInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return MainActivity.applyWindowInsets(activity, view, insets);
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return MainActivity.shouldKeepSplashScreen(activity);
    }
}
