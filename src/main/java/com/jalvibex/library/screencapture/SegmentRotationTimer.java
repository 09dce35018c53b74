/*
 * Splits a recording into fixed-length segments for a weakly held ScreenCapture. start schedules
 * an ActionRunnable for this timer at a fixed rate, beginning at once; updateSegment first records
 * the ending segment's duration when the session is not live, then either opens a new segment
 * (folder, path, events fragment, info item, file, start time) or only finishes the events
 * fragment. stop makes that final non-rotating update, then cancels; all three lock this instance.
 */
package com.jalvibex.library.screencapture;

import androidx.annotation.NonNull;

import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.util.FastFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class SegmentRotationTimer {
    private final static String logTag = "a";
    private final WeakReference<ScreenCapture> sessionRef;
    private ScheduledFuture<?> rotationTask;
    private String segmentPath;

    public SegmentRotationTimer(@NonNull ScreenCapture session) {
        sessionRef = new WeakReference<>(session);
    }

    public synchronized void start() {
        // A second start while scheduled is ignored.
        if (this.rotationTask != null) {
            return;
        }

        JalvibexContext context = JalvibexContext.getInstance();

        // Period in seconds; ScheduledExecutorService rejects a zero or negative period with
        // IllegalArgumentException.
        long delay = context.getRecordingSettings().getSegmentDurationSec();
        // recording segments
        this.rotationTask =
                context.getScheduledExecutor().scheduleAtFixedRate(
                        new ActionRunnable(this, 0),
                        0,
                        delay,
                        TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        // Must precede the cancel: updateSegment returns at once when rotationTask is null, so
        // reversing the order would skip the last duration and finishEventsFragment.
        updateSegment(false);

        Future<?> future = rotationTask;
        if (future != null) {
            // false lets a tick already running complete instead of interrupting it.
            future.cancel(false);

            rotationTask = null;
        }
    }

    public static void rotateNow(SegmentRotationTimer timer) {
        timer.rotateSegment();
    }

    private void rotateSegment() {
        updateSegment(true);
    }

    private synchronized void updateSegment(boolean rotate) {
        boolean isLive = false;
        try {
            if (this.rotationTask == null) {
                return;
            }

            ScreenCapture session = this.sessionRef.get();
            if (session == null) {
                return;
            }

            final long currentUtcTime = System.currentTimeMillis();

            isLive = session.isLive();
            // Segment length is now minus the session's segment start: a segment started at 10,000
            // ms and closed at 40,000 ms gets 30,000 ms.
            if (!isLive && segmentPath != null) {
                long recordingDurationMs = currentUtcTime - session.getSegmentStartTime();

                VideoInfoItem item = session.getVideoInfoItems().get(segmentPath);
                if (item == null) {
                    JalvibexLog.warn(logTag,
                            "Didn't find VideoInfoItem for path [" + segmentPath + "] in updateVideoInfoItem() method. " +
                                    "durationMs = " + recordingDurationMs);
                } else {
                    item.DurationMs = recordingDurationMs;
                }

                session.getVideoInfoItems().put(segmentPath, item);

                JalvibexContext.getInstance().saveVideoInfo(false);
            }

            final JalvibexContext context = JalvibexContext.getInstance();

            // The folder exists before the path is taken and the file created, and the start time
            // is set last so the next duration is measured from this instant.
            if (rotate) {
                String sessionId = context.getRecordingSettings().getSessionId();

                context
                        .getFileManager()
                        .prepareVideoFolder(sessionId);

                segmentPath =
                        context
                                .getFileManager()
                                .getVideoSegmentPath(currentUtcTime, sessionId);

                context
                        .getEventsStorage()
                        .startEventsFragment(
                                segmentPath,
                                currentUtcTime,
                                isLive);

                VideoInfoItem videoInfoItem =
                        new VideoInfoItem(
                                currentUtcTime,
                                false,
                                context.getRecordingSettings().getVideoMode(),
                                context.getScreenOrientation());

                session.getVideoInfoItems().put(segmentPath, videoInfoItem);

                // create segment file
                FastFileUtils.createFile(new File(segmentPath), true);

                // set new switch time
                session.setSegmentStartTime(currentUtcTime);
            } else {
                context
                        .getEventsStorage()
                        .finishEventsFragment(currentUtcTime);
            }

        } catch (Exception | OutOfMemoryError e) {
            JalvibexLog.error(
                    logTag,
                    "switchEventsFragments() failed",
                    e);
        }
    }
}
