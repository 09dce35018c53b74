package com.jalvibex.library.screencapture;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Size;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.jalvibex.library.ActivityLifecycleListener;
import com.jalvibex.library.ActivityTrackingStrategy;
import com.jalvibex.library.AnimationStrategy;
import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.CaptureMode;
import com.jalvibex.library.CollectionUtils;
import com.jalvibex.library.ContextProvider2;
import com.jalvibex.library.DefaultSkipStrategy;
import com.jalvibex.library.DisplayStateListener;
import com.jalvibex.library.EventTracker;
import com.jalvibex.library.FragmentManager;
import com.jalvibex.library.FrameBuffer;
import com.jalvibex.library.FrameCounter;
import com.jalvibex.library.FrameListener;
import com.jalvibex.library.HandlerUtils;
import com.jalvibex.library.KeyboardStrategy;
import com.jalvibex.library.LastFrameBuffer;
import com.jalvibex.library.MemoryStrategy;
import com.jalvibex.library.MotionStrategy;
import com.jalvibex.library.PrivacyStrategy;
import com.jalvibex.library.RectUtils;
import com.jalvibex.library.RegionInfo;
import com.jalvibex.library.RegionResult;
import com.jalvibex.library.RegionVisibility;
import com.jalvibex.library.ScreenOrientation;
import com.jalvibex.library.ScrollStrategy;
import com.jalvibex.library.SessionInfo;
import com.jalvibex.library.SkipStrategy;
import com.jalvibex.library.StrategyInput;
import com.jalvibex.library.ThreadChecker;
import com.jalvibex.library.VideoMuxer;
import com.jalvibex.library.ViewStrategy;
import com.jalvibex.library.WindowStrategy;
import com.jalvibex.library.data.CompositeVideoInfo;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.data.FrameRate;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.IssueReportingRequest;
import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;
import com.jalvibex.library.data.SkipFrameEvent;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.resourcestore.ResourceStore;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.FastFileUtils;
import com.jalvibex.library.util.StringUtils;
import com.jalvibex.library.video.encoding.VideoUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

final class ScreenCapture implements FrameListener {
    private static final String TAG = "j";

    private static final ArrayList<String> UNSUPPORTED_MODELS = new ArrayList<>(Collections.singletonList("moto g play"));
    private final boolean unsupportedDevice;

    /**
     * Buffer capacity of the first captured frame, passed to muxer initialization.
     */
    private int frameBufferSize;
    /**
     * Fragment should be removed if display size or Orientation has been changed in new generation
     */
    private volatile boolean removeExistingFragments;

    private final List<Rect> dirtyRects = new ArrayList<>();
    private IntBuffer rectBuffer;
    private int[] rectData;

    /**
     * Non-zero only when encoding could not start. Used once to remove fragments of the generation
     * being appended to.
     */
    private volatile long appRestartTimestamp;
    /**
     * -1 while not recording; otherwise the start timestamp of the current fragment.
     */
    private volatile long fragmentStartTime = -1;
    private volatile PersistentCompositeVideoInfo videoInfo;
    private volatile String outputPath;

    private FrameCaptureBase videoEncoder;
    private VideoMuxer muxer;
    private FrameBuffer frameFormat;
    private int lastRotation = -1;

    private final DisplayStateListener stateListener;
    private final Display display;
    private final Handler handler;
    private final ReentrantLock lock;
    private final SkipFrameController skipController;
    private final SegmentRotationTimer frameSink;

    /**
     * videoLock guards videoReady, frameLock guards lastFrame, and requestLock guards
     * pendingFlushCallbacks.
     */
    private final Object videoLock = new Object();
    private final Object frameLock = new Object();
    private final Object requestLock = new Object();
    private final HashMap<IssueReportingRequest, Runnable> pendingFlushCallbacks = new HashMap<>();
    /**
     * Rolls to a new fragment on a timer when no frames arrive. It does nothing while a deferred
     * skip check is scheduled or when not capturing. The muxer's last frame is repeated at the new
     * fragment's start, but only when disk memory is Normal.
     */
    private final Runnable startNewFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            ThreadChecker.checkWorkerThread();

            lock.lock();
            try {
                if (skipController.isStrategyScheduled()) {
                    return;
                }
                if (!capturing) {
                    return;
                }
                long timestamp = System.currentTimeMillis();

                timestamp = startNewFragmentFor(ScreenCapture.this, timestamp);

                if (JalvibexContext.getInstance().getDiskMemoryLevel() == DiskMemoryLevel.Normal) {
                    muxer.writeFrame(muxer.getLastFrameBuffer(), 1000L * timestamp);
                    JalvibexLog.debug(TAG, "mStartNewFragmentRunnable executed with timestamp: " + timestamp);
                }
            } catch (Exception | OutOfMemoryError error) {
                JalvibexLog.error(TAG, "mStartNewFragmentRunnable failed", error);
            } finally {
                lock.unlock();
            }
        }
    };

    private long lastRotationTime;
    private boolean videoReady;

    private final CaptureCallback frameListener = new CaptureCallback() {
        @Override
        public void onVideoModeChanged(Display display, boolean hasVideo) {
            applyVideoChange(ScreenCapture.this, hasVideo);
        }

        @Override
        public void onDisplayStateChanged(Display display, boolean stateEvent) {
            stateListener.onDisplayStateChanged(display, stateEvent);
        }

        @Override
        public void onFrameAvailable(ByteBuffer buffer, FrameBuffer frameInfo, FrameCounter frameCounter, long timestamp, boolean forced, int rotation, Size point, Display display) throws IOException {
            // A real frame arrived, so the one-second simulated black-frame loop is switched off
            // before the frame is processed.
            setProduceFrames(ScreenCapture.this, false);
            onFrameAvailableFor(ScreenCapture.this, buffer, frameInfo, frameCounter, timestamp, forced, rotation, point, display);
        }
    };

    private LastFrameBuffer lastFrame; // last frame info
    private boolean capturing;
    private boolean produceFrames = true;
    private Bitmap simulatedBitmap;
    private ByteBuffer simulatedBuffer;
    private ByteBuffer placeholderBuffer;

    private ScreenCapture(@NonNull final DisplayStateListener displayStateListener, @NonNull final Display display, @NonNull final Handler handler) {
        stateListener = displayStateListener;
        this.display = display;
        this.handler = handler;

        skipController = new SkipFrameController();
        frameSink = new SegmentRotationTimer(this);
        lock = LockProvider.createLock();

        // Models are matched by their lowercase name against the list. A null Build.MODEL counts
        // as supported.
        unsupportedDevice = Build.MODEL != null && UNSUPPORTED_MODELS.contains(Build.MODEL.toLowerCase());
    }

    public static void applyVideoChange(ScreenCapture context, boolean change) { context.removeStaleFragments(change); }
    public static boolean isCapturingFor(ScreenCapture context) { return context.capturing; }
    public static boolean setProduceFrames(ScreenCapture context, boolean value) { return context.produceFrames = value; }
    public static DisplayStateListener getStateListener(ScreenCapture context) { return context.stateListener; }
    public static Handler getHandler(ScreenCapture context) { return context.handler; }
    public static ReentrantLock getLock(ScreenCapture context) { return context.lock; }
    public static long getFragmentStartTime(ScreenCapture context) { return context.fragmentStartTime; }
    public static void prepareForMode(ScreenCapture context, InternalVideoMode mode) { context.prepareMode(mode); }
    public static String getTag() { return TAG; }
    public static void requestFrame(ScreenCapture context) { context.triggerFrameProduction(); }
    public static ScreenCapture create(@NonNull DisplayStateListener stateListener, @NonNull Display display, @NonNull Handler handler) { return new ScreenCapture(stateListener, display, handler); }
    public static FrameBuffer getFrameFormat(ScreenCapture context) { return context.frameFormat; }
    public static VideoMuxer getMuxer(ScreenCapture context) { return context.muxer; }
    public static RegionVisibility computeRegionVisibilityFor(ScreenCapture context, ByteBuffer buffer, int rowStride, int pixelStride, long timestamp, int rotation, CaptureMode mode, Size point) { return context.computeRegionVisibility(buffer, rowStride, pixelStride, timestamp, rotation, mode, point); }
    public static SkipFrameController getSkipController(ScreenCapture context) { return context.skipController; }
    public static void finishFragmentFor(ScreenCapture context, long ts, boolean success, boolean justRestarted) { context.finishFragment(ts, success, justRestarted); }
    public static void writeFrameFor(ScreenCapture context, long timestamp, ByteBuffer buffer, FrameBuffer frameInfo, int rotation) { context.writeFrame(timestamp, buffer, frameInfo, rotation); }
    public static long startNewFragmentFor(ScreenCapture context, long ts) throws IOException { return context.startNewFragment(ts); }
    public static void onFrameAvailableFor(ScreenCapture context, ByteBuffer buffer, FrameBuffer frameInfo, FrameCounter counter, long timestamp, boolean forced, int rotation, Size point, Display display) throws IOException { context.processFrame(buffer, frameInfo, counter, timestamp, forced, rotation, point, display); }

    private boolean isV2Active() {
        final FrameCaptureBase encoder = this.videoEncoder;
        return encoder != null && encoder.isReady() && this.videoEncoder.getMode() == InternalVideoMode.V2;
    }

    private boolean isVideoSuppressed() {
        final JalvibexContext context = JalvibexContext.getInstance();
        final NoVideoReason reason = context.getNoVideoReason();

        // With V2 active, any reason other than an initial one suppresses video. Otherwise only
        // UnsupportedDevice does.
        return isV2Active() ? !reason.isInitial() : reason == NoVideoReason.UnsupportedDevice;
    }

    private void triggerFrameProduction() {
        produceSimulatedFrame(0);
    }

    private void resetStore() {
        JalvibexContext.getInstance().getResourceStore().setHasLastFrame(false);
        setLastFrame(null);
    }

    private void captureSingleFrame() {
        final ScreenshotCapture capture = new ScreenshotCapture(this.frameListener, this.handler, this, InternalVideoMode.V1, this.display);
        // Nothing is stored if the screenshot fails or disk memory is not Normal.
        if (!capture.capture() || capture.getFrameCounter().diskMemoryLevel != DiskMemoryLevel.Normal) {
            return;
        }

        final DeviceInfoProvider instance = DeviceInfoProvider.getInstance();
        final long pauseTs = System.currentTimeMillis();
        final int rotation = instance.getScreenRotation();
        final FrameBuffer format = capture.getFrameFormat();
        final ByteBuffer byteBuffer = capture.getBuffer();
        final Size size = instance.getScreenSize();

        // The single frame is dropped if a strategy skips it or if the whole screen must be
        // hidden.
        if (this.skipController.shouldSkipFrame(format, byteBuffer, false, pauseTs, rotation, false, CaptureMode.SingleFrame, size)
                || computeRegionVisibility(byteBuffer, format.getRowStride(), format.getPixelStride(), pauseTs, rotation, CaptureMode.SingleFrame, size) == RegionVisibility.WholeScreen) {
            return;
        }

        final int rotationLocal = instance.getScreenRotation();

        this.setLastFrame(new LastFrameBuffer(capture.getBuffer(), format.getRowStride(), format.getPixelStride()));
        final ResourceStore store = JalvibexContext.getInstance().getResourceStore();
        store.setHasLastFrame(true);
        store.setRotation(rotationLocal);
        store.setSingleFrame(true);
    }

    public boolean isCapturing() {
        return this.capturing;
    }

    @Override
    public void onNewFrame() {
        DeviceInfoProvider.getInstance().notifyNewFrame();
    }

    /**
     * Returns last recorded frame, considering current rotation and padding.
     * @return Bitmap object, or null in case of failure
     */
    public Bitmap getLastFrame() {
        final JalvibexContext context = JalvibexContext.getInstance();
        final CaptureMode mode = context.getResourceStore().isSingleFrame() ? CaptureMode.SingleFrame : CaptureMode.Video;
        final DeviceInfoProvider deviceProvider = DeviceInfoProvider.getInstance();
        final Size size = deviceProvider.getFrameSize(mode);

        try {
            final int rotation = context.getResourceStore().getRotation();
            final int padding = deviceProvider.getPadding(mode);
            final int extraBytes;
            final int extraPixels;
            Bitmap bitmap;

            synchronized (this.frameLock) {
                if (this.lastFrame == null) {
                    return null;
                }

                final int rowStride = this.lastFrame.rowStride;
                final int stride = this.lastFrame.pixelStride;
                // Row padding in bytes beyond the visible width. For example, rowStride 4352,
                // pixelStride 4 and width 1080 give 4352 - 4320 = 32 extra bytes, which is 8 extra
                // pixels, so the bitmap is created 1088 pixels wide to match the buffer layout
                // exactly.
                extraBytes = rowStride - stride * size.getWidth();
                extraPixels = extraBytes / stride;

                ((Buffer) this.lastFrame.buffer).rewind();

                bitmap = Bitmap.createBitmap(
                        size.getWidth() + extraPixels,
                        size.getHeight(),
                        (stride == 4) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                );

                bitmap.copyPixelsFromBuffer(this.lastFrame.buffer);
            }

            if (padding > 0) {
                // Remove padding assuming it was specified during capture.
                final Bitmap cropped = rotation == Surface.ROTATION_180
                        ? Bitmap.createBitmap(bitmap, 0, padding, size.getWidth(), bitmap.getHeight() - 2 * padding)
                        : Bitmap.createBitmap(bitmap, padding, 0, bitmap.getWidth() - 2 * padding - extraPixels, bitmap.getHeight());

                bitmap.recycle();
                bitmap = cropped;
            } else if (extraBytes > 0) {
                final Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, size.getWidth(), size.getHeight());

                bitmap.recycle();
                bitmap = cropped;
            }

            return bitmap;
        } catch (Exception ex) {
            JalvibexLog.error(TAG, StringUtils.formatWithDefaultLocale(
                    "getLastFrame() failed for frame side {0}; mLastFrameBufferInfo.RowStride {1}",
                    size.getWidth(),
                    this.lastFrame == null ? -1 : this.lastFrame.rowStride), ex);

            return null;
        }
    }

    public PersistentCompositeVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isVideoReady() {
        boolean ready = false;

        synchronized (videoLock) {
            ready = videoReady;
        }

        return ready;
    }

    @Override
    public void onNewFrame(ByteBuffer frame, int rotation, int rowStride, int orientation, long timestamp) {
        DeviceInfoProvider.getInstance().notifyNewFrame();

        if (frame != null) {
            videoEncoder.handleFrame(frame, rotation, rowStride, orientation, timestamp);
        }
    }

    @Override
    public void onNewFrame(long timestamp, int rowStride, int orientation, long frameFiringTime, boolean dirty) {
        if (timestamp != 0) {
            videoEncoder.handleNativeFrame(timestamp, rowStride, orientation, frameFiringTime, dirty);
        }
    }

    @Override
    public boolean isAvailable() {
        return videoEncoder.isAvailable();
    }

    public boolean isNotRecording() {
        return fragmentStartTime == -1;
    }

    public int getDisplayId() {
        return display != null ? display.getDisplayId() : 0;
    }

    public long getCurrentFragmentStartTime() {
        return fragmentStartTime;
    }

    public void setFragmentStartTime(long fragmentStartTime) {
        this.fragmentStartTime = fragmentStartTime;
    }

    /**
     * Returns false only when no encoder exists. If the encoder fails to start, the method still
     * returns true, but simulated frames stop. One simulated frame is produced before start is
     * called.
     */
    private boolean tryStartEncoding(final long timestamp) {
        if (videoEncoder != null) {
            setCapturing(true);

            this.produceFrames = true;

            produceFrame(timestamp);

            if (!this.videoEncoder.start(timestamp)) {
                this.produceFrames = false;
            }

            return true;
        }

        return false;
    }

    private void setVideoReady(final boolean ready, Long timestamp) {
        synchronized (videoLock) {
            this.videoReady = ready;
        }

        JalvibexContext.getInstance().setFrameTimestamp(timestamp);
    }

    private long startNewFragment(long timestamp) throws IOException {
        final JalvibexContext context = JalvibexContext.getInstance();
        final SessionInfo session = context.getSessionInfo();
        final EventTracker tracker = context.getEventTracker();
        // No muxer means recording was just (re)started. In that case there is no previous
        // fragment whose duration could be recorded, and a new muxer is initialized unless video
        // is suppressed.
        final boolean justRestarted = muxer == null;

        if (!justRestarted) {
            updateVideoInfoDuration(timestamp - fragmentStartTime);

            context.setFirstFragment(false);
        }

        if (muxer == null) {
            muxer = new VideoMuxer();

            if (!isVideoSuppressed()) {
                if (!muxer.initialize(session, frameFormat.getRowStride(), frameBufferSize, frameFormat.getPixelStride(), context.getEncoderOptions())) {
                    context.setNoVideoReason(NoVideoReason.EncoderFailure);

                    JalvibexLog.info(TAG, "initializeEncoder(): NoVideoReason.EncoderFailure", true);
                }
            }
        } else if (!isVideoSuppressed()) {
            // The muxer works in microseconds relative to session start. The returned pts, divided
            // by 1000, becomes the fragment timestamp used for its path and video info.
            final long diff = (timestamp - session.getStartTime(TimeUnit.MILLISECONDS)) * 1000L;
            final long pts = muxer.startFragment(diff);

            timestamp = pts / 1000L;
        }

        context.getFragmentManager().createGenerationFolder(session.getGeneration());

        final String fragmentPath = context.getFragmentManager().getFragmentPath(timestamp, session.getGeneration());

        setOutputPath(fragmentPath);

        tracker.onFragmentStarted(fragmentPath, timestamp, justRestarted);

        // Pending flush callbacks receive video info built before the new fragment's entry is
        // added below.
        triggerFlushCallbacks(new CompositeVideoInfo(videoInfo));

        final VideoInfoItem info = new VideoInfoItem(
                timestamp,
                true,
                session.getOrientation(),
                context.getDiskMemoryLevel()
        );

        videoInfo.put(fragmentPath, info);

        if (videoInfo.getPixelStride() != frameFormat.getPixelStride()) {
            videoInfo.setPixelStride(frameFormat.getPixelStride());
        }

        fragmentStartTime = timestamp;

        // Removing first keeps at most one pending rotation. For example, a 60 s fragment duration
        // schedules the next start after 66000 ms.
        handler.removeCallbacks(startNewFragmentRunnable);

        // Next fragment is started a bit after the configured fragment duration.
        final long interval = Math.round(session.getFragmentDurationSec() * 1000L * 1.1);

        handler.postDelayed(startNewFragmentRunnable, interval);

        return timestamp;
    }

    /**
     * The first call, made while lastRotation is still -1, never reports a change.
     */
    private boolean hasRotationChanged(int rotation) {
        int oldRotation = lastRotation;

        lastRotation = rotation;

        boolean varyingRotation = oldRotation != -1 && oldRotation != rotation;

        return varyingRotation;
    }

    /**
     * A timestamp of 0 means the current time. While frames are being produced and capture is on,
     * a black frame is pushed through processFrame and rescheduled every 1000 ms. Otherwise the
     * bitmap and buffer are released.
     */
    private void produceSimulatedFrame(final long timestamp) {
        ThreadChecker.checkWorkerThread();

        // While frame production is on, a black frame is fed in and re-scheduled every second.
        if (produceFrames && capturing) {
            lock.lock();

            try {
                final long time = timestamp != 0 ? timestamp : System.currentTimeMillis();
                final DeviceInfoProvider deviceInfo = DeviceInfoProvider.getInstance();

                if (simulatedBitmap == null || simulatedBitmap.isRecycled()) {
                    final Size point = DeviceInfoProvider.getInstance().getFrameSize(CaptureMode.Video);

                    simulatedBitmap = Bitmap.createBitmap(
                            point.getWidth(),
                            point.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );

                    if (simulatedBitmap.isMutable()) {
                        simulatedBitmap.eraseColor(Color.BLACK);
                    }
                }

                try {
                    // Create a buffer large enough to hold byte data.
                    final int bufferSize = simulatedBitmap.getRowBytes() * simulatedBitmap.getHeight();

                    // Reallocated only when the frame byte size changes, so the direct buffer is
                    // reused across the one-second ticks.
                    if (simulatedBuffer == null || simulatedBuffer.capacity() != bufferSize) {
                        simulatedBuffer = ByteBuffer.allocateDirect(bufferSize);
                    }

                    final JalvibexContext context = JalvibexContext.getInstance();
                    final Size point = deviceInfo.getScreenSize();
                    final int rotation = deviceInfo.getScreenRotation();

                    // Pixel stride 4 matches the ARGB_8888 bitmap above.
                    final FrameBuffer info = new FrameBuffer(simulatedBitmap.getRowBytes(), 4);
                    final FrameCounter counter = new FrameCounter();

                    counter.update(context);

                    // Reset the buffer position to allow reuse.
                    ((Buffer) simulatedBuffer).rewind();

                    // Copy pixel data to the buffer.
                    simulatedBitmap.copyPixelsToBuffer(simulatedBuffer);

                    processFrame(simulatedBuffer, info, counter, time, false, rotation, point, display);
                } catch (Exception | NoSuchMethodError | OutOfMemoryError ex) {
                    JalvibexLog.error(TAG, "produceAndSendSimulatedFrame() failed", ex);
                }
            } finally {
                lock.unlock();
            }

            HandlerUtils.repostDelayed(handler, new Runnable() {
                @Override
                public void run() {
                    triggerFrameProduction();
                }
            }, 1000);
        } else {
            if (simulatedBitmap != null && !simulatedBitmap.isRecycled()) {
                simulatedBitmap.recycle();
                simulatedBitmap = null;
            }

            if (simulatedBuffer != null) {
                ((Buffer) simulatedBuffer).clear();
                simulatedBuffer = null;
            }
        }
    }

    /**
     * Sets video info and clears the stored last frame. prepareMode is posted to run after 500 ms.
     * The encoder is created at most once, and never for InternalVideoMode.None.
     */
    public void prepareSession(@NonNull PersistentCompositeVideoInfo videoInfo, @NonNull final InternalVideoMode mode) {
        this.videoInfo = videoInfo;

        resetStore();

        HandlerUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                prepareMode(mode);
            }
        }, 500);

        if (mode != InternalVideoMode.None && videoEncoder == null) {
            this.videoEncoder = FrameCaptureBaseFactory.createMode(
                    mode,
                    this.frameListener,
                    this.handler,
                    this,
                    this.display
            );
        }
    }

    /**
     * Removes stale fragments of the current generation on the handler thread.
     */
    private void prepareEncoder(final InternalVideoMode mode) {
        ThreadChecker.checkWorkerThread();
        lock.lock();

        try {
            removeStaleFragments(mode.hasVideo());
        } catch (Exception ex) {
            JalvibexLog.error(TAG, "prepare() failed", ex);
        } finally {
            lock.unlock();
        }
    }

    private void prepareMode(final InternalVideoMode mode) {
        prepareEncoder(mode);
    }

    private void startEncodingDeferred(long timestamp) {
        startEncodingAt(timestamp);
    }

    /**
     * If no encoder exists yet, prepareSession runs first, so its delayed prepare step is posted
     * before the delayed start step below. appRestartTimestamp is cleared here and set again only
     * when encoding cannot start.
     */
    public void startCapture(final long triggerTimestamp, PersistentCompositeVideoInfo videoInfo, final InternalVideoMode mode) {
        JalvibexLog.info(TAG, "ScreenCapture.start() method called", true);

        // Make sure that prepare has already been called.
        if (mode != InternalVideoMode.None && videoEncoder == null) {
            JalvibexLog.info(TAG, "ScreenCapture.start() method called without prepare() being called prior", true);

            prepareSession(videoInfo, mode);
        }

        this.appRestartTimestamp = 0;
        this.videoInfo = videoInfo;

        HandlerUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                startEncodingDeferred(triggerTimestamp);
            }
        }, 500);

        stateListener.onDisplayStateChanged(display, false);
    }

    /**
     * cap is a count of ints. The byte size is 2 * cap * 4, so the IntBuffer and rectData both
     * hold 2 * cap ints. For example, 2 rects give cap 8, a 64-byte buffer and 16 ints, of which
     * only the first 8 are filled. The early return keeps any buffer whose int capacity is at
     * least cap.
     */
    private void ensureBufferCapacity(int cap) {
        final int SIZE = 32;
        final int BYTE_TO_BIT = 8;

        final int buffCap = 2 * cap * (SIZE / BYTE_TO_BIT);

        if (rectBuffer != null && rectBuffer.capacity() >= cap) {
            return;
        }

        rectBuffer = ByteBuffer.allocateDirect(buffCap).order(ByteOrder.nativeOrder()).asIntBuffer();
        rectData = new int[cap * 2];
    }

    public void produceFrame(final long timestamp) {
        if (this.produceFrames) {
            produceSimulatedFrame(timestamp);
        }
    }

    /**
     * Removal happens only when requested and a restart timestamp is known. Fragments of the
     * session generation are removed using appRestartTimestamp - 1. Both the timestamp and the
     * flag are then cleared, so this runs once per restart.
     */
    public void setRemoveExistingFragments(boolean removeExistingFragments) {
        this.removeExistingFragments = removeExistingFragments;

        // If we have timestamp of previous run, we should remove all fragments from append point generation,
        // so that new generation is started.
        if (this.removeExistingFragments && appRestartTimestamp != 0) {
            final JalvibexContext context = JalvibexContext.getInstance();
            final FragmentManager manager = context.getFragmentManager();

            JalvibexLog.debug(TAG, "Start to remove existing fragments in current generation " + manager.getCurrentGeneration()
                    + "; mTimestampOfPotentialAppRestart: " + appRestartTimestamp);

            manager.removeFragments(context.getSessionInfo().getGeneration(), appRestartTimestamp - 1, true);

            appRestartTimestamp = 0;
            this.removeExistingFragments = false;
        }
    }

    private void startEncodingAt(final long triggerTimestamp) {
        ThreadChecker.checkWorkerThread();
        lock.lock();

        try {
            if (!tryStartEncoding(triggerTimestamp)) {
                // With no encoder, the trigger timestamp is kept for setRemoveExistingFragments
                // and the segment timer takes over fragment rotation.
                appRestartTimestamp = triggerTimestamp;
                frameSink.start();
            }
        } finally {
            lock.unlock();
        }
    }

    private void stopAt(long timestamp, final boolean completed) {
        stopRecording(timestamp, completed);
    }

    /**
     * A timestamp of 0 means now. capturing is cleared immediately, while the actual stop runs 500
     * ms later on the handler. Frames that arrive in between are dropped by processFrame.
     */
    public void stopCapture(long timestamp, final boolean completed) {
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        appRestartTimestamp = 0;

        JalvibexLog.info(TAG, "ScreenCapture.stop() method called", true);

        try {
            final long triggerTimestamp = timestamp;

            HandlerUtils.postDelayed(handler, new Runnable() {
                @Override
                public void run() {
                    stopAt(triggerTimestamp, completed);
                }
            }, 500);
        } finally {
            setCapturing(false);
        }
    }

    private void stopRecording(long timeStamp, boolean completed) {
        ThreadChecker.checkWorkerThread();

        // Captured before the lock. The branch below tests this.muxer under the lock and then
        // calls finish on this local copy.
        final VideoMuxer muxer = this.muxer;

        lock.lock();

        try {
            final FrameCaptureBase encoder = videoEncoder;

            if (encoder != null) {
                encoder.stop(timeStamp, completed);

                videoEncoder.release();
            }

            JalvibexContext context = JalvibexContext.getInstance();

            if (this.muxer != null) {
                final long systemTimeStamp = System.currentTimeMillis();
                final long baseTimestamp = context.getSessionInfo().getStartTime(TimeUnit.MILLISECONDS);

                // With video suppressed, the timestamp passes through unchanged; the ×1000 and
                // /1000 cancel out. Otherwise muxer.finish receives microseconds since session
                // start, and its result becomes the end time used for the last fragment's
                // duration.
                final long remainingMuxed = isVideoSuppressed()
                    ? timeStamp * 1000
                    : muxer.finish((timeStamp - baseTimestamp) * 1000);

                timeStamp = remainingMuxed / 1000;

                final long fragmentDuration = timeStamp - fragmentStartTime;

                this.updateVideoInfoDuration(fragmentDuration);

                final SkipFrameEvent closeEvent = new SkipFrameEvent(systemTimeStamp, SkipFrameEvent.Type.End);

                context.getEventTracker().addEvent(closeEvent.withIsSynthetic(true));
                context.getEventTracker().onRecordingStopped(systemTimeStamp);

                this.muxer = null;

                // With suppressed video no encoded frame exists, so a single screenshot is taken
                // to provide a last frame.
                if (isVideoSuppressed())
                    captureSingleFrame();
            } else {
                // With no muxer, a single frame is captured only while the context is active and
                // the app was not launched from a service.
                if (context.isActive() && context.getNoVideoReason() != NoVideoReason.LaunchedFromService) {
                    captureSingleFrame();
                }
            }

            // Flush callbacks run with the final video info before any state is reset.
            triggerFlushCallbacks(videoInfo);

            this.outputPath = null;

            placeholderBuffer = null;

            frameSink.stop();

            skipController.reset();

            handler.removeCallbacks(startNewFragmentRunnable);

            setCapturing(false);

            synchronized (videoLock) {
                videoReady = false;
            }

            // -1 marks "not recording" for isNotRecording and for the next processFrame.
            fragmentStartTime = -1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The state listener is notified only when the value changes.
     */
    private void setCapturing(boolean capturing) {
        if (this.capturing != capturing) {
            this.capturing = capturing;
            this.stateListener.onCaptureStateChanged(this.display, capturing);
        }
    }

    /**
     * With video suppressed, the path is kept here and its parent folders are created. Otherwise
     * the muxer owns the path and outputPath is null, which is why updateVideoInfoDuration checks
     * the muxer path first.
     */
    private void setOutputPath(final String outputPath) throws IOException {
        if (this.isVideoSuppressed()) {
            this.outputPath = outputPath;

            final File file = new File(outputPath);

            if (!FastFileUtils.createParentFolders(file, true)) {
                JalvibexLog.error(TAG, "Failed to create folders for Media muxer: [" + outputPath + "]", null);
            }
        } else {
            this.outputPath = null;

            muxer.setOutputPath(outputPath);
        }
    }

    /**
     * Removes fragments of the current generation if video availability or orientation differs
     * from the stored video info, or if removal was requested.
     */
    private void removeStaleFragments(boolean hasVideo) {
        final JalvibexContext context = JalvibexContext.getInstance();
        final ScreenOrientation orientation = context.getSessionInfo().getOrientation();
        final Set entries = videoInfo.getEntries();

        if (!entries.isEmpty()) {
            // Only the first entry of the set is compared against the current video mode and
            // orientation.
            final VideoInfoItem item = (VideoInfoItem) ((Map.Entry[]) entries.toArray(new Map.Entry[0]))[0].getValue();

            if (item.HasVideo != hasVideo || !OrientationUtils.isSame(item.Orientation, orientation) || removeExistingFragments) {
                final FragmentManager fragmentManager = context.getFragmentManager();
                JalvibexLog.debug(TAG, "Start to remove existing fragments in current generation "
                        + fragmentManager.getCurrentGeneration()
                        + "; mRemoveExistingFragments: " + removeExistingFragments
                        + "; HasVideo differs: " + (item.HasVideo != hasVideo));
                // Deletes the current generation's fragments up to one millisecond before now.
                fragmentManager.removeFragments(context.getSessionInfo().getGeneration(), System.currentTimeMillis() - 1, true);
            }
        }

        // Cleared even when there were no entries, so a request does not carry over to a later
        // call.
        removeExistingFragments = false;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return skipController.activityListener;
    }

    /**
     * Marks the video ready, but records the frame timestamp only when recording just restarted. A
     * zeroed frame is then written and the stored last frame is cleared, so getLastFrame returns
     * null until a real frame is written.
     */
    private void finishFragment(long timestamp, boolean success, boolean justRestarted) {
        setVideoReady(success, justRestarted ? timestamp : null);

        // Write an empty placeholder frame.
        final ByteBuffer buffer = getPlaceholderBuffer(frameFormat.getRowStride());

        ((Buffer) buffer).rewind();

        muxer.writeFrame(buffer, timestamp * 1000);

        resetStore();
    }

    /**
     * A real frame clears the ready flag, then becomes the last frame through the muxer's
     * last-frame buffer.
     */
    private void writeFrame(long timestamp, ByteBuffer buffer, FrameBuffer frameInfo, int rotation) {
        setVideoReady(false, null);

        muxer.writeFrame(buffer, timestamp * 1000);

        storeLastFrame(frameInfo, rotation);
    }

    /**
     * Stored under requestLock and run on the next fragment start. With immediately set, that
     * start is posted now and any scheduled one is cancelled.
     */
    public void addFlushCallback(@NonNull IssueReportingRequest request, boolean immediately, @NonNull Runnable callback) {
        synchronized (requestLock) {
            pendingFlushCallbacks.put(request, callback);
        }

        if (immediately) {
            // Starting a new fragment runs the pending flush callbacks.
            handler.removeCallbacks(startNewFragmentRunnable);
            handler.post(startNewFragmentRunnable);
        }
    }

    /**
     * Every pending request gets the given info and its callback runs, then the map is cleared. An
     * exception ends the loop, and the map is still cleared, so the remaining callbacks are not
     * run.
     */
    private void triggerFlushCallbacks(CompositeVideoInfo info) {
        synchronized (requestLock) {
            if (!pendingFlushCallbacks.isEmpty()) {
                try {
                    for (Map.Entry<IssueReportingRequest, Runnable> entry : pendingFlushCallbacks.entrySet()) {
                        entry.getKey().setGenerationVideoInfo(info);

                        if (entry.getValue() != null) {
                            entry.getValue().run();
                        }
                    }
                } catch (Exception ex) {
                    JalvibexLog.error(TAG, "triggerPendingFlushCallbacksAndReset() method failed", ex);
                }

                pendingFlushCallbacks.clear();
            }
        }
    }

    private void setLastFrame(LastFrameBuffer lastFrameInfo) {
        synchronized (frameLock) {
            this.lastFrame = lastFrameInfo;
        }
    }

    /**
     * Allocated once as screen height × rowStride zero bytes; for example, 2400 × 4352 =
     * 10,444,800 bytes. It is reused until stopRecording clears it, so a later rowStride does not
     * resize it.
     */
    private ByteBuffer getPlaceholderBuffer(final int rowStride) {
        if (placeholderBuffer == null) {
            final int area = JalvibexContext.getInstance().getSessionInfo().getScreenSize().getHeight() * rowStride;

            placeholderBuffer = ByteBuffer.allocateDirect(area);
            placeholderBuffer.put(new byte[area]);
        }

        return placeholderBuffer;
    }

    /**
     * The fragment key is the muxer's output path, or outputPath when video is suppressed. Returns
     * null after a warning if no entry exists for that path.
     */
    private VideoInfoItem updateVideoInfoDuration(long durationInMillis) {
        final VideoMuxer muxer = this.muxer;
        final String fragmentPath = muxer == null ? null : muxer.getOutputPath();
        final String filePath = fragmentPath != null ? fragmentPath : outputPath;

        if (filePath != null) {
            final VideoInfoItem videoInfoItem = videoInfo.get(filePath);

            if (videoInfoItem != null) {
                videoInfoItem.DurationMs = durationInMillis;

                videoInfo.put(filePath, videoInfoItem);

                return videoInfoItem;
            }

            JalvibexLog.warning(TAG, "Didn't find VideoInfoItem for path [" + filePath + "] in updateVideoInfoItem() method. durationMs = " + durationInMillis);
        }

        return null;
    }

    /**
     * Runs on the worker thread under the capture lock. The order is: drop if not capturing, roll
     * the fragment, then stop with no frame when video is suppressed, disk memory is not Normal,
     * or this is the first frame on an unsupported model. Only after that are rotation, hiding and
     * the skip strategies applied.
     */
    private void processFrame(ByteBuffer buffer, FrameBuffer frameInfo, FrameCounter counter, long timestamp, boolean forced, int rotation, Size point, Display display) throws IOException {
        ThreadChecker.checkWorkerThread();
        final SessionInfo session = JalvibexContext.getInstance().getSessionInfo();

        lock.lock();
        try {
            if (!capturing) {
                return;
            }

            // Taken from the first non-null buffer only. muxer.initialize uses it when a muxer is
            // created.
            if (frameBufferSize == 0 && buffer != null) {
                frameBufferSize = buffer.capacity();
            }

            this.frameFormat = frameInfo;

            final boolean initial = isNotRecording();
            final long fragmentDuration = session.getFragmentDurationSec() * 1000L;
            boolean recentlyRotated = false;
            final boolean fragmentStarted;

            // A new fragment starts on the first frame of a recording, or once the elapsed time
            // reaches the fragment duration. With 60 s fragments, a frame at fragmentStartTime +
            // 60000 starts the next one. The timestamp is then replaced by the one
            // startNewFragment returns.
            if (!initial && timestamp - fragmentStartTime < fragmentDuration) {
                fragmentStarted = false;
            } else {
                timestamp = startNewFragment(timestamp);
                fragmentStarted = true;
            }

            // Video is suppressed - do nothing as fragment itself does not have actual video.
            if (isVideoSuppressed()) {
                return;
            }

            if (counter.diskMemoryLevel != DiskMemoryLevel.Normal) {
                return;
            }

            if (initial && unsupportedDevice) {
                return;
            }

            final boolean rotated = hasRotationChanged(DeviceInfoProvider.getInstance().getDisplayRotation());

            // For 700 ms after lastRotationTime, frames take the placeholder branch below, and
            // finishFragment is passed recentlyRotated as its success flag.
            if (timestamp - lastRotationTime < 700L) {
                recentlyRotated = true;
            }

            // Forced frames skip both the strategies and the frequency check, but still reach the
            // last-frame or placeholder handling below.
            if (!counter.hidden && !recentlyRotated) {
                // Forced frames bypass the skip strategies.
                if (!forced) {
                    if (!skipController.shouldSkipFrame(frameInfo, buffer, rotated, timestamp, rotation, initial, CaptureMode.Video, point)) {
                        if (computeRegionVisibility(buffer, frameInfo.getRowStride(), frameInfo.getPixelStride(), timestamp, rotation, CaptureMode.Video, point)
                                == RegionVisibility.WholeScreen) {
                            skipController.reset();
                            finishFragment(timestamp, true, initial);
                            return;
                        }

                        if (!skipController.checkFramesFrequency(timestamp, buffer, fragmentStarted, rotation)) {
                            skipController.reset();
                            writeFrame(timestamp, buffer, frameInfo, rotation);
                        }

                        return;
                    }
                }

                // After a skipped or forced frame: if mid-fragment, nothing is written. At the
                // start of a later fragment, the muxer's last frame is repeated when it has one.
                // On the first frame, or when no last frame exists, a placeholder is written.
                if (!initial && (!fragmentStarted || muxer.hasLastFrame())) {
                    // Repeat the last frame at the start of a new fragment.
                    if (fragmentStarted) {
                        final VideoMuxer muxer = this.muxer;
                        muxer.writeFrame(muxer.getLastFrameBuffer(), timestamp * 1000L);
                    }
                } else {
                    finishFragment(timestamp, true, initial);
                }
            } else {
                skipController.reset();

                if (rotated) {
                    lastRotationTime = timestamp;
                }

                finishFragment(timestamp, recentlyRotated, initial);
            }
        } finally {
            lock.unlock();
        }
    }

    private RegionVisibility computeRegionVisibility(ByteBuffer buffer, int rowStride, int pixelStride, long timestamp, int rotation, CaptureMode mode, Size point) {
        // Regions are collected over the 150 ms before the frame timestamp, so views that moved
        // just before capture are still masked.
        final RegionResult result = JalvibexContext.getInstance().getStrategyInput().computeRegions(timestamp - 150L, timestamp, rotation, !isV2Active(), point);

        if (result.visibility == RegionVisibility.WholeScreen || CollectionUtils.isEmpty(result.regions)) {
            return result.visibility;
        }

        dirtyRects.clear();

        for (final RegionInfo region: result.regions) {
            final Rect rect = new Rect();

            fillRectForRegion(region, rect, rotation, mode, point);

            if (!RectUtils.isEmpty(rect)) {
                dirtyRects.add(rect);
            }
        }

        if (dirtyRects.isEmpty()) {
            return result.visibility;
        }

        final List<Rect> squashedRects = RectUtils.merge(dirtyRects);

        // Each merged rect takes 4 ints. They are written in the order left, right, top, bottom,
        // not in Rect field order, and this is the layout maskRegions receives.
        ensureBufferCapacity(squashedRects.size() * 4);

        int idx = 0;

        for (Rect rect: squashedRects) {
            rectData[idx] = rect.left;
            rectData[idx + 1] = rect.right;
            rectData[idx + 2] = rect.top;
            rectData[idx + 3] = rect.bottom;

            idx += 4;
        }

        ((Buffer) rectBuffer).rewind();
        rectBuffer.put(rectData);

        // A null result from maskRegions is treated as if the whole screen must be hidden, so the
        // caller writes a placeholder instead of the frame.
        if (VideoUtilities.maskRegions(buffer, buffer.capacity(), rectBuffer, squashedRects.size(), rowStride, pixelStride) == null) {
            return RegionVisibility.WholeScreen;
        }

        return result.visibility;
    }

    /**
     * Maps a region from screen coordinates to frame coordinates. A region starting beyond the
     * frame size becomes an empty rect. Otherwise its extents are clamped to the frame size and to
     * maxRight/maxBottom, the top is shifted up by topOffset, and minTop/minLeft act as lower
     * bounds. For example, with scale 2.0, padding 10, rotation 0 and bounds left 100, right 500,
     * the result is left 60 and right 260.
     */
    private void fillRectForRegion(RegionInfo region, Rect rect, int rotation, CaptureMode mode, Size point) {
        final DeviceInfoProvider deviceProvider = DeviceInfoProvider.getInstance();

        if (region.bounds.left > point.getWidth() || region.bounds.top > point.getHeight()) {
            rect.set(0, 0, 0, 0);
        } else {
            final float scaledCoefficient = deviceProvider.getScale(mode);
            final int existingHeightExtent = Math.min(point.getHeight(), region.bounds.bottom);
            final int realHeightExtent = region.maxBottom == null ? existingHeightExtent : Math.min(existingHeightExtent, region.maxBottom);
            final int existingWidthExtent = Math.min(point.getWidth(), region.bounds.right);
            final int realWidthExtent = region.maxRight == null ? existingWidthExtent : Math.min(existingWidthExtent, region.maxRight);
            final int drawHeight = region.topOffset == null ? 0 : region.topOffset;

            int leftExtent = region.bounds.left;
            int topExtent = region.bounds.top - drawHeight;

            if (region.minTop != null) {
                topExtent = Math.max(region.minTop - drawHeight, topExtent);
            }
            if (region.minLeft != null && !region.ignoreMinLeft) {
                leftExtent = Math.max(region.minLeft, leftExtent);
            }

            // Scale to frame coordinates and shift by the padding of the capture mode.
            if (rotation == Surface.ROTATION_180) {
                final int padHeight = deviceProvider.getPadding(mode);

                rect.left = Math.round(leftExtent / scaledCoefficient);
                rect.right =  Math.round(realWidthExtent / scaledCoefficient);
                rect.top = Math.round(topExtent / scaledCoefficient) + padHeight;
                rect.bottom = Math.round(realHeightExtent / scaledCoefficient) + padHeight;
            } else {
                final int padHeight = deviceProvider.getPadding(mode);

                rect.left = Math.round(leftExtent / scaledCoefficient) + padHeight;
                rect.right =  Math.round(realWidthExtent / scaledCoefficient) + padHeight;
                rect.top = Math.round(topExtent / scaledCoefficient);
                rect.bottom = Math.round(realHeightExtent / scaledCoefficient);
            }
        }
    }

    /**
     * The stored frame refers to the muxer's last-frame buffer, together with this frame's
     * strides.
     */
    private void storeLastFrame(FrameBuffer frame, int rotation) {
        setLastFrame(new LastFrameBuffer(muxer.getLastFrameBuffer(), frame));

        final ResourceStore store = JalvibexContext.getInstance().getResourceStore();
        store.setHasLastFrame(true);
        store.setRotation(rotation);
        store.setSingleFrame(false);
    }

    /**
     * Decides per frame whether skip strategies hide it or whether it comes too soon after the
     * previous one. Such frames are stored and written later by frameCheckRunnable, and
     * SkipFrameEvent Start/End events are emitted on transitions.
     */
    public final class SkipFrameController {
        private final ActivityLifecycleListener activityListener = new ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                getHandler(ScreenCapture.this).post(lifecycleRunnable);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                getHandler(ScreenCapture.this).post(lifecycleRunnable);
            }
        };
        private final Runnable strategyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    pruneStrategies(false);
                } catch (Exception | OutOfMemoryError error) {
                    JalvibexLog.error(ScreenCapture.getTag(), "Failed to check strategies.", error);
                }
            }
        };
        private final Runnable lifecycleRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    pruneStrategies(true);
                } catch (Exception | OutOfMemoryError error) {
                    JalvibexLog.error(ScreenCapture.getTag(), "Failed to handle activity lifecycle event.", error);
                }
            }
        };

        private volatile boolean strategyScheduled;
        private volatile boolean privacyActive;
        private final Object bufferLock = new Object();
        private SkipMode mode;
        private int storedRotation = 0;
        private ByteBuffer storedBuffer;
        private boolean wholeScreen;
        private long lastCheckTime, scheduledDeadline, frameTimestamp;
        private final SkipStrategy defaultStrategy = new DefaultSkipStrategy();

        /**
         * Strategies that decide whether a frame must be skipped.
         */
        private final List<SkipStrategy> strategies = new ArrayList<>();

        /**
         * Strategies that currently request skipping.
         */
        private final HashSet<SkipStrategy> activeStrategies = new HashSet<>();

        /**
         * Writes the deferred frame at frameTimestamp under the capture lock, rolling the fragment
         * first if it is due. A whole-screen frame becomes a placeholder. When not capturing, it
         * returns before clearing strategyScheduled and mode.
         */
        private final Runnable frameCheckRunnable = new Runnable() {
            @Override
            public void run() {
                ThreadChecker.checkWorkerThread();

                getLock(ScreenCapture.this).lock();
                try {
                    try {
                        if (!capturing) {
                            return;
                        }
                        final SessionInfo session = JalvibexContext.getInstance().getSessionInfo();

                        if (isNotRecording() || frameTimestamp - getFragmentStartTime(ScreenCapture.this) >= session.getFragmentDurationSec() * 1000L) {
                            frameTimestamp = startNewFragmentFor(ScreenCapture.this, frameTimestamp);
                        }

                        if (JalvibexContext.getInstance().getDiskMemoryLevel() == DiskMemoryLevel.Normal) {
                            if (wholeScreen) {
                                finishFragmentFor(ScreenCapture.this, frameTimestamp, true, isNotRecording());
                            } else {
                                synchronized (bufferLock) {
                                    writeFrameFor(ScreenCapture.this, frameTimestamp, storedBuffer,
                                            getFrameFormat(ScreenCapture.this), storedRotation);
                                }

                                lastCheckTime = frameTimestamp;
                            }

                            JalvibexLog.debug(getTag(), "mEncoderSkippedFrameRunnable executed with timestamp: " + frameTimestamp
                                    + "; isPlaceholder: " + wholeScreen);
                        }
                    } finally {
                        getLock(ScreenCapture.this).unlock();
                    }

                    // These are cleared after the lock is released. An End event closes a privacy
                    // skip, and the periodic strategy re-check is cancelled.
                    strategyScheduled = false;

                    if (mode == SkipMode.Privacy) {
                        JalvibexContext.getInstance().getEventTracker().addEvent(new SkipFrameEvent(
                                frameTimestamp, SkipFrameEvent.Type.End));

                        getHandler(ScreenCapture.this).removeCallbacks(strategyRunnable);
                    }

                    mode = null;
                } catch (Exception | OutOfMemoryError error) {
                    JalvibexLog.error(getTag(), "mEncoderSkippedFrameRunnable failed", error);
                }
            }
        };

        /**
         * All strategies are evaluated on every frame; none short-circuits. The activity tracker
         * is registered with the application only when one is available.
         */
        public SkipFrameController() {
            strategies.add(new MemoryStrategy());
            strategies.add(new PrivacyStrategy());
            strategies.add(new ScrollStrategy());
            strategies.add(new AnimationStrategy());
            strategies.add(new KeyboardStrategy());
            strategies.add(defaultStrategy);
            strategies.add(new MotionStrategy());
            strategies.add(new WindowStrategy());
            strategies.add(new ViewStrategy());

            final ActivityTrackingStrategy listener = new ActivityTrackingStrategy();

            final Application application = ContextProvider2.getApplication();

            if (application != null) {
                application.registerActivityLifecycleCallbacks(listener);
            }

            strategies.add(listener);
        }

        public boolean isStrategyScheduled() {
            return strategyScheduled;
        }

        /**
         * Frames closer than one frame interval to the last written frame are deferred. The first
         * such frame is copied and a check is scheduled. Later ones in the same mode are dropped,
         * keeping that first copy. A new fragment always passes.
         */
        public boolean checkFramesFrequency(long timestamp, ByteBuffer buffer, boolean newFragment, int rotation) {
            final long interval = FrameRate.getFrameDurationMs(JalvibexContext.getInstance().getSessionInfo().getFrameRate(), 100L);

            if (!newFragment && timestamp - this.lastCheckTime < interval) {
                if (this.mode != SkipMode.FramesFrequency) {
                    this.frameTimestamp = timestamp;

                    copyFrame(buffer, rotation);

                    scheduleCheck(interval);

                    this.mode = SkipMode.FramesFrequency;
                }

                return true;
            }

            this.lastCheckTime = timestamp;

            return false;
        }

        /**
         * In SingleFrame mode, only the strategy evaluation happens, with no storing, events or
         * scheduling. While the default strategy is active, the skipped frame is not stored.
         */
        public boolean shouldSkipFrame(FrameBuffer frameInfo, ByteBuffer buffer, boolean rotated, long timestamp, int rotation, boolean initial, CaptureMode mode, Size point) {
            boolean skipped = evaluateStrategies(JalvibexContext.getInstance().getStrategyInput(), rotated, initial, mode, timestamp);

            if (mode == CaptureMode.SingleFrame) {
                return skipped;
            }

            if (skipped) {
                // If there was pending (postponed) frequency check scheduled, run it right away.
                if (this.mode == SkipMode.FramesFrequency && this.strategyScheduled) {
                    getHandler(ScreenCapture.this).removeCallbacks(this.frameCheckRunnable);
                    getHandler(ScreenCapture.this).post(this.frameCheckRunnable);
                }

                this.mode = SkipMode.Privacy;

                if (!this.activeStrategies.contains(this.defaultStrategy)) {
                    storeFrame(frameInfo, buffer, timestamp, rotation, point);
                }
            } else {
                storeFrame(frameInfo, buffer, timestamp, rotation, point);
            }

            // Events are emitted only on a change of skip state.
            if (this.privacyActive != skipped) {
                final SkipFrameEvent.Type type = skipped ? SkipFrameEvent.Type.Start : SkipFrameEvent.Type.End;

                JalvibexContext.getInstance().getEventTracker().addEvent(new SkipFrameEvent(timestamp, type));
            }

            if (skipped) {
                // Periodically re-check the active strategies while skipping.
                getHandler(ScreenCapture.this).removeCallbacks(this.strategyRunnable);
                getHandler(ScreenCapture.this).postDelayed(this.strategyRunnable, 100);
            }

            this.privacyActive = skipped;

            return skipped;
        }

        /**
         * Callbacks are cancelled only if a check is scheduled. An End event is added if a privacy
         * skip was open.
         */
        public void reset() {
            if (this.strategyScheduled) {
                getHandler(ScreenCapture.this).removeCallbacks(this.frameCheckRunnable);
                getHandler(ScreenCapture.this).removeCallbacks(this.strategyRunnable);

                this.strategyScheduled = false;
            }

            this.activeStrategies.clear();

            if (this.privacyActive) {
                this.privacyActive = false;

                JalvibexContext.getInstance().getEventTracker().addEvent(new SkipFrameEvent(System.currentTimeMillis(), SkipFrameEvent.Type.End));
            }

            this.mode = null;
        }

        private boolean evaluateStrategies(StrategyInput input, boolean rotated, boolean initial, CaptureMode mode, long timestamp) {
            boolean active = false;

            for (final SkipStrategy strategy: this.strategies) {
                // PrivacyStrategy does not apply to single-frame captures.
                if (mode == CaptureMode.SingleFrame && strategy instanceof PrivacyStrategy) {
                    continue;
                }

                final boolean strategyState = strategy.shouldSkip(
                        input,
                        JalvibexContext.getInstance().getAppState(),
                        initial,
                        rotated,
                        timestamp
                );

                if (strategyState) {
                    this.activeStrategies.add(strategy);
                    active = true;
                } else {
                    this.activeStrategies.remove(strategy);
                }
            }

            return active;
        }

        private void storeFrame(FrameBuffer frame, ByteBuffer buffer, long timestamp, int rotation, Size point) {
            this.frameTimestamp = timestamp;

            // A frame that has to be hidden entirely is stored as a placeholder.
            if (computeRegionVisibilityFor(ScreenCapture.this, buffer, frame.getRowStride(), frame.getPixelStride(), timestamp, rotation, CaptureMode.Video, point)
                    == RegionVisibility.WholeScreen) {
                this.wholeScreen = true;
                this.storedRotation = rotation;
                return;
            }

            copyFrame(buffer, rotation);
        }

        /**
         * The stored buffer is sized from the buffer it copies and reallocated when that size
         * changes; otherwise it is reused. Both buffers
         * are rewound so the copy starts at position 0.
         */
        private void copyFrame(ByteBuffer buffer, int rotation) {
            synchronized (this.bufferLock) {
                this.wholeScreen = false;
                this.storedRotation = rotation;

                if (this.storedBuffer == null || this.storedBuffer.capacity() != buffer.capacity()) {
                    this.storedBuffer = ByteBuffer.allocateDirect(buffer.capacity());
                }

                ((Buffer) buffer).rewind();
                ((Buffer) this.storedBuffer).rewind();
                this.storedBuffer.put(buffer);
            }
        }

        /**
         * scheduledDeadline is never reset, so only a deadline later than any earlier one
         * reschedules the check.
         */
        private void scheduleCheck(long interval) {
            final long deadline = System.currentTimeMillis() + interval;

            // Only extend the scheduled check, never move it earlier.
            if (deadline > this.scheduledDeadline) {
                this.scheduledDeadline = deadline;

                getHandler(ScreenCapture.this).removeCallbacks(this.frameCheckRunnable);
                getHandler(ScreenCapture.this).postDelayed(this.frameCheckRunnable, interval);

                this.strategyScheduled = true;
            }
        }

        /**
         * On a lifecycle event, strategies that do not depend on the lifecycle are kept. Others
         * stay only while they still skip. Once none remain, a check is scheduled after 100 ms to
         * write the stored frame.
         */
        private void pruneStrategies(boolean isLifecycle) {
            if (this.activeStrategies.isEmpty()) {
                return;
            }

            final JalvibexContext context = JalvibexContext.getInstance();

            for (final Iterator<SkipStrategy> it = this.activeStrategies.iterator(); it.hasNext(); ) {
                final SkipStrategy strategy = it.next();

                // Keep strategies that ignore lifecycle events on a lifecycle event, or that are still active.
                if ((isLifecycle && !strategy.dependsOnLifecycle())
                        || strategy.shouldSkip(context.getStrategyInput(), context.getAppState(), false, false, System.currentTimeMillis())) {
                    continue;
                }

                it.remove();
            }

            if (this.activeStrategies.isEmpty()) {
                scheduleCheck(100L);
            }
        }
    }

    /**
     * FramesFrequency marks a frame deferred for arriving too soon. Privacy marks a frame held
     * back by a skip strategy.
     */
    public enum SkipMode {
        FramesFrequency,
        Privacy
    }
}
