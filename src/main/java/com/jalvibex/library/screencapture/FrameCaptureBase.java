/*
 * Holds a capture's recording, paused and finished flags, a weak link to the owning ScreenCapture
 * and empty frame hooks that subclasses override; start must run before isRecording reports true.
 */
package com.jalvibex.library.screencapture;

import android.os.Handler;
import android.view.Display;

import androidx.annotation.NonNull;

import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.data.FrameRate;
import com.jalvibex.library.data.InternalVideoMode;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

abstract class FrameCaptureBase {
    /**
     * Held weakly so the capture never keeps its owner alive; isOwnerActive turns false once the
     * owner is collected.
     */
    protected final WeakReference<ScreenCapture> owner;
    protected final Handler handler;
    protected final CaptureCallback source;
    protected final InternalVideoMode videoMode;
    protected final Display display;
    /**
     * Volatile so a flag written on one thread is seen by the others without locking.
     */
    protected volatile boolean finished;
    protected volatile boolean paused;
    protected volatile boolean recording;

    protected long startTimeMs = 0;

    public FrameCaptureBase(@NonNull CaptureCallback source, @NonNull Handler handler, @NonNull ScreenCapture owner, @NonNull InternalVideoMode videoMode, @NonNull Display display) {
        this.source = source;
        this.handler = handler;
        this.owner = new WeakReference<>(owner);
        this.videoMode = videoMode;
        this.display = display;
    }

    @SuppressWarnings("UnusedParameters")
    public void onFrame(long index, int width, int height, long timeout, boolean repeat) {

    }

    public void stopRecording() {
        recording = false;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isResumed() {
        return !paused;
    }

    public InternalVideoMode getVideoMode() {
        return videoMode;
    }

    public final boolean isOwnerActive() {
        ScreenCapture owner = this.owner.get();
        return owner != null && owner.isRunning();
    }

    public final boolean isRecording() {
        return recording;
    }

    public void pause() {
        paused = true;
    }

    public void onFrameData(ByteBuffer buffer, int captureWidth, int captureHeight, int rowPadding, long timeout) {

    }

    /**
     * Starts from the frame duration of the configured frame rate; with a completion time given,
     * it becomes three times the time elapsed since then if that is longer. A 100 ms duration with
     * 50 ms elapsed gives max(100, 150) = 150.
     */
    public static long getCaptureIntervalMs(Long systemActivityCompletedTimeMs) {
        JalvibexContext context = JalvibexContext.getInstance();
        long durationMs = FrameRate.getFrameDurationMs(context.getRecordingSettings().getFrameRate(), 100);
        return systemActivityCompletedTimeMs == null ?
                durationMs :
                Math.max(durationMs, Math.round(3.0 * (double) (System.currentTimeMillis() - systemActivityCompletedTimeMs)));
    }

    public void resume() {
        paused = false;
    }

    @SuppressWarnings("ConstantConditions")
    public boolean start(long startTimeMs) {
        if (!recording) {
            this.startTimeMs = startTimeMs;
            if (this.startTimeMs == 0) {
                this.startTimeMs = System.currentTimeMillis();
            }
            this.recording = true;
        }

        return true;
    }

    public boolean isAvailable() {
        return true;
    }

    public void stopAt(long timeMs, boolean finalStopOfTheSession) {
        recording = false;
    }
}
