/*
 * Extends the capture base with the drawing state that bitmap-based captures share: a frame-sized
 * ARGB_8888 bitmap with its canvas, a direct byte buffer sized to its pixels, and a scale from
 * screen pixels to frame pixels. resizeCanvas builds or reuses that state and has to run before
 * subclasses draw into canvas or copy into buffer. Resolved theme info and on-screen view
 * rectangles are cached, and a layout listener evicts a view's rectangle so the next lookup
 * recomputes it.
 */
package com.jalvibex.library.screencapture;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.LruCache;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.CaptureMode;
import com.jalvibex.library.Debouncer;
import com.jalvibex.library.FrameBuffer;
import com.jalvibex.library.FrameCounter;
import com.jalvibex.library.FrameWriter;
import com.jalvibex.library.ThemeResolver;
import com.jalvibex.library.data.ActivityThemeInfo;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

abstract class BitmapFrameCapture extends FrameCaptureBase {
    protected FrameWriter frameWriter;
    protected Integer rotation;
    protected volatile float scale;
    protected volatile Size screenSize;
    protected final Paint paint = new Paint();
    protected final Rect leftBounds = new Rect();
    protected final Rect topBounds = new Rect();
    protected final Rect spareBounds = new Rect();
    protected final Debouncer slowTimer = new Debouncer(500, Debouncer.DebounceTrigger.Both);
    protected final Debouncer fastTimer = new Debouncer(100,  Debouncer.DebounceTrigger.Both);
    protected final Debouncer mediumTimer = new Debouncer(250, Debouncer.DebounceTrigger.Both);

    /**
     * Holds at most ten resolved themes, keyed by each theme object's instance key; the least
     * recently used entry is dropped first.
     */
    private final LruCache<String, ActivityThemeInfo> themeCache = new LruCache<>(10);
    protected final FrameCounter frameCounter = new FrameCounter();
    protected volatile Bitmap bitmap;
    protected Canvas canvas;
    protected FrameBuffer pixelEncoder;
    protected Long lastDrawTime;
    protected PaintFlagsDrawFilter drawFilter;
    protected ByteBuffer buffer;
    protected int lastIndex = -1;
    protected boolean hasFrame;
    protected final ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Weak keys let cached rectangles go away with their views; every read and write locks on the
     * map because both the layout callback and getViewBounds touch it.
     */
    private final WeakHashMap<View, Rect> viewBounds = new WeakHashMap<>();
    protected final ArrayList<Map.Entry<String, Long>> pendingChanges = new ArrayList<>();
    protected final int[] location = new int[2];

    protected final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            removeViewBounds(v);
        }
    };


    public BitmapFrameCapture(@NonNull CaptureCallback source, @NonNull Handler handler, @NonNull ScreenCapture owner, @NonNull InternalVideoMode mode, @NonNull Display display) {
        super(source, handler, owner, mode, display);
    }

    /**
     * Linear, case-insensitive scan returning the first match's value, so later duplicates are
     * ignored, or null when nothing matches; key must not be null.
     */
    public static Long findEntryValue(ArrayList<Map.Entry<String,Long>> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, Long> entry = list.get(i);
            if (key.equalsIgnoreCase(entry.getKey()))
                return entry.getValue();
        }

        return null;
    }

    public static boolean isPopupWindow(@NonNull View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The cast requires WindowManager.LayoutParams on the root. The result is false only for
        // TYPE_BASE_APPLICATION.
        return ((WindowManager.LayoutParams) params).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    public void updateScale(CaptureMode mode) {
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance();
        Size frameSize = provider.getFrameSize(mode);
        Size screenSize = provider.getScreenSize();

        // Longer screen side over frame width, in float: a 1080x2400 screen and a 600-wide frame
        // give 2400 / 600 = 4.0.
        scale = (float) Math.max(screenSize.getWidth(), screenSize.getHeight()) / frameSize.getWidth();
        this.screenSize = new Size(screenSize.getWidth(), screenSize.getHeight());
    }

    public ActivityThemeInfo getThemeInfo(Resources.Theme theme) {
        String key = ObjectUtils.getInstanceKey(theme);
        ActivityThemeInfo themeInfo = themeCache.get(key);

        if (themeInfo == null) {
            themeInfo = ThemeResolver.resolve(theme);
            themeCache.put(key, themeInfo);
        }

        return themeInfo;
    }

    public void removeViewBounds(View view) {
        synchronized (viewBounds) {
            viewBounds.remove(view);
        }
    }

    public void resizeCanvas(CaptureMode mode) {
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance();
        Size frameSize = provider.getFrameSize(mode);
        int statusBarHeight = provider.getStatusBarHeight(mode);

        // An unchanged frame size leaves bitmap, canvas, buffer, encoder and bounds untouched.
        if (bitmap != null && (bitmap.getWidth() == frameSize.getWidth() && bitmap.getHeight() == frameSize.getHeight()))
            return;

        // The old bitmap is recycled, so nothing may draw with it after this call.
        if (bitmap != null)
            bitmap.recycle();

        bitmap = Bitmap.createBitmap(frameSize.getWidth(), frameSize.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        // Left is never set here. With a 600x1280 frame and a 40-pixel status bar, top is 40 and
        // bottom is 1280 - 80 = 1200.
        topBounds.right = frameSize.getWidth();
        topBounds.top = statusBarHeight;
        topBounds.bottom = frameSize.getHeight() - statusBarHeight * 2;

        // Same idea on the other axis: the 600x1280 frame with a 40-pixel bar gives left 40 and
        // right 600 - 80 = 520; top is never set.
        leftBounds.left = statusBarHeight;
        leftBounds.right = frameSize.getWidth() - statusBarHeight * 2;
        leftBounds.bottom = frameSize.getHeight();

        // Row stride times height, so row padding is counted; the direct buffer is reallocated
        // only when that byte count changes.
        int size = bitmap.getRowBytes() * bitmap.getHeight();
        if (buffer == null || buffer.capacity() != size) {
            buffer = ByteBuffer.allocateDirect(size);
        }

        pixelEncoder = new FrameBuffer(bitmap.getRowBytes(), 4);
    }

    /**
     * A cached rectangle is returned as is, so inflate only matters on a miss, until a layout
     * change evicts the entry.
     */
    public Rect getViewBounds(View view, boolean inflate) {
        Rect bounds;

        synchronized (viewBounds) {
            bounds = viewBounds.get(view);

            if (bounds == null) {
                view.getLocationOnScreen(location);

                // high 32 bits: left/top offset, low 32 bits: right/bottom offset
                long diff = inflate ? getElevationOffset(view) : 0;
                // The low half grows right and bottom, the high half pushes left and top outward:
                // 8 in both halves widens every side by 8, while 8 only in the high half moves
                // just left and top.
                int height = (int)diff;
                int width = (int)(diff >> 32);

                bounds = new Rect(location[0] - width,
                        location[1] - width,
                        location[0] + view.getWidth() + view.getPaddingLeft() + view.getPaddingRight() + height,
                        location[1] + view.getHeight() + view.getPaddingTop() + view.getPaddingBottom() + height
                );

                viewBounds.put(view, bounds);

                // Removing first keeps the listener registered once per view when its rectangle is
                // recomputed after an eviction.
                view.removeOnLayoutChangeListener(layoutListener);
                view.addOnLayoutChangeListener(layoutListener);
            }
        }

        return bounds;
    }

    /**
     * Packs twice the rounded elevation into a long: in both halves for views whose class name
     * contains PopupWindow, falling back to a FrameLayout's first child when their own rounds to
     * 0, and only in the high half for TYPE_APPLICATION windows. Elevation 3.6 rounds to 4 and
     * doubles to 8; zero or negative elevation, or any other view, yields 0.
     */
    private static long getElevationOffset(View view) {
        if (view.getClass().getName().contains("PopupWindow")) {
            long diff = Math.round(view.getElevation());

            if (diff == 0 && view instanceof FrameLayout) {
                FrameLayout root = (FrameLayout)view;
                if (root.getChildCount() > 0) {
                    diff = Math.round(root.getChildAt(0).getElevation());
                }
            }

            if (diff > 0) {
                diff += diff;

                return diff << 32 | diff;
            }
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                long diff = Math.round(view.getElevation());
                if (diff > 0) {
                    diff += diff;
                    return diff << 32;
                }
            }
        }

        return 0;
    }

    /**
     * Matches the exact runtime class, so a subclass counts only if its own class is listed.
     */
    public static boolean isExcludedActivity(Activity activity) {
        return JalvibexContext.EXCLUDED_ACTIVITIES.contains(activity.getClass());
    }
}
