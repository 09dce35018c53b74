/*
 * Records video frames of the top activity's screen by asking PixelCopy to copy window surfaces,
 * whole windows and embedded SurfaceViews into pooled bitmaps, then compositing those bitmaps onto
 * the shared canvas and encoding the result. A capture pass runs from captureRunnable on the
 * main-thread dispatcher. It lists the visible windows bottom-first, taken either from the window
 * manager's root lists read by reflection or from the activity's own window, and requests copies
 * for at most the topmost three. Each PixelCopyFrame callback counts arrivals under frameLock, and
 * the last one draws all copies, encodes the frame and posts the next pass. While pendingFrames is
 * non-zero, new video passes return early, so only one batch of copies is in flight at a time.
 */
package com.jalvibex.library.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.LruCache;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.JalvibexException;
import com.jalvibex.library.data.ActivityThemeInfo;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.DrawState;
import com.jalvibex.library.ActivityTracker;
import com.jalvibex.library.MainThreadDispatcher;
import com.jalvibex.library.RectUtils;
import com.jalvibex.library.CaptureMode;
import com.jalvibex.library.CollectionUtils;
import com.jalvibex.library.ContextProvider2;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.gui.ViewUtils;
import com.jalvibex.library.WindowManagerReflection;
import com.jalvibex.library.ViewHierarchyUtils;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.FrameWriter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

@TargetApi(24)
final class WindowSurfaceCapture extends BitmapFrameCapture {
    private static final String LOG_TAG = WindowSurfaceCapture.class.getSimpleName();

    /**
     * Holds one capture source: either a view with the Surface read from its root, or a whole
     * Window. Each setter clears the other form, so requestPixelCopy's check on window picks the
     * right PixelCopy call. Entries are pooled and reused across passes.
     */
    public static class CaptureEntry {
        View view;
        Surface surface;
        Window window;

        public void setViewSurface(View view, Surface surface) {
            this.view = view;
            this.surface = surface;
            window = null;
        }

        public View getView() {
            // In window form the view is the window's decor view, which peekDecorView returns as
            // null if none has been created yet.
            if (window != null) {
                return window.peekDecorView();
            }
            return view;
        }

        public void setWindow(Window window) {
            this.window = window;
            view = null;
            surface = null;
        }

        /**
         * Nulling every field lets a pooled entry drop its references to views, surfaces and
         * windows between passes.
         */
        public void clear() {
            setWindow(null);
        }
    }

    /**
     * One slot of an outstanding PixelCopy request. set() fills it before the request is issued,
     * and the copy lands in bitmap. drawCopies later places that bitmap at bounds. Tasks live in
     * copyTasks and are indexed by DrawState.index in request order.
     */
    public class PixelCopyFrame implements PixelCopy.OnPixelCopyFinishedListener {

        /**
         * The rect is allocated once per task and reused, so drawEntry can build a SurfaceView's
         * target bounds without allocating each pass. The returned rect is then held as this
         * task's bounds.
         */
        public Rect getCachedRect() {
            if (cachedRect == null) {
                cachedRect = new Rect();
            }
            return cachedRect;
        }

        private Rect cachedRect; // use for rect caching
        private Rect bounds;
        private Bitmap bitmap;
        /**
         * True when the source is an embedded SurfaceView rather than a window or window surface.
         * Only such copies are marked invalid on missing or invalid source data, or trimmed
         * against the screen's bottom edge.
         */
        private boolean isSurfaceCopy;
        private FrameWriter displayMode;
        /**
         * Reset to true by set() and cleared only by the callback for failed SurfaceView copies.
         * drawCopies paints black instead of an invalid copy unless forceDrawAllSurfaces is set.
         */
        private boolean isValid;
        /**
         * Screen origin of the SurfaceView, set only for SurfaceView copies. drawCopies uses its y
         * to cut off rows lying above it.
         */
        private Point offset;

        @Override
        public void onPixelCopyFinished(int copyResult) {
            // Set once this callback is the last expected one. It is assigned before drawCopies
            // runs, so pendingFrames is still reset in finally even if drawing throws.
            boolean unlocked = false;
            frameLock.lock();
            // Read under frameLock. A late callback, after start or stopRecording zeroed
            // pendingFrames, sees 0 and fails the copyCount check, so it is ignored.
            final int expectedFrames = WindowSurfaceCapture.this.pendingFrames;
            try {
                if (isOwnerActive()) {
                    if (copyCount < expectedFrames) {
                        // Only SurfaceView copies whose source has no data or is invalid are
                        // marked invalid. Any other non-success result, window copies included,
                        // clears lastDrawTime, so drawCopies writes an empty frame instead of
                        // compositing.
                        if (!isSurfaceCopy || (copyResult != PixelCopy.ERROR_SOURCE_NO_DATA && copyResult != PixelCopy.ERROR_SOURCE_INVALID)) {
                            if (copyResult != PixelCopy.SUCCESS || expectedFrames == 0) {
                                lastDrawTime = null;
                            }
                        } else {
                            isValid = false;
                        }
                        // Every arrival counts, success or not. With three requests, the first two
                        // callbacks only count and the third draws the batch.
                        copyCount++;
                        if (copyCount == expectedFrames) {
                            unlocked = true;
                            // Compositing runs on the thread that delivered the last callback,
                            // still holding frameLock.
                            drawCopies(expectedFrames);
                        }
                    }
                }
            } catch (Exception | OutOfMemoryError ex) {
                JalvibexLog.error(getLogTag(), "onPixelCopyFinished failed", ex);
            } finally {
                if (unlocked) {
                    pendingFrames = 0; // if all copies arrived unlock
                }
                frameLock.unlock();
            }
        }

        /**
         * A null offset or (0,0) means no top trimming is needed.
         */
        public boolean hasOffset() {
            return offset != null && (offset.x != 0 || offset.y != 0);
        }

        /**
         * Called once per request before PixelCopy.request, so isValid starts true for every new
         * copy.
         */
        public void set(Rect bounds, Bitmap bitmap, FrameWriter displayMode, boolean isSurfaceCopy, Point offset) {
            this.bounds = bounds;
            this.bitmap = bitmap;
            this.displayMode = displayMode;
            this.isSurfaceCopy = isSurfaceCopy;
            this.offset = offset;
            this.isValid = true;
        }
    }

    /**
     * LRU pool of copy bitmaps holding at most NUMBER_OF_BUFFERS entries, since LruCache counts
     * one per entry by default. Keys come from makeFrameKey.
     */
    public static class BitmapCache extends LruCache<Long, Bitmap> {

        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // no entry has been dynamically created in create method so just recycle old value once
            if (oldValue != newValue) {
                // A put that replaces a key with a new bitmap, an eviction, or evictAll recycles
                // the old bitmap. Re-putting the same instance leaves it alive.
                oldValue.recycle();
            }
        }
    }

    /**
     * Six buffers cover one pass's worst case: three entries, each of which drawEntry may turn
     * into a window copy plus a separate SurfaceView copy.
     */
    private final static int NUMBER_OF_BUFFERS = 6;
    /**
     * At most the topmost three windows are copied per pass.
     */
    private final static int NUMBER_OF_COPY_TASKS = 3;
    private final PixelCopyFrame[] copyTasks = new PixelCopyFrame[NUMBER_OF_BUFFERS];
    private final BitmapCache bitmapCache = new BitmapCache(NUMBER_OF_BUFFERS);
    /**
     * Weak keys and weak values keep this lookup from holding views alive. A cached reference to
     * null records that a view has no SurfaceView.
     */
    private final WeakHashMap<View, WeakReference<SurfaceView>> surfaceViewCache = new WeakHashMap<>();

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Scratch list filled by collectEntries and cleared after each window manager read.
     */
    private final ArrayList<CaptureEntry> windowEntries = new ArrayList<>();
    /**
     * Source rect for trimmed draws. Its left is never written here and stays 0; the other edges
     * are set before each use.
     */
    private final Rect srcRect = new Rect();

    /**
     * Drops the cached origin of a view whose layout changed, so getViewOrigin reads a fresh
     * screen location.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
            synchronized (originCache) {
                originCache.remove(view);
            }
        }
    };

    /**
     * Single runnable for every scheduling path: start, captureFrame, captureWithPolicy and
     * drawCopies all post it.
     */
    private final Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            captureFrame();
        }
    };

    /**
     * Number of PixelCopy callbacks the current batch expects. Non-zero blocks new video passes.
     * It returns to 0 when the batch completes, when a pass fails or is abandoned, and on start
     * and stop.
     */
    private int pendingFrames;
    /**
     * Callbacks received so far for the current batch, reset by drawEntries.
     */
    private int copyCount;

    /**
     * Clears every pooled entry, not only those used this pass, so no entry keeps a view or window
     * reachable after a pass.
     */
    private void releaseEntries() {
        for (CaptureEntry e : entryPool) {
            e.clear();
        }
    }

    /**
     * Order-sensitive identity hash of the window list, keyed on the window when present and
     * otherwise on the view. Swapping two windows changes it, which makes captureWithPolicy clear
     * the canvas.
     */
    private static int entriesHash(List<CaptureEntry> entries) {
        int hash = 1;
        for (CaptureEntry e : entries) {
            hash = 31 * hash + System.identityHashCode(e.window != null ? e.window : e.view);
        }
        return hash;
    }

    private void captureFrame() {
        // If the lock is busy the pass is not run but retried after the capture interval. Here
        // getCaptureIntervalMs receives null, as it does when no frame was drawn.
        if (!frameLock.getLock().tryLock()) {
            MainThreadDispatcher.postDelayed(captureRunnable, CaptureTiming.getCaptureIntervalMs(null));
            return;
        }
        try {
            captureWithPolicy(CaptureMode.Video);
        } finally {
            // Pooled entries are released after every pass, even one that requested copies, since
            // copy tasks keep only their bitmaps and rects.
            releaseEntries();
            frameLock.unlock();
        }
    }

    /**
     * Encodes the current buffer with the current time and screen size, passing true where
     * drawCopies passes false for composited frames. Used whenever no copy could be drawn.
     */
    private void writeEmptyFrame() throws IOException, JalvibexException {
        int orientation = DeviceInfoProvider.getInstance().getOrientation();
        Size size = DeviceInfoProvider.getInstance().getScreenSize();
        FrameEncoder.encode(buffer, pixelEncoder, frameCounter, System.currentTimeMillis(), true, orientation, size, display);
    }

    /**
     * Returns true only when throttled capture is on, globally or for this recording, and the fast
     * or slow timer is set; captureWithPolicy then skips copying for that pass. The fast timer is
     * read under its own lock because the scroll listener sets it.
     */
    private boolean isForceDraw() {
        if (JalvibexContext.getInstance().isThrottledCaptureEnabled()
                || JalvibexContext.getInstance().getRecordingOptions().isThrottledCapture()) {
            boolean fastTimerSet;
            synchronized (fastTimer) {
                fastTimerSet = fastTimer.isSet();
            }
            return fastTimerSet || slowTimer.isSet();
        }
        return false;
    }

    /**
     * Composites the batch's copies in request order, so later, higher windows cover earlier ones,
     * then encodes. The next pass is posted first, so scheduling continues even if drawing or
     * encoding throws.
     */
    private void drawCopies(int copies) throws IOException, JalvibexException {
        MainThreadDispatcher.postDelayed(captureRunnable, CaptureTiming.getCaptureIntervalMs(lastDrawTime));
        // we will be drawing only on the screen size at 1x or less scale
        Size size = DeviceInfoProvider.getInstance().getScreenSize();
        // lastDrawTime is null when the pass was aborted or any non-SurfaceView copy failed. In
        // that case only an empty frame is written.
        if (lastDrawTime != null) {
            int validFrames = 0;
            for (int i = 0; i < copies; ++i) {
                PixelCopyFrame copy = copyTasks[i];
                // computeDestRect fills spareBounds with this copy's canvas area, including for
                // invalid copies that get painted black.
                computeDestRect(copy.bounds, copy.displayMode);
                if (copy.isValid) {
                    // Below 1x scale the draw filter is created once and then stays installed on
                    // the canvas.
                    if (JalvibexContext.getInstance().getCaptureOptions().getScale() < 1) {
                        if (drawFilter == null) {
                            drawFilter = new PaintFlagsDrawFilter(197, 0);
                        }
                        canvas.setDrawFilter(drawFilter);
                    }
                    // A SurfaceView copy reaching below the screen is trimmed. For example,
                    // bounds.bottom 2500 on a 2400-pixel-high screen at scale 2 gives diff
                    // round(100 / 2) = 50, so the last 50 bitmap rows are dropped and the
                    // destination shrinks by 50.
                    if (copy.isSurfaceCopy && copy.bounds.bottom > size.getHeight()) {
                        int diff = Math.round((copy.bounds.bottom - size.getHeight()) / scale);
                        srcRect.top = 0;
                        srcRect.right = copy.bitmap.getWidth();
                        srcRect.bottom = copy.bitmap.getHeight() - diff;
                        spareBounds.bottom -= diff;
                        canvas.drawBitmap(copy.bitmap, srcRect, spareBounds, paint);
                    } else if (copy.hasOffset() && copy.offset.y > copy.bounds.top) {
                        // When the origin lies below the copy's top, the rows above it are cut.
                        // For example, offset.y 200, bounds.top 120 and scale 2 give diff 40, so
                        // drawing starts at bitmap row 40, placed 40 rows lower on the canvas.
                        int diff = Math.round((copy.offset.y - copy.bounds.top) / scale);
                        srcRect.top = diff;
                        srcRect.bottom = copy.bitmap.getHeight();
                        srcRect.right = copy.bitmap.getWidth();
                        spareBounds.top = spareBounds.top + diff;
                        canvas.drawBitmap(copy.bitmap, srcRect, spareBounds, paint);
                    } else {
                        // Untrimmed copies are drawn unscaled, because their bitmaps were
                        // allocated at rect size divided by scale.
                        canvas.drawBitmap(copy.bitmap, spareBounds.left, spareBounds.top, paint);
                    }
                    validFrames++;
                } else if (!forceDrawAllSurfaces) {
                    // Without forceDrawAllSurfaces an invalid copy's area is blacked out. With it,
                    // the area keeps whatever the canvas already held.
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(spareBounds, paint);
                }
            }
            // If no copy was valid the canvas is not encoded at all.
            if (validFrames == 0) {
                writeEmptyFrame();
                return;
            } else {
                // Pixels reach the buffer only when the frame counter is enabled; otherwise the
                // buffer keeps its previous contents.
                if (frameCounter.isEnabled()) {
                    ((Buffer) buffer).rewind();
                    bitmap.copyPixelsToBuffer(buffer);
                }
            }

            int orientation = DeviceInfoProvider.getInstance().getOrientation();
            // The frame is stamped with the time its pass started, not the time the copies
            // arrived.
            FrameEncoder.encode(buffer, pixelEncoder, frameCounter, lastDrawTime, false, orientation, size, display);
        } else {
            writeEmptyFrame();
        }
    }

    /**
     * Grows on demand and is reused across passes. nextEntryIndex is reset per pass in
     * getEntriesForActivity, so entries from one pass are handed out again in the next.
     */
    private final List<CaptureEntry> entryPool = new ArrayList<>();
    private int nextEntryIndex;

    /**
     * Appends new entries while the pool is not longer than the index. For example, index 2 with a
     * pool of 2 adds one entry and returns it.
     */
    private CaptureEntry obtainEntry() {
        while (entryPool.size() <= nextEntryIndex) {
            entryPool.add(new CaptureEntry());
        }
        CaptureEntry e = entryPool.get(nextEntryIndex);
        nextEntryIndex++;
        return e;
    }

    /**
     * Screen origin per view, weakly keyed, guarded by its own lock and invalidated by
     * layoutChangeListener.
     */
    private final WeakHashMap<View, Point> originCache = new WeakHashMap<>();
    /**
     * Request counter for the current pass. Its index selects the next copy task and ends up as
     * the batch size.
     */
    private final DrawState itemsToDraw = new DrawState();

    /**
     * Tries the window manager list first. Only when that yields nothing, and the platform can
     * copy a whole Window (API 26 and up), does it fall back to the activity's window as a single
     * entry. Returns null when neither works.
     */
    private List<CaptureEntry> getEntriesForActivity(@NonNull Activity activity) {
        nextEntryIndex = 0;

        List<CaptureEntry> fromWindowManager = getEntriesFromWindowManager(activity);
        if (CollectionUtils.isNullOrEmpty(fromWindowManager)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window window = getActivityWindow(activity);
                if (window != null) {
                    CaptureEntry target = obtainEntry();
                    target.setWindow(window);
                    // The constructor put one null slot in entryList, so set(0) reuses it instead
                    // of building a list each pass.
                    entryList.set(0, target);
                    return entryList;
                }
            }
        } else {
            return fromWindowManager;
        }

        return null;
    }

    private final ArrayList<CaptureEntry> entryList = new ArrayList<>();

    /**
     * Returns the activity's window only when the activity is usable and not excluded, and its
     * decor view exists and is attached. Otherwise returns null.
     */
    private static Window getActivityWindow(Activity activity) {
        if (ViewUtils.canBeUsed(activity) &&
                activity.getWindow() != null && !isExcludedActivity(activity)) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && ViewUtils.isAttachedToWindowSafe(decor)) {
                return activity.getWindow();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<CaptureEntry> getEntriesFromWindowManager(Activity activity) {
        // hasFrame is set once the WindowManager global field cannot be found; from then on this
        // path is skipped on every pass.
        if (hasFrame) {
            return null;
        }
        // Windows to capture, bottom first. This local shadows the DrawState field of the same
        // name.
        final LinkedList<CaptureEntry> itemsToDraw = new LinkedList<>();
        try {
            Context context = ContextProvider2.getContext();
            if (context == null) {
                return null;
            }
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Object globalObj = null;
            try {
                // Reflection reads the window manager's global object and from it two lists that
                // are paired by index, so they must be the same size.
                globalObj = WindowManagerReflection.getGlobalField().get(wm);
            } catch (NoSuchFieldException e) {
                hasFrame = true;
            }
            if (globalObj == null) {
                return null;
            }
            List roots = (List) WindowManagerReflection.getRootsField(globalObj)
                    .get(globalObj);
            List params_list = (List) WindowManagerReflection.getViews(globalObj);

            if (params_list == null || roots == null || params_list.size() != roots.size()) {
                return null;
            }
            windowEntries.clear();
            collectEntries(params_list, roots, activity, windowEntries);
            // Walks from the topmost window down and prepends each one, so the result stays
            // bottom-first. It stops at the first activity or application window whose theme is
            // not floating, since nothing beneath it shows. For example, [activity A, opaque
            // activity B, floating dialog] gives [B, dialog].
            for (int idx = windowEntries.size() - 1 /* TOP DOWN */; idx >= 0; --idx) {
                CaptureEntry entry = windowEntries.get(idx);
                // Entries whose view has no context are left out.
                Context storedContext = entry.view.getContext();
                if (storedContext == null) {
                    continue;
                }
                itemsToDraw.add(0, entry);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) entry.view
                        .getLayoutParams();
                if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    Activity activityStored = ViewUtils.findActivity(entry.view);
                    if (activityStored == null || isExcludedActivity(activityStored)) {
                        // If the activity behind a base window cannot be found or is excluded, the
                        // whole list is dropped and getEntriesForActivity tries the activity's own
                        // window.
                        return null;
                    }
                    ActivityThemeInfo themeInfo = getThemeInfo(activityStored.getTheme());
                    // do not capture under the transparent ones
                    if (isNotFloating(themeInfo)) {
                        return itemsToDraw;
                    }
                } else if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION
                        && storedContext instanceof ContextThemeWrapper) {
                    ActivityThemeInfo themeInfo = getThemeInfo(storedContext.getTheme());
                    // do not capture under the transparent ones
                    if (isNotFloating(themeInfo)) {
                        return itemsToDraw;
                    }
                }
            }

            return itemsToDraw;
        } catch (Exception ex) {
            // On a reflection or cast failure, the windows collected so far are still returned.
            JalvibexLog.error(LOG_TAG, "getViewsToDrawFromWindowManager failed", ex);
            return itemsToDraw;
        } finally {
            // Runs on every exit, including early returns. The entries live on in the returned
            // list.
            windowEntries.clear();
        }
    }

    private static boolean isNotFloating(ActivityThemeInfo themeInfo) {
        return !themeInfo.IsWindowFloating;
    }

    /**
     * Returns the view's cached origin, or computes it from the decor view's screen location using
     * the shared location array. With no decor view, (0,0) is cached so the search is not
     * repeated. layoutChangeListener is removed before being added, so it is registered at most
     * once.
     */
    private final Point getViewOrigin(View view) {
        Point origin;
        synchronized (originCache) {
            origin = originCache.get(view);
            if (origin == null) {
                View decorView = ViewHierarchyUtils.findDecorView(view);
                if (decorView == null) {
                    // if no decor view ignore recalc on each request empty point is the best solution
                    originCache.put(view, origin = new Point(0, 0));
                } else {
                    decorView.getLocationOnScreen(location);
                    origin = new Point(location[0], location[1]);
                    decorView.removeOnLayoutChangeListener(layoutChangeListener);
                    decorView.addOnLayoutChangeListener(layoutChangeListener);
                }
            }
        }
        return origin;
    }

    @RequiresApi(api = 24)
    public WindowSurfaceCapture(@NonNull CaptureCallback callback,
                                @NonNull Handler handler,
                                @NonNull SizeChangeListener sizeChangeListener,
                                @NonNull InternalVideoMode videoMode,
                                @NonNull Display display) {
        super(callback, handler, sizeChangeListener, videoMode, display);
        // One task per buffer slot is created up front, because requestPixelCopy indexes copyTasks
        // without null checks.
        for (int i = 0; i < copyTasks.length; ++i) {
            copyTasks[i] = new PixelCopyFrame();
        }
        entryList.add(null);
        // Read once, so the option is fixed for this capturer's lifetime.
        forceDrawAllSurfaces = JalvibexContext.getInstance().getBooleanOption("forceDrawAllSurfaces", false);
    }

    /**
     * Any scroll in a registered window sets the fast timer, which isForceDraw reads to skip
     * copying while throttled capture is on.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            synchronized (fastTimer) {
                fastTimer.set(true);
            }
        }
    };

    @Override
    public boolean start(long startTimeMs) {
        // Clears any batch left over from an earlier run so the first pass is not blocked, then
        // schedules that pass after 50 ms.
        pendingFrames = 0;
        updateScale(CaptureMode.Video);
        MainThreadDispatcher.postDelayed(captureRunnable, 50L);
        return super.start(startTimeMs);
    }

    @Override
    public void stopRecording() {
        super.stopRecording();
        // evictAll recycles every cached bitmap through BitmapCache.entryRemoved. Nulling rotation
        // makes the next pass clear the canvas and re-register scroll listeners. Nulling
        // frameWriter keeps that pass from counting as a display change.
        bitmapCache.evictAll();
        pendingFrames = 0;
        frameWriter = null;
        rotation = null;
    }

    /**
     * Removing before adding keeps at most one registration of scrollListener per observer across
     * passes.
     */
    private void registerScrollListeners(List<CaptureEntry> entries) {
        for (CaptureEntry entry : entries) {
            View view = entry.getView();
            if (view == null) {
                continue;
            }

            view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * If the activity's window is not already last, scans from the top down to it for the highest
     * popup window and swaps the two. For example, [A, P1, X, P2] with popups P1 and P2 becomes
     * [P2, P1, X, A]. With no popup above it, the order is unchanged.
     */
    private static void moveActivityWindowToEnd(ArrayList<CaptureEntry> list, Activity activity) {
        int main = indexOfActivityWindow(list, activity);
        if (main >= 0 && main < list.size() - 1) {
            int firstPopup = 0;
            for (int i = list.size() - 1; i >= main; --i) {
                View v = list.get(i).view;
                if (isPopupWindow(v)) {
                    firstPopup = i;
                    break;
                }
            }
            if (firstPopup > main) {
                CaptureEntry tmpView = list.get(main);
                list.set(main, list.get(firstPopup));
                list.set(firstPopup, tmpView);
            }
        }
    }

    /**
     * Runs only for a non-empty list. It collects surfaces, applies the popup swap for the top
     * activity, then registers scroll listeners on every collected window.
     */
    private void collectEntries(List<?> params_list, List<?> roots, Activity topActivity, ArrayList<CaptureEntry> out) {
        if (!params_list.isEmpty()) {
            collectViewEntries(params_list, roots, out);
            moveActivityWindowToEnd(out, topActivity);
            registerScrollListeners(out);
        }
    }

    /**
     * One capture pass. It updates the frame counter and canvas, lists the windows, clears the
     * canvas on a window-set or display-mode change, and requests copies. When copies are issued
     * the last callback posts the next pass; every other outcome posts it from finally.
     */
    private void captureWithPolicy(CaptureMode captureMode) {
        // This return comes before the try, so nothing is posted here. While a batch is in flight,
        // its last callback posts the next pass.
        if ((!isOwnerActive() || pendingFrames > 0) && captureMode == CaptureMode.Video) {
            // copies are still pending or capturing is inactive
            return;
        }
        releaseEntries();
        boolean result = false;
        try {
            lastDrawTime = null;
            frameCounter.update(JalvibexContext.getInstance());
            resizeCanvas(captureMode);
            // With the frame counter disabled, the pass only makes sure the buffer exists and
            // records a draw time, which finally uses to pick the next interval.
            boolean screenOff = !frameCounter.isEnabled();
            if (screenOff) {
                if (buffer == null) {
                    resizeCanvas(captureMode);
                }
                lastDrawTime = System.currentTimeMillis();
                return;
            }

            Activity topActivity = ActivityTracker.getInstance().getTopActivity(display.getDisplayId());
            if (topActivity == null) {
                lastDrawTime = null;
                return; // release lock
            }

            List<CaptureEntry> viewsToDraw = getEntriesForActivity(topActivity);

            if (CollectionUtils.isNullOrEmpty(viewsToDraw)) {
                return;
            }
            // A change in the number of windows since the last pass sets the medium timer.
            // lastIndex -1 means no pass has been counted yet.
            if (lastIndex != -1 && lastIndex != viewsToDraw.size()) {
                mediumTimer.set(true);
            }
            lastIndex = viewsToDraw.size();

            lastDrawTime = System.currentTimeMillis();
            // Check canvas focus on new rotation or display mode change
            FrameWriter dispMode = FrameWriter.getCurrent();
            int viewsHash = entriesHash(viewsToDraw); // order sensitive
            boolean displayChanged = frameWriter != null && dispMode != frameWriter;
            // rotation holds the previous pass's hash, or null after stop. The canvas is cleared
            // to black when the display mode changes or the ordered window set differs, so pixels
            // from moved or closed windows do not linger.
            boolean needFillCanvas = displayChanged || (rotation == null || rotation != viewsHash);
            if (needFillCanvas) {
                canvas.drawRGB(0, 0, 0);
            }
            if ((rotation == null || rotation != viewsHash)) {
                registerScrollListeners(viewsToDraw);
            }
            frameWriter = dispMode;
            rotation = viewsHash;

            if (displayChanged) {
                slowTimer.set(true);
            }

            // While the throttle timers are set, no copies are requested and lastDrawTime is
            // cleared.
            if (isForceDraw()) {
                lastDrawTime = null;
                result = false;
            } else {
                result = drawEntries(viewsToDraw, dispMode, captureMode);
            }
        } catch (Exception | OutOfMemoryError ex) {
            JalvibexLog.error(LOG_TAG, "getDrawingCacheInternal failed", ex);
            lastDrawTime = null;
            // Zeroing pendingFrames keeps a batch that will never complete from blocking later
            // passes.
            pendingFrames = 0;
        } finally {
            // requested copies reschedule the capture from the pixel copy callback
            if (!result) {
                // result is true only when drawEntries issued copies, and then the last callback
                // posts instead.
                MainThreadDispatcher.postDelayed(captureRunnable, CaptureTiming.getCaptureIntervalMs(lastDrawTime));
            }
        }
    }

    /**
     * Pairs each view with its root's Surface by index and builds out bottom-first. Non-activity
     * windows are appended with timestamp 0. Activity windows are inserted by the time the
     * activity timeline records for them; those absent from the timeline are left out. Views
     * without window layout params or a readable Surface are skipped.
     */
    @SuppressWarnings("unchecked")
    private void collectViewEntries(List<?> viewList, List<?> paramsList, ArrayList<CaptureEntry> out) {
        Activity top = null;
        timestamps.clear();
        pendingChanges.clear();
        JalvibexContext.getInstance().getActivityTimeline().copyTo(pendingChanges);
        for (int i = 0; i < viewList.size(); i++) {
            View view = (View) viewList.get(i);
            if (view == null
                    || !(view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            Object root = paramsList.get(i);
            Surface surf = null;
            try {
                Object surface = SurfaceReflection.getSurfaceField(root).get(root);
                if (surface instanceof Surface) {
                    surf = (Surface) surface;
                } else {
                    continue;
                }
            } catch (Exception ex) {
                // on exception skip item
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            if (lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                CaptureEntry e = obtainEntry();
                e.setViewSurface(view, surf);
                out.add(e);
                timestamps.add(0L); // overlays are always the new ones
                continue;
            }
            top = ViewUtils.findActivity(view);
            if (top != null) {
                String oid = ObjectUtils.getInstanceKey(top);
                Long estimatedTime = BitmapFrameCapture.findEntryValue(pendingChanges, oid);
                if (estimatedTime != null) {
                    insertSorted(out, timestamps, view, surf, estimatedTime);
                }
            }
        }
    }

    private static void sortOverlaysByActivity(ArrayList<CaptureEntry> entries) {
        // place overlay below proper activity in same task
        for (int idx = 0; idx < entries.size(); ++idx) {
            CaptureEntry overlay = entries.get(idx);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.view.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION &&
                    overlay.view.getContext() instanceof ContextThemeWrapper) {
                ContextThemeWrapper themeWrapper = (ContextThemeWrapper) overlay.view.getContext();
                if (themeWrapper.getBaseContext() instanceof Activity) {
                    int destIndex = indexOfActivityWindow(entries, (Activity) themeWrapper.getBaseContext());
                    if (destIndex > idx) {
                        entries.set(idx, entries.get(destIndex));
                        entries.set(destIndex, overlay);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first base application window whose activity is the given one by
     * identity, or -1.
     */
    private static int indexOfActivityWindow(ArrayList<CaptureEntry> entries, Activity activity) {
        for (int idx = 0; idx < entries.size(); ++idx) {
            View view = entries.get(idx).view;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                Activity hostActivity = ViewUtils.findActivity(view);
                if (hostActivity == activity) {
                    return idx;
                }
            }
        }
        return -1;
    }

    /**
     * When set, every usable SurfaceView is copied along with its window, and invalid copies are
     * left undrawn rather than blacked out.
     */
    private final boolean forceDrawAllSurfaces;

    /**
     * Also forgets the view's SurfaceView lookup, so the next getSurfaceView searches again.
     */
    @Override
    public void removeViewBounds(View view) {
        super.removeViewBounds(view);
        synchronized (surfaceViewCache) {
            surfaceViewCache.remove(view);
        }
    }

    /**
     * A cache hit returns the stored reference, which is null for a view with no SurfaceView or
     * one already collected. On a miss the view tree is searched once and the result cached, then
     * layoutListener is attached, removed first to avoid stacking.
     */
    private SurfaceView getSurfaceView(View view) {
        SurfaceView surfaceView;
        synchronized (surfaceViewCache) {
            WeakReference<SurfaceView> ref = surfaceViewCache.get(view);
            if (ref != null) {
                return ref.get();
            }
            surfaceView = ViewUtils.getViewOfType(view, SurfaceView.class);
            surfaceViewCache.put(view, new WeakReference<>(surfaceView));
        }

        view.removeOnLayoutChangeListener(layoutListener);
        view.addOnLayoutChangeListener(layoutListener);

        return surfaceView;
    }

    /**
     * Only a non-null view with non-zero size that is laid out, attached and shown is copied.
     */
    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getWidth() > 0 && view.getHeight() > 0
                && ViewUtils.isLaidOutSafe(view, true)
                && ViewUtils.isAttachedToWindowSafe(view)
                && view.isShown();
    }

    /**
     * Reads the view's root through reflection and reports whether its Surface exists and is
     * valid. A missing Surface field is logged and treated as invalid. Failures from invoking the
     * getter propagate and end the pass in captureWithPolicy's catch.
     */
    private boolean isSurfaceValid(View view) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        boolean valid = false;
        Method getter = SurfaceReflection.getViewRootImplMethod();
        Object viewRoot = getter.invoke(view);
        if (viewRoot == null) {
            return false;
        }
        Field surface = null;
        try {
            surface = SurfaceReflection.getSurfaceField(viewRoot);
        } catch (Exception ex) {
            JalvibexLog.warning(LOG_TAG, "Call to the getSurfaceField() method failed with exception: " + ex);
        }

        if (surface != null) {
            Object instance = surface.get(viewRoot);
            if (instance instanceof Surface) {
                Surface s = (Surface) instance;
                valid = s.isValid();
            }
        } else {
            JalvibexLog.warning(LOG_TAG, "mSurface field not found in ViewRootImpl class hierarchy starting with " + viewRoot.getClass());
        }
        return valid;
    }

    /**
     * Inserts before the first entry whose timestamp is not smaller, so equal timestamps go ahead
     * of existing ones. Overlays carry 0 and are passed over: with timestamps [5, 0], a new 7
     * gives [5, 0, 7], while 3 gives [3, 5, 0].
     */
    private void insertSorted(ArrayList<CaptureEntry> entries, ArrayList<Long> timestamps, View view, Surface surf, Long timestamp) {
        int index = 0;
        while (index < entries.size() && timestamps.get(index) < timestamp) {
            ++index;
        }
        CaptureEntry e = obtainEntry();
        e.setViewSurface(view, surf);
        entries.add(index, e);
        timestamps.add(index, timestamp);
    }

    /**
     * Requests copies for the last three entries at most, bottom to top; five entries means
     * indexes 2, 3 and 4. pendingFrames starts as the entry count, loses one per inactive entry,
     * and finally becomes the number of requests issued, which can exceed three when SurfaceViews
     * are copied separately. Returns false only when nothing was requested.
     */
    private boolean drawEntries(@NonNull List<CaptureEntry> entries, FrameWriter frameWriter, CaptureMode captureMode) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, NoSuchFieldException {
        // process the last 3 items from a list in a bottom up manner
        pendingFrames = Math.min(entries.size(), NUMBER_OF_COPY_TASKS);
        copyCount = 0;
        int itemIterator = Math.max(0, entries.size() - NUMBER_OF_COPY_TASKS);
        itemsToDraw.index = 0;
        int count = entries.size();
        // If the display mode changed since the pass read it, the batch is abandoned before any
        // request.
        if (FrameWriter.getCurrent() != frameWriter) {
            lastDrawTime = null;
            pendingFrames = 0;
            return false;
        }
        int inactiveViews = 0;
        while (itemIterator < count) {
            if (!drawEntry(entries.get(itemIterator), frameWriter, captureMode, itemsToDraw)) {
                ++inactiveViews;
                --pendingFrames;
            }
            ++itemIterator;
        }
        pendingFrames = Math.max(0, pendingFrames);
        // This holds only when every processed entry was inactive.
        if (inactiveViews >= Math.min(count, NUMBER_OF_COPY_TASKS)) {
            // For example, two entries that are both inactive give 2 ≥ min(2, 3), so nothing is
            // requested and captureWithPolicy reschedules.
            lastDrawTime = null;
            pendingFrames = 0;
            return false; // we need to write something if all views are inactive and we can't get any copies
        }
        // The issued request count replaces the running estimate, so the callback waits for
        // exactly that many arrivals.
        pendingFrames = itemsToDraw.index;
        return true;
    }

    /**
     * Packs width, height and slot into one key. A 1080×1920 rect in slot 2 gives 1080 +
     * 1920·10000 + 2·100000000 = 219201080. Keys stay distinct while width and height are below
     * 10000.
     */
    private static Long makeFrameKey(Rect rect, int index) {
        long frameHash = rect.width();
        frameHash += rect.height() * 10000L;
        frameHash += index * 100000000L;
        return frameHash;
    }

    /**
     * Returns false without requesting anything for a hidden view, an invalid surface, or null
     * bounds on a view that is not screen-sized. Otherwise it issues one or two requests and
     * returns true.
     */
    private boolean drawEntry(CaptureEntry captureEntry, FrameWriter frameWriter, CaptureMode captureMode, DrawState drawState) throws NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException {
        Size size = DeviceInfoProvider.getInstance().getScreenSize();
        View embeddedView = captureEntry.getView();
        if (!isViewVisible(embeddedView)) {
            return false;
        }
        // if surface's invalid we do not use this view
        if (!isSurfaceValid(embeddedView)) {
            return false;
        }
        final Rect rect = getViewBounds(embeddedView, true);
        if (!isRectValid(embeddedView, rect)) {
            return false;
        }
        // True exactly when rect is non-null with positive width and height.
        final boolean hasNegativeParentScale = rect != null && rect.width() > 0 && rect.height() > 0;

        SurfaceView topSurfaceView = getSurfaceView(embeddedView);
        if (rect != null && topSurfaceView != null && topSurfaceView.getHolder() != null
                && topSurfaceView.getHolder().getSurface() != null
                && topSurfaceView.getHolder().getSurface().isValid()
                && topSurfaceView.getWidth() > 0
                && topSurfaceView.getHeight() > 0) {
            boolean scaledSurface = false;
            if (hasNegativeParentScale) {
                // Percent scales: a 540×960 SurfaceView in a 1080×1920 rect gives 50 and 50,
                // averaging under 85, so it counts as scaled. At 1000×1900 the average is about
                // 95.8, so it does not.
                final float surfaceScaleX = (float) topSurfaceView.getWidth() / rect.width() * 100;
                final float surfaceScaleY = (float) topSurfaceView.getHeight() / rect.height() * 100;
                final float averageSurfaceScale = ((surfaceScaleX + surfaceScaleY) / 2f);
                scaledSurface = averageSurfaceScale < 85f;
            }
            // if view is scaled use primary backed bitmap
            if (scaledSurface || forceDrawAllSurfaces) {
                // The window is copied first, then the SurfaceView separately into a rect at its
                // position in the window. That rect comes from the next task, since
                // drawState.index has already advanced.
                requestPixelCopy(captureEntry, null, rect, frameWriter, captureMode, drawState);
                Rect surfaceRect = copyTasks[drawState.index].getCachedRect();
                surfaceRect.set(rect);
                offsetRectToWindow(surfaceRect, topSurfaceView);
                // we need to do surface copy if and only if it fits within screen bounds
                if (RectUtils.fitsWithin(size, surfaceRect)) {
                    // The extra copy is requested only when the SurfaceView rect fits the screen.
                    // drawEntries later replaces pendingFrames with the issued count anyway.
                    pendingFrames++;
                    requestPixelCopy(null, topSurfaceView, surfaceRect, frameWriter, captureMode, drawState);
                }
            } else {
                // Only the SurfaceView is copied, into rect moved to its position and size; the
                // window itself is not copied.
                offsetRectToWindow(rect, topSurfaceView);
                requestPixelCopy(null, topSurfaceView, rect, frameWriter, captureMode, drawState);
            }
        } else if (!hasNegativeParentScale) {
            // With no usable SurfaceView and no positive-size bounds, nothing is requested.
            return false; // do nothing this view has not been drawn
        } else {
            requestPixelCopy(captureEntry, null, rect, frameWriter, captureMode, drawState);
        }
        return true;
    }

    /**
     * Adds the view's location in its window to the rect's top-left and sizes the rect to the
     * view. For example, a 400×300 view at (20,300) turns rect (0,100,…) into (20,400,420,700).
     */
    private void offsetRectToWindow(Rect outRect, View view) {
        view.getLocationInWindow(location);
        outRect.left += location[0];
        outRect.top += location[1];
        outRect.right = outRect.left + view.getWidth();
        outRect.bottom = outRect.top + view.getHeight();
    }

    /**
     * Searches the six slots for this rect size in order. It returns the first cached bitmap not
     * held by tasks before activeCopyTasks, or creates one in the first empty slot at rect size
     * divided by scale. A pass issues at most six requests, so at most five tasks are active here
     * and a free or empty slot always exists.
     */
    private Bitmap getFrameBitmap(Rect rect, int activeCopyTasks) {
        Long key = null;
        for (int i = 0; i < NUMBER_OF_BUFFERS; ++i) {
            key = makeFrameKey(rect, i);
            Bitmap buffer = bitmapCache.get(key);
            if (buffer == null) {
                // if we did not find the buffer we can create it from key
                break; // go create buffer below
            } else {
                // we need to check if buffer is already in use by any of the current tasks
                boolean inUse = false;
                for (int j = 0; j < activeCopyTasks; ++j) {
                    if (copyTasks[j].bitmap == buffer) {
                        inUse = true;
                        break;
                    }
                }
                if (!inUse) {
                    return buffer;
                }
            }
        }
        Bitmap forInsert = Bitmap.createBitmap(
                Math.round(rect.width() / scale),
                Math.round(rect.height() / scale),
                Bitmap.Config.ARGB_8888);
        bitmapCache.put(key, forInsert);
        return forInsert;
    }

    /**
     * Fills the task at drawState.index with rect and bitmap, advances the index and issues the
     * matching PixelCopy request. getFrameBitmap sees the index before it advances, so only
     * earlier tasks of this pass hold bitmaps. Video passes receive callbacks on handler, other
     * passes on the main thread handler.
     */
    private void requestPixelCopy(CaptureEntry captureEntry, SurfaceView embeddedSurface,
                                  Rect rect, FrameWriter frameWriter,
                                  CaptureMode captureMode, DrawState drawState) {
        if (captureEntry == null && embeddedSurface == null) {
            return;
        }
        Bitmap bitmap = getFrameBitmap(rect, drawState.index);
        PixelCopyFrame copyListener = copyTasks[drawState.index++];
        Handler executor = captureMode == CaptureMode.Video ?
                handler : MainThreadDispatcher.getHandler();
        // embedded views does not support translated store location
        if (captureEntry == null) {
            // SurfaceView copies record the origin so drawCopies can trim rows above it; window
            // and surface copies carry no offset.
            copyListener.set(rect, bitmap, frameWriter, true, getViewOrigin(embeddedSurface));
            PixelCopy.request(embeddedSurface, bitmap, copyListener, executor);
        } else if (captureEntry.window == null) {
            copyListener.set(rect, bitmap, frameWriter, false, null);
            PixelCopy.request(captureEntry.surface, bitmap, copyListener, executor);
        }
        // window has precedence over surface
        else {
            copyListener.set(rect, bitmap, frameWriter, false, null);
            // Window entries come only from getEntriesForActivity's API 26 fallback, which matches
            // this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PixelCopy.request(captureEntry.window, bitmap, copyListener, executor);
            }
        }
    }

    /**
     * Null bounds pass only for a screen-sized view, and drawEntry still requests nothing for
     * them.
     */
    private boolean isRectValid(View view, Rect rect) {
        if (rect == null && // Disqualify if bounds are null and view is not full screen.
                !SizeUtils.isSameSize(view.getWidth(), screenSize.getWidth(), view.getHeight(), screenSize.getHeight())) {
            JalvibexLog.warning(LOG_TAG, "viewRect is null in updateFrameBitmap() method");
            return false;
        }
        return true;
    }

    /**
     * Starts from the canvas area for the display mode: topBounds in landscape, leftBounds
     * otherwise. For a view smaller than the screen, it moves and sizes that area by the view rect
     * divided by scale. For example, (100,200,500,600) at scale 2 gives an offset of (50,100) and
     * a 200×200 area.
     */
    private void computeDestRect(Rect viewRect, FrameWriter frameWriter) {
        // Initially use full screen bounds for dest rectangle.
        Rect canvasBounds = frameWriter == FrameWriter.Landscape ? topBounds : leftBounds;
        RectUtils.copy(canvasBounds, spareBounds);

        // Adjust dest for smaller view if necessary.
        if (viewRect != null &&
                !SizeUtils.isSameSize(viewRect.width(), screenSize.getWidth(), viewRect.height(), screenSize.getHeight())) {
            spareBounds.left += (int) (viewRect.left / scale);
            spareBounds.top += (int) (viewRect.top / scale);
            spareBounds.right = spareBounds.left +
                    Math.round(viewRect.width() / scale);
            spareBounds.bottom = spareBounds.top +
                    Math.round(viewRect.height() / scale);
        }
    }


}
