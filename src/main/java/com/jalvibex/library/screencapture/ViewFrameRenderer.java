/*
 * Captures frames of the app's own windows by drawing their view trees in software onto a
 * bitmap-backed canvas, for video recording and for one-shot captures. In video mode, start
 * schedules refreshRunnable, captureFrame takes RenderLock and calls obtainNextFrame, and
 * obtainNextFrame always posts obtainNextFrameRunnable on the handler. That runnable copies the
 * bitmap into the pixel buffer, hands it to source.onFrameAvailable and schedules the next
 * refresh, so the loop runs until isOwnerActive turns false. lastDrawTime is shared state: null
 * means no new frame was drawn this round. Below API 28, reflection is used to pause ripple
 * effects, detect running animators and draw children of supported containers one by one.
 */
package com.jalvibex.library.screencapture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jalvibex.library.AnimationDuration;
import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.CanvasProvider;
import com.jalvibex.library.CaptureMode;
import com.jalvibex.library.CollectionUtils;
import com.jalvibex.library.ActivityTracker;
import com.jalvibex.library.AnimationStateListener;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.ContextProvider2;
import com.jalvibex.library.Debouncer;
import com.jalvibex.library.FrameBuffer;
import com.jalvibex.library.FrameCounter;
import com.jalvibex.library.FrameWriter;
import com.jalvibex.library.MainThreadDispatcher;
import com.jalvibex.library.RectUtils;
import com.jalvibex.library.ReflectionUtils;
import com.jalvibex.library.ScreenshotListenerRegistry;
import com.jalvibex.library.ViewCompatHelper;
import com.jalvibex.library.WindowManagerReflection;
import com.jalvibex.library.data.ActivityThemeInfo;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.gui.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

@SuppressWarnings({"deprecation", "JavaReflectionMemberAccess", "PrivateApi", "SoonBlockedPrivateApi"})
final class ViewFrameRenderer extends BitmapFrameCapture {

    // Set by start and cleared in drawViewToCanvas after the first fallback draw, so the extra
    // background pass there runs at most once per start.
    private volatile boolean isCapturing;
    // Latched when drawBackground reports an unsupported-API error; drawViewToCanvas then skips
    // its extra background pass.
    private boolean backgroundDrawFailed;
    // Latched after one failure to read the dependency-sorted children, so later calls fall back
    // to plain child order without retrying reflection.
    private boolean coordinatorSortFailed = false;
    // Latched after an unsupported-API error; drawViewWithoutBackground then always returns false
    // and every view goes through View.draw.
    private boolean noBackgroundDrawFailed = false;
    // Fed by pauseListener and read by isAnimating; both sides lock on this object, so the
    // listener and the capture thread never touch it at once.
    private final Debouncer scrollDebouncer = new Debouncer(250, Debouncer.DebounceTrigger.OnFalse);

    // Ripple drawables whose animation state is cleared while drawing and restored afterwards
    private final ArrayList<RippleDrawable> rippleDrawables = new ArrayList<>();
    // Parallel to rippleDrawables by index: rippleStates.get(i) holds what was cleared from
    // rippleDrawables.get(i). Entries are reused across frames and the list only grows.
    private final ArrayList<RippleState> rippleStates = new ArrayList<>();
    // Views whose ripple state was cleared; restoreViewsState invalidates them so they redraw with
    // the restored state.
    private final ArrayList<View> animatedViews = new ArrayList<>();
    // Keyed by a window's root view and filled by collectChildViews; drawViewTree reads the list
    // and clears it after drawing. Weak keys let detached windows drop out without explicit
    // removal.
    private final WeakHashMap<View, List<View>> childViewsByParent = new WeakHashMap<>();
    // Scratch list for getViewsFromWindowManager, cleared in its finally block so no view
    // references are held between frames.
    private final ArrayList<View> windowViews = new ArrayList<>();
    // Scratch rect that drawViewTree refills for each child before calling drawView, which reads
    // it right away through updateFrameRect.
    private final Rect tempRect = new Rect();
    // One-shot flag so the AnimationHandler lookup runs only once, even when it fails.
    private boolean animationHandlerReady;
    // Live list read through reflection; set back to null after any iteration error, which turns
    // hasRunningAnimations off for good because the lookup is not retried.
    private List<?> animationCallbacks;
    // True means a collect or restore step failed; nothing in this class resets it, so after one
    // failure ripple pausing and restoring are skipped from then on.
    private boolean restoreNeeded;
    // Reset at the start of drawViews and set by collectRippleDrawables when a ripple is still
    // running or pending; it stops the tree walk and drops the frame.
    private boolean hasActiveAnimation;

    // Uses tryLock (lockTaken false), so if RenderLock is busy the capture is rescheduled instead
    // of blocking the posting thread.
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            captureFrame(CaptureMode.Video, false);
        }
    };

    // Runs on the handler after each video capture to deliver the frame and keep the capture loop
    // going.
    private final Runnable obtainNextFrameRunnable = new Runnable() {
        @Override
        public void run() {
            RenderLock.lock();

            try {
                // Returning here posts nothing, which is what ends the capture loop.
                if (!isOwnerActive()) {
                    return;
                }

                // Scheduling the next refresh before delivering means an exception in
                // onFrameAvailable does not stop the loop.
                MainThreadDispatcher.postDelayed(refreshRunnable, FrameCaptureBase.getCaptureIntervalMs(lastDrawTime));
                int rotation = DeviceInfoProvider.getInstance().getScreenRotation();
                Size screenSize = DeviceInfoProvider.getInstance().getScreenSize();

                // lastDrawTime is non-null only when obtainNextFrame finished a frame; otherwise
                // the current time and a true flag are passed instead.
                if (lastDrawTime != null) {
                    // When the frame counter is inactive no pixels were drawn, so the buffer is
                    // passed on unchanged.
                    if (frameCounter.isActive()) {
                        ((Buffer) buffer).rewind();
                        // copyPixelsToBuffer writes from the buffer's current position and
                        // advances it, so without the rewind above the second frame would run past
                        // the end.
                        bitmap.copyPixelsToBuffer(buffer);
                    }

                    source.onFrameAvailable(
                            buffer,
                            pixelEncoder,
                            frameCounter,
                            lastDrawTime,
                            false,
                            rotation,
                            screenSize,
                            display);
                } else {
                    source.onFrameAvailable(
                            buffer,
                            pixelEncoder,
                            frameCounter,
                            System.currentTimeMillis(),
                            true,
                            rotation,
                            screenSize,
                            display);
                }
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught as well so one oversized frame does not kill the
                // handler thread.
                JalvibexLog.error(logTag, "mObtainNextFrameRunnable failed", e);
            } finally {
                RenderLock.unlock();
            }
        }
    };

    // Any scroll in a registered window marks fastTimer pending; while throttling is enabled,
    // isAnimating then reports true and frames are skipped.
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            synchronized (fastTimer) {
                fastTimer.setPending(true);
            }
        }
    };

    // Forwards the running state from the screenshot listener registry into scrollDebouncer, which
    // isAnimating also treats as a reason to skip frames.
    private final AnimationStateListener pauseListener = new AnimationStateListener() {
        @Override
        public void onAnimationStateChanged(boolean running) {
            synchronized (scrollDebouncer) {
                scrollDebouncer.update(running);
            }
        }
    };

    public ViewFrameRenderer(
            @NonNull CaptureCallback callback,
            @NonNull Handler handler,
            @NonNull ScreenCapture source,
            @NonNull InternalVideoMode mode,
            @NonNull Display display) {
        super(callback, handler, source, mode, display);
    }

    public FrameCounter getConfig() {
        return frameCounter;
    }

    public ByteBuffer getPixelBuffer() {
        return buffer;
    }

    public FrameBuffer getFrameBuffer() {
        return pixelEncoder;
    }

    // One-shot capture that returns true only when a frame was drawn, and always false above API
    // 27 (O_MR1). It waits for RenderLock, and because the mode is SingleFrame the canvas is
    // cleared first and no follow-up runnable is posted. When the frame counter is active, the
    // pixels are copied into the buffer.
    public boolean captureSingleFrame() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return false;
        }

        CaptureMode mode = CaptureMode.SingleFrame;
        updateScale(mode);
        captureFrame(mode, true);

        if (lastDrawTime == null) {
            return false;
        }

        if (frameCounter.isActive()) {
            ((Buffer) buffer).rewind();
            bitmap.copyPixelsToBuffer(buffer);
        }

        return true;
    }

    @Override
    public boolean start(long endOfCaptureMs) {
        isCapturing = true;
        // The first video frame follows after 50 ms; later ones are paced by
        // obtainNextFrameRunnable.
        updateScale(CaptureMode.Video);
        MainThreadDispatcher.postDelayed(refreshRunnable, 50);

        // The registry may be absent; the capture then runs without the pause signal feeding
        // scrollDebouncer.
        ScreenshotListenerRegistry registry = JalvibexContext.getInstance().getScreenshotListenerRegistry();
        if (registry != null) {
            registry.addListener(pauseListener);
        }

        return super.start(endOfCaptureMs);
    }

    @Override
    public void stopRecording() {
        // Releases the bitmap's pixel memory right away instead of waiting for garbage collection.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // With frameWriter and rotation null, the next frame treats the writer as unchanged and
        // the window list as new, so scroll listeners are attached again.
        frameWriter = null;
        rotation = null;
    }

    @SuppressWarnings({"ConstantConditions"})
    private void captureFrame(CaptureMode captureMode, boolean lockTaken) {
        if (lockTaken) {
            RenderLock.lock();
        } else {
            boolean lockAcquired = RenderLock.getLock().tryLock();

            if (!lockAcquired) {
                MainThreadDispatcher.postDelayed(refreshRunnable,
                        FrameCaptureBase.getCaptureIntervalMs(null));
                return;
            }
        }

        try {
            obtainNextFrame(captureMode);
        } finally {
            RenderLock.unlock();
        }
    }

    // Draws one frame into the shared canvas and sets lastDrawTime only when the result may be
    // delivered. Each early exit leaves lastDrawTime null, and in video mode the finally block
    // always posts obtainNextFrameRunnable.
    private void obtainNextFrame(CaptureMode captureMode) {
        // Single-frame captures go ahead even when the owner is inactive.
        if (!isOwnerActive() && captureMode == CaptureMode.Video) {
            return;
        }

        try {
            // Cleared first so that every early return and every failure reports no new frame.
            lastDrawTime = null;
            frameCounter.update(JalvibexContext.getInstance());
            resizeCanvas(captureMode);

            // With the counter inactive nothing is drawn, but lastDrawTime is still set so a frame
            // is delivered without a pixel copy.
            if (frameCounter.isActive()) {
                // Do not update the frame while some animation is running
                if (hasRunningAnimations()) {
                    // handled in the finally block
                    return;
                }

                // Only the activity tracked for this display is drawn; with none, the round is
                // skipped.
                Activity activity = ActivityTracker.getInstance().getActivity(display.getDisplayId());
                if (activity == null) {
                    // handled in the finally block
                    return;
                }

                List<View> viewsToDraw = getViewsForActivity(activity);
                boolean windowsCaptured = !CollectionUtils.isEmpty(viewsToDraw);

                if (windowsCaptured) {
                    // lastIndex is -1 before the first drawn frame. For example, going from 1
                    // window to 2 when a dialog opens marks mediumTimer, which makes drawViews
                    // treat any exiting ripple as active.
                    if (lastIndex != -1 && lastIndex != viewsToDraw.size()) {
                        // the number of windows changed, trigger the medium timer
                        mediumTimer.setPending(true);
                    }

                    lastIndex = viewsToDraw.size();
                    lastDrawTime = System.currentTimeMillis();
                    boolean clear = false;
                    FrameWriter newFrameWriter = FrameWriter.current();
                    // List.hashCode mixes the elements' hashes in order, so a window set that
                    // changes in content or order usually gives a different value, which is stored
                    // in rotation.
                    int newRotation = viewsToDraw.hashCode();
                    boolean frameWriterChanged = frameWriter != null && newFrameWriter != frameWriter;

                    // Clearing to black on a single frame, a writer change or a new window set
                    // keeps pixels of closed windows out of the frame.
                    if (captureMode == CaptureMode.SingleFrame || frameWriterChanged) {
                        clear = true;
                    } else if (rotation != null && rotation != newRotation) {
                        clear = true;
                    }

                    if (clear) {
                        canvas.drawRGB(0, 0, 0);
                    }

                    // Re-registers scroll listeners whenever the window set is new or has changed;
                    // addScrollListeners removes first, so a window never gets two registrations.
                    if (rotation == null || rotation != newRotation) {
                        addScrollListeners(viewsToDraw);
                    }

                    frameWriter = newFrameWriter;
                    rotation = newRotation;

                    if (frameWriterChanged) {
                        // slowTimer is pending after a writer change, so isAnimating skips frames
                        // for a while (when throttling is enabled).
                        slowTimer.setPending(true);
                    }

                    // Even a skipped frame has cleared the canvas and updated state above; only
                    // drawing and delivery are left out.
                    if (isAnimating()) {
                        lastDrawTime = null;
                        return;
                    }

                    drawViews(viewsToDraw, newFrameWriter);
                }
            } else {
                if (bitmap == null) {
                    resizeCanvas(captureMode);
                }

                lastDrawTime = System.currentTimeMillis();
            }
        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(logTag, "mObtainNextFrameRunnable failed", e);
            lastDrawTime = null;
        } finally {
            // Posting in finally keeps the loop alive after early returns and exceptions alike.
            if (captureMode == CaptureMode.Video) {
                handler.post(obtainNextFrameRunnable);
            }
        }
    }

    // Draws each window in list order, later ones over earlier ones. Below API 28 it pauses
    // ripples before each window and restores them after. It drops the frame by nulling
    // lastDrawTime if a ripple is still active or FrameWriter changes partway through.
    private void drawViews(List<View> viewsToDraw, FrameWriter newFrameWriter) {
        hasActiveAnimation = false;
        // Read once so every window in this frame uses the same rule for exiting ripples.
        boolean checkMediumTimer = mediumTimer.isPending();

        for (int i = 0; i < viewsToDraw.size(); i++) {
            View view = viewsToDraw.get(i);

            if (!restoreNeeded) {
                restoreNeeded = !collectAnimatedViews(view, checkMediumTimer);
            }

            // Paused ripples are restored before leaving so the app's views are not left without
            // their ripple state.
            if (hasActiveAnimation) {
                lastDrawTime = null;

                if (!restoreNeeded) {
                    restoreNeeded = !restoreViewsState();
                }

                break;
            }

            // A writer change during drawing would mix two layouts in one bitmap, so the frame is
            // abandoned.
            if (FrameWriter.current() != newFrameWriter) {
                lastDrawTime = null;

                if (!restoreNeeded) {
                    restoreNeeded = !restoreViewsState();
                }

                break;
            }

            // Only the side effect is used: for a supported container it fills childViewsByParent
            // for this window, which drawViewTree then uses.
            hasAnimatedChild(view, view);

            Rect defaultRect;
            // Below API 28 the frame comes from ViewUtils first; getDecorViewRect is the fallback,
            // and if both fail the rect stays null and updateFrameRect accepts only screen-sized
            // views.
            if (Build.VERSION.SDK_INT < 28) {
                defaultRect = ViewUtils.getDecorViewWinFrame(view);
            } else {
                defaultRect = null;
            }

            if (defaultRect == null) {
                try {
                    defaultRect = getDecorViewRect(view, false);
                } catch (Exception e) {
                    JalvibexLog.error(logTag, "Failed to get decor view rect via " +
                            "getDecorViewRect()", e);
                }
            }

            // Only a failure on the last, topmost window drops the frame. For example, with 3
            // windows a failure at index 2 nulls lastDrawTime, but one at index 0 does not.
            if (!drawViewTree(view, defaultRect, newFrameWriter)) {
                if (i == viewsToDraw.size() - 1) {
                    lastDrawTime = null;
                }
            }

            // Restoring after each window means ripple state is never left cleared across windows
            // or frames.
            if (!restoreNeeded) {
                restoreNeeded = !restoreViewsState();
            }
        }
    }

    // With a collected child list, the root is drawn background-only and each listed child is
    // drawn in full at its own offset; without one, the whole tree is drawn in one pass. In the
    // first case the result is true when any child was drawn, and the root's own result is not
    // used.
    private boolean drawViewTree(View parent, Rect defaultRect, FrameWriter newFrameWriter) {
        List<View> children = childViewsByParent.get(parent);
        boolean hasChildren = !CollectionUtils.isEmpty(children);
        boolean result = drawView(parent, defaultRect, newFrameWriter, hasChildren);

        if (!hasChildren) {
            return result;
        }

        boolean childrenDrawn = false;

        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            // Child positions are measured from the window's rect, or from the bitmap origin when
            // the window rect is unknown.
            if (defaultRect != null) {
                tempRect.set(defaultRect);
            } else {
                tempRect.setEmpty();
            }
            // For example, with the window at top 100, a child at left 20 and top 30 inside a
            // container at top 50 under the root gives left 20 and top 180, then right and bottom
            // from the child's size.
            offsetRectToView(parent, child, tempRect);
            tempRect.right = tempRect.left + child.getWidth();
            tempRect.bottom = tempRect.top + child.getHeight();
            childrenDrawn |= drawView(child, tempRect, newFrameWriter, false);
        }
        
        // Cleared so that the next frame draws children separately only if collectChildViews fills
        // the list again.
        children.clear();

        return childrenDrawn;
    }

    // swaps the activity window with the topmost popup window above it
    private static void sortActivityViewsTop(ArrayList<View> views, Activity activity) {
        // For example, [X, Act, P1, D, P2] with P2 the topmost popup becomes [X, P2, P1, D, Act].
        // If no popup is found above the activity, the index stays 0, which is not greater, and
        // nothing moves.
        int activityViewPos = indexOfActivityView(views, activity);
        // Nothing to do when the activity window is absent or already last.
        if (activityViewPos < 0 || activityViewPos >= views.size() - 1) {
            return;
        }

        int newActivityViewPos = 0;

        for(int i = views.size() - 1; i >= activityViewPos; i--) {
            if (isPopupWindow(views.get(i))) {
                newActivityViewPos = i;
                break;
            }
        }

        if (newActivityViewPos > activityViewPos) {
            View tempView = views.get(activityViewPos);
            views.set(activityViewPos, views.get(newActivityViewPos));
            views.set(newActivityViewPos, tempView);
        }
    }

    // moves each dialog window behind the window of the activity it belongs to
    private static void sortDialogsAfterActivities(ArrayList<View> views) {
        // TYPE_BASE_APPLICATION + 1 is TYPE_APPLICATION. Such a window whose context wraps an
        // activity that appears later in the list is swapped with that activity's window, so it
        // comes after it and, since windows are drawn in list order, over it.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // The cast holds because collectViewsForWindows only adds views whose layout params
            // are WindowManager.LayoutParams.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION + 1
                    && view.getContext() instanceof ContextThemeWrapper) {
                ContextWrapper context = (ContextThemeWrapper) view.getContext();
                if (context.getBaseContext() instanceof Activity) {
                    int activityViewPos = indexOfActivityView(views, (Activity) context.getBaseContext());
                    if (activityViewPos > i) {
                        views.set(i, views.get(activityViewPos));
                        views.set(activityViewPos, view);
                    }
                }
            }
        }
    }

    // Returns the index of the first TYPE_BASE_APPLICATION window whose view resolves to this
    // activity, or -1 if none does.
    private static int indexOfActivityView(ArrayList<View> views, Activity activity) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                Activity viewActivity = ViewUtils.findActivity(view);
                if (viewActivity == activity) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void collectWindowViews(List<?> viewsObject, Activity currentActivity, ArrayList<View> views) {
        // An empty window list is left as is, without sorting.
        if (!viewsObject.isEmpty()) {
            collectViewsForWindows(viewsObject, views);
            sortActivityViewsTop(views, currentActivity);
            sortDialogsAfterActivities(views);
        }
    }

    // Builds the window list with a parallel list of order keys. Non-activity windows are appended
    // with key 0. Activity windows are inserted by the order key found in the activity registry
    // and are dropped when they have no key.
    private void collectViewsForWindows(List<?> viewsObject, ArrayList<View> views) {
        // windowOrderKeys must stay index-aligned with views, which the caller clears before this
        // call.
        windowOrderKeys.clear();
        activityEntries.clear();
        // The registry is copied again on every call, so order keys reflect the activities
        // registered at this frame.
        JalvibexContext.getInstance().getActivityRegistry().copyEntriesTo(activityEntries);

        for (int i = 0; i < viewsObject.size(); i++) {
            View view = (View) viewsObject.get(i);

            if (view != null && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    Activity activity = ViewUtils.findActivity(view);

                    if (activity != null) {
                        String instanceKey = ObjectUtils.getInstanceKey(activity);
                        Long orderKey = findOrderKey(activityEntries, instanceKey);

                        // activity windows are kept sorted by their order key
                        if (orderKey != null) {
                            insertByOrderKey(views, windowOrderKeys, view, orderKey);
                        }
                    }
                } else {
                    views.add(view);
                    windowOrderKeys.add(Long.valueOf(0L));
                }
            }
        }
    }

    // Inserts before the first key that is not smaller. For example, keys [0, 5, 0] with key 3
    // give [0, 3, 5, 0]; with key 7, the new view is appended.
    private static void insertByOrderKey(ArrayList<View> views, ArrayList<Long> orderKeys, View view, Long orderKey) {
        int i;
        for (i = 0; i < views.size() && orderKeys.get(i).longValue() < orderKey; i++) {}
        views.add(i, view);
        orderKeys.add(i, orderKey);
    }

    // Depth-first walk that pauses ripple backgrounds and stops as soon as an active one is found.
    // It returns false only after a reflection failure, once partial pauses have been undone and
    // the lists cleared. At API 28 and above it does nothing and returns true.
    private boolean collectAnimatedViews(View view, boolean checkMediumTimer) {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }

        if (view == null) {
            return true;
        }

        try {
            collectViewAnimations(view, checkMediumTimer);
        } catch (Exception e) {
            JalvibexLog.error(logTag, "Failed to find views with animations", e);
            // Undoes ripples already paused in this walk before reporting failure.
            restoreViewsState();
            animatedViews.clear();
            rippleDrawables.clear();
            return false;
        }

        // Children are visited only while no active animation has been found; one hit ends the
        // whole walk.
        if (!hasActiveAnimation && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (!collectAnimatedViews(viewGroup.getChildAt(i), checkMediumTimer)) {
                    return false;
                }

                if (hasActiveAnimation) {
                    return true;
                }
            }
        }

        return true;
    }

    private void collectViewAnimations(View view, boolean checkMediumTimer) throws NoSuchFieldException, IllegalAccessException {
        // Only the background drawable is inspected for ripples.
        collectRippleDrawables(view, view.getBackground(), checkMediumTimer);
    }

    // Writes back each paused ripple from the state at the same index, then invalidates the
    // affected views. Returns false if reflection fails.
    private boolean restoreViewsState() {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }

        try {
            for (int i = 0; i < rippleDrawables.size(); i++) {
                RippleDrawable rippleDrawable = rippleDrawables.get(i);
                RippleState rippleState = rippleStates.get(i);
                rippleState.restoreState(rippleDrawable);
            }

            for (int i = 0; i < animatedViews.size(); i++) {
                View animatedView = animatedViews.get(i);
                animatedView.invalidate();
            }
        } catch (Exception e) {
            JalvibexLog.error(logTag, "Failed to restore views state", e);
            return false;
        } finally {
            // Cleared even on failure so a later call cannot restore stale entries twice;
            // rippleStates is kept for reuse.
            rippleDrawables.clear();
            animatedViews.clear();
        }

        return true;
    }

    // Unwraps drawable containers recursively to reach RippleDrawables. A running or pending
    // ripple, or one with exiting ripples while mediumTimer is pending, marks the frame active. A
    // ripple that has only finished exiting ripples has its state saved and cleared, so the frame
    // is drawn without it.
    private void collectRippleDrawables(View view, Drawable background, boolean checkMediumTimer) throws NoSuchFieldException, IllegalAccessException {
        if (background == null) {
            return;
        }

        if (background instanceof RippleDrawable) {
            RippleDrawable rippleDrawable = (RippleDrawable) background;
            Field mRunningField = ViewReflection.getRippleRunningField();
            Field mPendingField = ViewReflection.getRipplePendingField();
            int animationsCount = ViewReflection.getExitingRipplesCountField().getInt(rippleDrawable);
            boolean isRunning = mRunningField.getBoolean(rippleDrawable);
            // Pending is read only when not running; either one alone makes the ripple count as
            // animating.
            boolean isPending = !isRunning && mPendingField.getBoolean(rippleDrawable);
            boolean isAnimating = isRunning || isPending;

            if (isAnimating || animationsCount > 0) {
                // For example, running false, pending false, 2 exiting ripples and mediumTimer
                // pending makes the frame active; without mediumTimer, the exiting ripples are
                // inspected one by one.
                if (isAnimating || checkMediumTimer) {
                    hasActiveAnimation = true;
                    return;
                }

                if (animationsCount > 0) {
                    Field mExitingRipplesField = ViewReflection.getExitingRipplesField();
                    if (mExitingRipplesField != null) {
                        try {
                            Object[] mExitingRipples = (Object[]) mExitingRipplesField.get(rippleDrawable);
                            if (mExitingRipples != null) {
                                for (int i = 0; i < mExitingRipples.length; i++) {
                                    Object mExitingRipple = mExitingRipples[i];

                                    if (mExitingRipple != null) {
                                        Field mRunningField1 = ViewReflection.getExitingRippleRunningField(mExitingRipple);
                                        if (mRunningField1 != null) {
                                            // An exiting ripple that has not started running yet
                                            // counts as an active animation.
                                            boolean areRipplesPending = !mRunningField1.getBoolean(mExitingRipple);
                                            if (areRipplesPending) {
                                                hasActiveAnimation = true;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure here is logged and treated as nothing pending, so the
                            // ripple is paused below anyway.
                            JalvibexLog.error(logTag, e.getMessage(), e);
                        }
                    }

                    // The state is saved at the index the drawable just took, which keeps both
                    // lists aligned for restoreViewsState.
                    rippleDrawables.add(rippleDrawable);
                    RippleState rippleState = getRippleState(rippleDrawables.size() - 1);
                    rippleState.saveState(rippleDrawable);
                    animatedViews.add(view);
                }
            }
        } else if (background instanceof DrawableWrapper) {
            // From API 23, InsetDrawable, ClipDrawable, RotateDrawable and ScaleDrawable extend
            // DrawableWrapper, so the branches below see them only when this branch does not
            // match.
            collectRippleDrawables(view, ((DrawableWrapper) background).getDrawable(), checkMediumTimer);
        } else if (background instanceof InsetDrawable) {
            collectRippleDrawables(view, ((InsetDrawable) background).getDrawable(), checkMediumTimer);
        } else if (background instanceof ClipDrawable && background.getConstantState() != null) {
            // The inner drawable of a ClipDrawable is read through a reflected field of its
            // constant state; if the field is missing, the search stops here.
            Field mDrawableState = ViewReflection.getDrawableStateField(background.getConstantState().getClass());

            if (mDrawableState != null) {
                Object drawableState = mDrawableState.get(background.getConstantState());

                if (drawableState instanceof Drawable) {
                    collectRippleDrawables(view, (Drawable) drawableState, checkMediumTimer);
                }
            }
        } else if (background instanceof RotateDrawable) {
            collectRippleDrawables(view, ((RotateDrawable) background).getDrawable(), checkMediumTimer);
        } else if (background instanceof ScaleDrawable) {
            collectRippleDrawables(view, ((ScaleDrawable) background).getDrawable(), checkMediumTimer);
        } else if (background instanceof LayerDrawable) {
            // RippleDrawable is itself a LayerDrawable, but its branch comes first, so this branch
            // only walks the layers of other layer drawables.
            LayerDrawable layerDrawable = (LayerDrawable) background;
            int count = layerDrawable.getNumberOfLayers();

            for (int i = 0; i < count; i++) {
                Drawable drawable = layerDrawable.getDrawable(i);
                collectRippleDrawables(view, drawable, checkMediumTimer);
            }
        }
    }

    // Grows the list lazily. For example, with size 2 and index 4, three new states are added and
    // the fifth is returned.
    private RippleState getRippleState(int index) {
        while (index >= rippleStates.size()) {
            rippleStates.add(new RippleState());
        }

        return rippleStates.get(index);
    }

    // Holds four reflected values of one RippleDrawable. saveState reads each value and sets it to
    // false or null, and restoreState writes the saved values back, so calls must come in
    // save-then-restore pairs on the same drawable.
    public static class RippleState {
        boolean boundsFlag;
        boolean pressedFlag;
        Object hotspot;
        Object maskBitmap;

        private RippleState() {}

        public void saveState(RippleDrawable ripple) throws NoSuchFieldException, IllegalAccessException {
            boundsFlag = ViewReflection.getRippleRunningField().getBoolean(ripple);
            ViewReflection.getRippleRunningField().setBoolean(ripple, false);

            pressedFlag = ViewReflection.getRipplePendingField().getBoolean(ripple);
            ViewReflection.getRipplePendingField().setBoolean(ripple, false);

            hotspot = ViewReflection.getHotspotField().get(ripple);
            ViewReflection.getHotspotField().set(ripple, null);

            maskBitmap = ViewReflection.getMaskField().get(ripple);
            ViewReflection.getMaskField().set(ripple, null);
        }

        public void restoreState(RippleDrawable ripple) throws NoSuchFieldException, IllegalAccessException {
            ViewReflection.getRippleRunningField().setBoolean(ripple, boundsFlag);
            ViewReflection.getRipplePendingField().setBoolean(ripple, pressedFlag);
            ViewReflection.getHotspotField().set(ripple, hotspot);
            ViewReflection.getMaskField().set(ripple, maskBitmap);
        }
    }

    // Returns false unless frame throttling is on in either the context or its options. Otherwise
    // any of a pending fast timer (scrolling), a pending slow timer (writer change) or an active
    // debouncer makes it true.
    private boolean isAnimating() {
        if (!(JalvibexContext.getInstance().isFrameThrottlingEnabled()
                || JalvibexContext.getInstance().getOptions().isFrameThrottlingEnabled())) {
            return false;
        }

        boolean isFastActive;
        boolean isScrolling;
        boolean result;

        synchronized (fastTimer) {
            isFastActive = fastTimer.isPending();
        }

        synchronized (scrollDebouncer) {
            isScrolling = scrollDebouncer.isActive();
        }

        result = isFastActive || slowTimer.isPending() || isScrolling;

        return result;
    }

    // Places the view inside the bitmap by copying the writer's base bounds into spareBounds and,
    // for a rect that is not screen-sized, offsetting and sizing it by the rect divided by scale.
    // For example, scale 2 and rect (0,200)-(540,1200) add 100 to top and give 270 by 500. It
    // returns false when there is no rect and the view is not screen-sized.
    private boolean updateFrameRect(View view, Rect viewRect, FrameWriter writer) {
        Rect screenBounds = writer == FrameWriter.Landscape ? topBounds : leftBounds;
        RectUtils.copy(screenBounds, spareBounds);

        if (viewRect == null && !SizeUtils.isSameSize(view.getWidth(), screenSize.getWidth(), view.getHeight(), screenSize.getHeight())) {
            JalvibexLog.warning(logTag, "viewRect is null in updateFrameBitmap() method");
            return false;
        }

        if (viewRect != null && !SizeUtils.isSameSize(viewRect.width(), screenSize.getWidth(), viewRect.height(), screenSize.getHeight())) {
            // Offsets are truncated by the int cast while sizes are rounded.
            spareBounds.left += (int) (viewRect.left / scale);
            spareBounds.top += (int) (viewRect.top / scale);
            spareBounds.right = spareBounds.left + Math.round(viewRect.width() / scale);
            spareBounds.bottom = spareBounds.top + Math.round(viewRect.height() / scale);
        }

        return true;
    }

    // Returns the activity's decor view only when the activity is usable, not excluded and its
    // decor view is attached; the view's drawing cache is switched off if it was on.
    private static View getDecorView2(Activity activity) {
        View decorView = null;

        if (ViewUtils.canBeUsed(activity) && activity.getWindow() != null) {
            if (isExcludedActivity(activity)) {
                return null;
            }

            decorView = activity.getWindow().getDecorView();

            if (decorView != null && ViewUtils.isAttachedToWindowSafe(decorView)) {
                if (decorView.isDrawingCacheEnabled()) {
                    decorView.setDrawingCacheEnabled(false);
                }
            } else {
                decorView = null;
            }
        }

        return decorView;
    }

    // Draws one view at spareBounds. A zero-sized view counts as drawn; a view that is not laid
    // out, not attached or not shown fails. A hardware-bitmap error is retried through a
    // CanvasProvider on the same bitmap, and any other error is rethrown.
    private boolean drawView(View view, Rect viewRect, FrameWriter writer, boolean drawBackgroundOnly) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // views without a size have nothing to draw, just ignore them
            return true;
        }

        if (!(ViewUtils.isLaidOutSafe(view, true) && ViewUtils.isAttachedToWindowSafe(view) && view.isShown())) {
            return false;
        }

        if (!updateFrameRect(view, viewRect, writer)) {
            return false;
        }

        // The save count returned here lets the finally block undo the transform even when drawing
        // throws.
        int savedState = applyCanvasTransform(canvas, view);

        try {
            drawViewToCanvas(view, drawBackgroundOnly, canvas);
        } catch (Exception e) {
            // hardware bitmaps cannot be drawn on a software canvas, so draw again through the canvas provider
            if ("Software rendering doesn't support hardware bitmaps".equals(e.getMessage())) {
                CanvasProvider canvasProvider = new CanvasProvider();
                try {
                    // The failed draw can leave its own saves on the canvas, so the view's area
                    // is cleared in bitmap coordinates from the state saved before the transform.
                    canvas.restoreToCount(savedState);
                    canvas.save();
                    canvas.clipRect(spareBounds);
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    canvas.restore();
                    Canvas drawCanvas = canvasProvider.obtainCanvas(bitmap);
                    // The provider's canvas is new, so the same scale and offset are applied to
                    // it.
                    applyCanvasTransform(drawCanvas, view);
                    drawViewToCanvas(view, drawBackgroundOnly, drawCanvas);
                    canvasProvider.finishDrawing();
                } finally {
                    canvasProvider.release();
                }
            } else {
                JalvibexLog.error(logTag, "view draw failed", e);
                // Rethrown so obtainNextFrame's catch drops the frame.
                throw e;
            }
        } finally {
            canvas.restoreToCount(savedState);
        }

        return true;
    }

    // Saves the canvas, then scales by 1/scale and translates by spareBounds times scale, so after
    // scaling the view's origin lands at spareBounds in bitmap pixels. For example, scale 2 and
    // left 100 translate 200 view units, which is 100 pixels. Returns the save count for
    // restoreToCount.
    private int applyCanvasTransform(Canvas canvas, View view) {
        int savedState = canvas.save();
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(spareBounds.left * scale, spareBounds.top * scale);

        // Below a scale factor of 1, the filter clears the anti-alias, dither, subpixel and linear
        // text flags on paints drawn through this canvas; it is created once and reused.
        if (JalvibexContext.getInstance().getVideoOptions().getScaleFactor() < 1.0) {
            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(
                        Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG |
                                Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG,
                        0
                );
            }
            canvas.setDrawFilter(drawFilter);
        }

        // A nonzero drawing-cache background color is painted under the view, and the shared
        // paint's color is put back afterwards.
        int viewBackgroundColor = view.getDrawingCacheBackgroundColor();
        if (viewBackgroundColor != 0) {
            int color = paint.getColor();
            paint.setColor(viewBackgroundColor);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint);
            paint.setColor(color);
        }

        return savedState;
    }

    // Draws only the background for a root whose children are drawn separately. Otherwise it first
    // tries content and overlay without the background, then falls back to View.draw. The first
    // fallback after start paints the background through reflection before that.
    private void drawViewToCanvas(View view, boolean drawBackgroundOnly, Canvas canvas) {
        if (drawBackgroundOnly) {
            drawViewBackground(view, canvas);
        } else {
            if (!drawViewWithoutBackground(view, canvas)) {
                if (isCapturing && !backgroundDrawFailed) {
                    drawViewBackground(view, canvas);
                    isCapturing = false;
                }

                view.draw(canvas);
            }
        }
    }

    // Runs only at API 28 and below. When the flag bit tested here is set, it draws the view's
    // content and any non-empty overlay through reflection and returns true; in every other case,
    // including failure, it returns false so the caller uses View.draw.
    private boolean drawViewWithoutBackground(View view, Canvas canvas) {
        if (Build.VERSION.SDK_INT > 28 || noBackgroundDrawFailed) {
            return false;
        }

        try {
            int privateFlags = (Integer)ViewReflection.getPrivateFlagsField().get(view);
            // The mask and the value are both 0x80, so this tests whether that single bit is set.
            if ((privateFlags & 0x80) == 128) {
                ViewReflection.getDrawContentMethod().invoke(view, canvas);

                Method getOverlayIsEmpty = ViewReflection.getOverlayIsEmptyMethod();
                if (view.getOverlay() != null) {
                    boolean isOverlayEmpty = (Boolean)getOverlayIsEmpty.invoke(view.getOverlay(), (Object []) null);
                    if (!isOverlayEmpty) {
                        ((View)ViewReflection.getOverlayViewMethod().invoke(view.getOverlay(), (Object []) null)).draw(canvas);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            JalvibexLog.error(logTag, "Failed to draw view without background.", e);
            // Only unsupported-API errors disable this path permanently; other failures are
            // retried on the next view.
            if (ReflectionUtils.isUnsupportedError(e)) {
                noBackgroundDrawFailed = true;
            }
        }

        return false;
    }

    private void drawViewBackground(View view, Canvas canvas) {
        try {
            // This is faster than using view.draw(canvas) because it does not recursively draws all sub-views
            // as we iterate view by view we need only the background of each view to be drawn
            ViewReflection.getDrawBackgroundMethod().invoke(view, canvas);
        } catch (Exception e) {
            JalvibexLog.error(logTag, "Failed to draw view background.", e);
            // Only unsupported-API errors latch backgroundDrawFailed; other errors leave this path
            // usable.
            if (ReflectionUtils.isUnsupportedError(e)) {
                backgroundDrawFailed = true;
            }
        }
    }

    // Adds the top and left of the child and of each ancestor below parent to viewRect; parent's
    // own position is not added. If the chain reaches a non-View parent first, the sum so far is
    // kept.
    private void offsetRectToView(View parent, View child, Rect viewRect) {
        View currentView = child;

        if (currentView == parent) {
            return;
        }

        do {
            viewRect.top += currentView.getTop();
            viewRect.left += currentView.getLeft();
            ViewParent currentParent = currentView.getParent();

            if (!(currentParent instanceof View)) {
                return;
            }

            currentView = (View) currentParent;
        } while (currentView != parent);
    }

    // Prefers the window manager's list of visible windows; when that is null or empty, it falls
    // back to the activity's decor view alone, or null when that is unavailable.
    private List<View> getViewsForActivity(Activity activity) {
        List<View> viewsToDraw = getViewsFromWindowManager(activity);

        if (CollectionUtils.isEmpty(viewsToDraw)) {
            View decorView = getDecorView2(activity);
            viewsToDraw = decorView != null ? Collections.singletonList(decorView) : null;
        }

        return viewsToDraw;
    }

    // Below API 28, and only when ViewCompatHelper is available, it searches the tree depth-first
    // for the first supported container, records children for rootView through collectChildViews
    // and returns true. Later supported containers in the same window are not visited.
    private boolean hasAnimatedChild(View rootView, View view) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        if (!ViewCompatHelper.available) {
            return false;
        }

        if (view == null) {
            return false;
        }

        boolean isViewGroup = view instanceof ViewGroup;

        if (isViewGroup && ViewCompatHelper.isSupportedContainer(view)) {
            collectChildViews(rootView, (ViewGroup) view);
            return true;
        } else if (!isViewGroup) {
            return false;
        }

        ViewGroup parent = (ViewGroup) view;
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            if (hasAnimatedChild(rootView, child)) {
                return true;
            }
        }

        return false;
    }

    // Lists the container's direct children under the root and keeps the list only if at least one
    // child's layout params have nonzero flags from ViewCompatHelper; otherwise the list is
    // cleared and the root is drawn normally.
    private void collectChildViews(View rootView, ViewGroup parent) {
        List<View> childViews = childViewsByParent.get(rootView);

        if (childViews == null) {
            childViews = new ArrayList<>();
            childViewsByParent.put(rootView, childViews);
        } else {
            childViews.clear();
        }

        boolean hasAnimatedChild = false;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            childViews.add(childView);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();

            if (ViewCompatHelper.hasSupportedLayoutParams(layoutParams)) {
                // Only layout params the helper supports are checked; others never count as
                // animated.
                hasAnimatedChild |= ViewCompatHelper.getLayoutParamsFlags(layoutParams, 0) != 0;
            }
        }

        if (!hasAnimatedChild) {
            childViews.clear();
            return;
        }

        // collect the siblings of every ancestor
        ViewParent currentTopParent = parent.getParent();
        ViewGroup topParentView = parent;
        ViewGroup currentParent = null;
        // Walks up until the parent is not a ViewGroup, adding each ancestor's other children
        // after the container's children, so drawViewTree draws them in that order.
        while (currentTopParent instanceof ViewGroup) {
            currentParent = (ViewGroup) currentTopParent;
            boolean collectedFromCoordinator = false;

            if (ViewCompatHelper.isCoordinatorLayout(currentParent)) {
                collectedFromCoordinator = addCoordinatorDependents(currentParent, topParentView, childViews);
            }

            if (!collectedFromCoordinator) {
                for (int i = 0; i < currentParent.getChildCount(); i++) {
                    View childView = currentParent.getChildAt(i);

                    if (childView != topParentView) {
                        childViews.add(childView);
                    }
                }
            }

            topParentView = currentParent;
            currentTopParent = currentParent.getParent();
        }
    }

    // Adds the coordinator's children in its dependency-sorted order, skipping the child on the
    // path being collected. Returns true only when the reflected field held a List, so the caller
    // then skips the plain child loop.
    private boolean addCoordinatorDependents(ViewGroup parent, View uncollectedChild, List<View> childViews) {
        if (coordinatorSortFailed) {
            return false;
        }

        boolean success = false;

        try {
            Field mDependencySortedChildrenField = ViewReflection.getDependencySortedChildrenField(parent);
            Object mDependencySortedChildrenObject = mDependencySortedChildrenField.get(parent);

            if (mDependencySortedChildrenObject instanceof List<?>) {
                List<?> mDependencySortedChildren = (List<?>) mDependencySortedChildrenObject;
                for (Object childObject : mDependencySortedChildren) {
                    View child = (View) childObject;
                    if (child != uncollectedChild) {
                        childViews.add(child);
                    }
                }
                success = true;
            }
        } catch (Exception e) {
            JalvibexLog.error(logTag, "Failed to process CoordinatorLayout.mDependencySortedChildren", e);
            coordinatorSortFailed = true;
        }

        return success;
    }

    // Builds the list of windows to draw, bottom to top, from the topmost window down to the first
    // opaque activity or dialog window, which is included; windows below it are hidden and
    // skipped. Returns null when reflection is unavailable or an activity window cannot be used.
    // For example, [Act, opaque dialog, popup] gives [dialog, popup].
    private List<View> getViewsFromWindowManager(Activity activity) {
        // hasFrame is latched once the global field is missing, after which this method always
        // returns null and the decor view fallback is used.
        if (hasFrame) {
            return null;
        }

        List<View> views = new LinkedList<>();

        try {
            Context context = ContextProvider2.getContext();
            if (context == null) {
                return null;
            }

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Object globalInstance = null;

            try {
                globalInstance = WindowManagerReflection.getGlobalField().get(windowManager);
            } catch (NoSuchFieldException e) {
                hasFrame = true;
            }

            if (globalInstance == null) {
                return null;
            }

            List<?> viewsObject = WindowManagerReflection.getViews(globalInstance);
            if (viewsObject == null) {
                return null;
            }

            windowViews.clear();
            collectWindowViews(viewsObject, activity, windowViews);

            for(int i = windowViews.size() - 1; i >= 0; i--) {
                View windowView = windowViews.get(i);
                Context windowContext = windowView.getContext();

                if (windowContext != null) {
                    // Prepending while walking from the top keeps the result in the same
                    // bottom-to-top order as windowViews.
                    views.add(0, windowView);
                    int type = ((WindowManager.LayoutParams) windowView.getLayoutParams()).type;

                    if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                        Activity windowActivity = ViewUtils.findActivity(windowView);

                        // One unusable activity window discards the whole list, and
                        // getViewsForActivity then falls back to the decor view.
                        if (windowActivity == null || isExcludedActivity(windowActivity)) {
                            return null;
                        }

                        ActivityThemeInfo themeInfo = getThemeInfo(windowActivity.getTheme());

                        // An opaque window hides everything below it, so the walk stops after
                        // adding it.
                        if (isOpaqueWindow(windowView, themeInfo)) {
                            break;
                        }
                    } else if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION + 1) {
                        // A TYPE_APPLICATION window is checked for opacity only when its context
                        // is a ContextThemeWrapper; otherwise the walk continues below it.
                        if (windowContext instanceof ContextThemeWrapper) {
                            ActivityThemeInfo themeInfo = getThemeInfo(windowContext.getTheme());

                            if (isOpaqueWindow(windowView, themeInfo)) {
                                break;
                            }
                        }
                    }
                }
            }

            // On an exception, the partly built list from the windows walked so far is returned
            // instead.
            return views;
        } catch (Exception e) {
            JalvibexLog.error(logTag, "getViewsToDrawFromWindowManager failed", e);
        } finally {
            windowViews.clear();
        }

        return views;
    }

    // For example, a translucent theme with a solid window background is opaque, while a floating
    // theme never is.
    private static boolean isOpaqueWindow(View windowView, ActivityThemeInfo theme) {
        boolean isSolid = ViewUtils.hasSolidBackground(windowView, false);
        boolean isOpaque = (!theme.IsWindowTranslucent || isSolid) && !theme.IsWindowFloating;

        return isOpaque;
    }

    private void addScrollListeners(@NonNull List<View> viewsToDraw) {
        for (View root : viewsToDraw) {
            // Removing before adding means repeated calls leave exactly one registration per
            // observer.
            root.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            root.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("PrivateApi")
    private boolean hasRunningAnimations() {
        // Returns true when the AnimationHandler callback list holds a finite ValueAnimator that
        // has not passed its total duration and has listeners whose first one is not excluded, or
        // an AnimatorSet with a finite child. A ValueAnimator with no listeners is never counted.
        // Always false at API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        if (!animationHandlerReady) {
            // read the list of animation callbacks of android.animation.AnimationHandler via reflection
            try {
                Class<?> animationHandlerType = Class.forName("android.animation.AnimationHandler");
                Method getInstanceMethod = animationHandlerType.getMethod("getInstance");
                // For a static method, Method.invoke ignores its receiver argument.
                Object instance = getInstanceMethod.invoke(animationHandlerType);
                Field mAnimationCallbacksField = ReflectionUtils.findField(animationHandlerType, "mAnimationCallbacks");
                mAnimationCallbacksField.setAccessible(true);
                Object mAnimationCallbacksObject = mAnimationCallbacksField.get(instance);

                if (mAnimationCallbacksObject instanceof List) {
                    animationCallbacks = (List<?>) mAnimationCallbacksObject;
                }
            } catch (Exception e) {
                JalvibexLog.error(logTag, "Failed to initialize AnimationHandler.", e);
            }

            // Set even after a failure so the lookup is not retried on every frame.
            animationHandlerReady = true;
        }

        if (animationCallbacks != null) {
            try {
                // Iterates the live list; any exception, such as a concurrent change to it, drops
                // the reference and turns this check off.
                List<?> animationCallbacks = (List<?>) this.animationCallbacks;

                for (Object item : animationCallbacks) {
                    if (item instanceof ValueAnimator) {
                        ValueAnimator animator = (ValueAnimator) item;
                        boolean isInfinite = animator.getRepeatCount() == ValueAnimator.INFINITE;

                        // animators whose first listener belongs to
                        // com.mikhaellopez.circularprogressbar.CircularProgressBar are not counted as running
                        if (!isInfinite &&
                                animator.getCurrentPlayTime() < AnimationDuration.getTotalDuration(animator) &&
                                animator.getListeners() != null &&
                                !animator.getListeners().isEmpty() &&
                                !animator.getListeners().get(0).getClass().getName().contains("com.mikhaellopez.circularprogressbar.CircularProgressBar")) {
                            return true;
                        }
                    } else if (item instanceof AnimatorSet) {
                        if (hasRunningChildAnimations((AnimatorSet) item)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                JalvibexLog.error(logTag, "Failed to invoke getAnimationCountMethod()", e);
                this.animationCallbacks = null;
            }
        }

        return false;
    }

    // True when any ValueAnimator nested at any depth in the set has a finite repeat count; unlike
    // the top-level check, play time and listeners are not looked at. For example, a set with an
    // infinite spinner and a finite fade returns true.
    private static boolean hasRunningChildAnimations(AnimatorSet animatorSet) {
        if (animatorSet == null) {
            return false;
        }

        ArrayList<Animator> children = animatorSet.getChildAnimations();
        boolean result = false;

        for(int i = 0; i < children.size(); i++) {
            Animator child = children.get(i);

            if (child instanceof AnimatorSet) {
                result |= hasRunningChildAnimations((AnimatorSet) child);
            } else if (child instanceof ValueAnimator) {
                boolean isInfinite = ((ValueAnimator) child).getRepeatCount() == ValueAnimator.INFINITE;
                result |= !isInfinite;
            }

            if (result) {
                return true;
            }
        }

        return false;
    }

    // Tag passed to every JalvibexLog call in this class.
    private static final String logTag;

    static {
        logTag = "h";
    }
}
