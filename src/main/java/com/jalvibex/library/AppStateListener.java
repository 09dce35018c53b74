/*
 * Sits in the composite state listener built by JalvibexInternal.registerStateListeners, so it
 * receives every state name and keeps only one. The value is an arbitrary object whose string form
 * is parsed into an app state.
 */
package com.jalvibex.library;

/**
 * Forwards "app_state" changes to JalvibexInternal on the main thread, and only while it is running.
 */
class AppStateListener implements StateChangeListener {

    private final JalvibexInternal owner;

    public AppStateListener(JalvibexInternal owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(String name, Object args) {
        if (JalvibexInternal.isRunning(owner) && "app_state".equals(name)) {
            MainThreadDispatcher.runOnMainThread(() -> handleAppState(args));
        }
    }

    private void handleAppState(Object args) {
        // Any exception from parsing or handling, and an OutOfMemoryError, is logged and the
        // change is dropped.
        try {
            EventLogger.AppState appState = EventLogger.AppState.fromValue(args.toString());
            JalvibexInternal.handleAppStateFor(owner, appState);
        } catch (Exception e) {
            JalvibexLog.error(JalvibexInternal.getLogTag(), "Failed to handle app state change.", e);
        } catch (OutOfMemoryError e) {
            JalvibexLog.error(JalvibexInternal.getLogTag(), "Failed to handle app state change.", e);
        }
    }

}
