/*
 * Reports crashes from two sources: Java uncaught exceptions and a native layer. The constructor
 * installs the inner a_2 as the process-wide default handler, and a_2 chains to whatever default
 * handler came before it. a_2 turns each throwable into a CrashInfo, drops some exception names
 * and crashes whose signatures are in the x0_2 list, and passes the rest to listener b. Native
 * crashes are read back by c() from "bgscrash.marker" in folder a, so b(String) must set the
 * folder first. Every native call is skipped unless f3.d is set.
 */
package com.jalvibex.library.crashes;

import androidx.annotation.NonNull;

import com.jalvibex.library.c0;
import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.f0_2;
import com.jalvibex.library.f3;
import com.jalvibex.library.r0;
import com.jalvibex.library.util.FastFileUtils;
import com.jalvibex.library.util.StringUtils;
import com.jalvibex.library.x0_2;
import com.jalvibex.library.x2;

import dispatch.StaticCallRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public final class CrashManager {
    private static final String g = CrashManager.class.getSimpleName();

    /**
     * Volatile because it is set here but read by a_2 on whichever thread crashed.
     */
    private volatile b_2 b;
    /**
     * Loaded lazily by h() under lock f and never replaced after that.
     */
    private x0_2 e;
    /**
     * Crashes folder set by b(String); c() looks for the marker file here.
     */
    private String a = "";
    /**
     * True only while a_2 is passing a crash to the listener; f() reports it.
     */
    private volatile boolean d = false;
    private final Object f = new Object();
    private volatile a_2 c;

    public CrashManager() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If the default is already an a_2, no second handler is installed and c stays null. The
        // a_2 constructor reads the current default, so it must run before
        // setDefaultUncaughtExceptionHandler or it would chain to itself.
        if (!(defaultUncaughtExceptionHandler instanceof a_2)) {
            this.c = new a_2();
            Thread.setDefaultUncaughtExceptionHandler(this.c);
        }
    }

    private static native void mapMainThreadId(long threadId);

    private static native void setNativeEnabled(boolean preserveOriginal, boolean withoutSubdir);

    private static native boolean initializeNativeHandler();

    private static native boolean hasNativeReports();

    private static native void setNativeCrashesFolder(String crashesFolder);

    private static native void setNativeCurrentBuildUuid(String buildUuid);

    private static native void setNativeCurrentGeneration(long generation);

    /**
     * Callers must hold lock f. Takes x0_2 from c0.t().B().i() and falls back to a new x0_2 when
     * that is null.
     */
    private void h() {
        if (this.e != null) {
            return;
        }
        c0 instance = c0.t();
        this.e = instance.B().i();
        if (this.e == null) {
            this.e = new x0_2();
        }
    }

    /**
     * Maps the calling thread as the main thread, so i() must be called on that thread.
     */
    private static void g() {
        mapMainThreadId(Thread.currentThread().getId());
    }

    /**
     * The lock covers only lazy creation; once set, e is not reassigned, so returning it outside
     * the lock is consistent.
     */
    private x0_2 b() {
        synchronized (this.f) {
            h();
        }
        return this.e;
    }

    public static void i() {
        g();
    }

    /**
     * Returns null when no marker file exists. Otherwise it returns a list, which is empty if
     * nothing parses.
     */
    @Nullable
    public List<CrashInfo> c() {
        File file = new File(a, "bgscrash.marker");
        if (!file.exists()) {
            return null;
        }

        c0 c = c0.t();

        final List<CrashInfo> result = new ArrayList<>();
        try {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String rawLine;
                while ((rawLine = reader.readLine()) != null) {
                    rawLine = rawLine.trim();
                    if (StringUtils.isNullOrEmpty(rawLine)) {
                        // A blank line ends the read, so entries after it are never returned.
                        break;
                    }
                    // Each line: timestamp|generation|uuid|minidump file
                    String[] representation = rawLine.split("\\|");
                    // Lines with fewer than four fields are skipped. split drops trailing empty
                    // strings, so "5|2|ab|" gives three fields and is skipped. Fields after the
                    // fourth are ignored.
                    if (representation.length < 4) {
                        continue;
                    }

                    String timestampStr = representation[0].trim();
                    String generationStr = representation[1].trim();
                    String uuidStr = representation[2].trim();
                    String dmpFileName = representation[3].trim();

                    CrashInfo.ExceptionInfo exception = new CrashInfo.ExceptionInfo();
                    exception.name = "JalvibexCrashNDK";
                    exception.reason = "";
                    exception.frames = new ArrayList<>();
                    CrashInfo crashInfo = new CrashInfo(Thread.currentThread(), exception, false, null);
                    crashInfo.isNdkCrash = true;
                    crashInfo.minidumpFile = dmpFileName;
                    crashInfo.handled = false;

                    // An unparsable generation becomes 0 and the entry is still kept.
                    try {crashInfo.generation = Long.parseLong(generationStr);}
                    catch (Exception e) {
                        x2.b(g, "Failed to parse crash marker file", e);
                        crashInfo.generation = 0;
                    }

                    if (c != null) {
                        // An empty uuid falls back to c.i(). If c0.t() is null, uuid is left
                        // unset.
                        crashInfo.uuid = StringUtils.isNullOrEmpty(uuidStr) ? c.i() : uuidStr;
                    }

                    try {crashInfo.timestamp = Long.parseLong(timestampStr);}
                    catch (Exception e) {
                        x2.b(g, "Failed to parse crash marker file", e);
                        // An unparsable timestamp becomes the time of reading, not the time of the
                        // crash.
                        crashInfo.timestamp = System.currentTimeMillis();
                    }

                    result.add(crashInfo);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            x2.b(g, "Failed to read crash marker file", e);
        }

        return result;
    }

    public boolean d() {
        if (f3.d) {
            return hasNativeReports();
        }

        return false;
    }

    public void e() {
        // Locks on the class, so calls from separate instances cannot initialize the native
        // handler at the same time.
        synchronized (CrashManager.class) {
            if (f3.d) {
                initializeNativeHandler();
                f0_2.c(new StaticCallRunnable(6));
            }
        }
    }

    public boolean f() {
        return d;
    }

    public void a(b_2 listener) {
        this.b = listener;
    }

    public void a(ArrayList<String> signatures) {
        // Returns early when r0.b(signatures) is true. Otherwise it adds to the shared list under
        // lock f and hands the updated x0_2 back to c0.t().B().
        if (r0.b(signatures)) {
            return;
        }
        synchronized (f) {
            h();
            e.a.addAll(signatures);
            c0.t().B().a(e);
        }
    }

    public void b(@NonNull String crashesFolder) {
        // Calls FastFileUtils.a on the folder before storing it. The native side is told only when
        // f3.d is set.
        FastFileUtils.a(crashesFolder, false);
        this.a = crashesFolder;
        if (f3.d) {
            setNativeCrashesFolder(crashesFolder);
        }
    }

    /**
     * Reports a throwable by hand. If this instance installed no handler, a fresh a_2 chains to
     * whatever the default is at this moment.
     */
    public void a(Thread thread, Throwable throwable, boolean forwardToPrevious) {
        a_2 handler = c;
        if (handler == null) {
            handler = new a_2();
        }
        handler.a(thread, throwable, forwardToPrevious);
    }

    public void a(@NonNull String buildUuid) {
        if (f3.d) {
            setNativeCurrentBuildUuid(buildUuid);
        }
    }

    public void a(long generation) {
        if (f3.d) {
            setNativeCurrentGeneration(generation);
        }
    }

    public void a(boolean disabled, boolean alwaysSubdirs) {
        if (f3.d) {
            setNativeEnabled(disabled, alwaysSubdirs);
        }
    }

    /**
     * Receives each Java crash that passes the a_2 filters.
     */
    public interface b_2 {
        void a(CrashInfo crashInfo);
    }

    /**
     * An inner class, so it can set the outer d and read listener b.
     */
    public final class a_2 implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler a;

        public a_2() {
            a = Thread.getDefaultUncaughtExceptionHandler();
        }

        /**
         * Pass false as forwardToPrevious to record a crash without passing it to the earlier
         * handler. Forwarding happens after d is reset.
         */
        public void a(Thread thread, Throwable throwable, boolean forwardToPrevious) {
            CrashManager.this.d = true;
            a(thread, throwable);
            CrashManager.this.d = false;
            if (forwardToPrevious && a != null) {
                a.uncaughtException(thread, throwable);
            }
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            a(thread, throwable, true);
        }

        /**
         * Does nothing while no listener is set.
         */
        private void a(Thread thread, Throwable throwable) {
            if (CrashManager.this.b == null) {
                return;
            }

            try {
                CrashInfo crashInfo = new CrashInfo(thread, throwable, false, null);
                if (!StringUtils.isNullOrEmpty(crashInfo.exception.name)) {
                    if (crashInfo.exception.name.contains("JavaProxyThrowable")) {
                        x2.a(g, "Got JavaProxyThrowable. Ignoring.", true);
                        return;
                    }

                    if (crashInfo.exception.name.contains("react.common.JavascriptException")) {
                        x2.a(g, "Got JavascriptException. Ignoring.", true);
                        return;
                    }
                }

                // Drops a crash whose signatures are all in the list. With list {A,B}, signatures
                // {A} are dropped and {A,C} are reported.
                if (CrashManager.this.b().a.containsAll(crashInfo.signatures)) {
                    x2.a(g, "Got crash from black list", true);
                    return;
                }

                crashInfo.timestamp = System.currentTimeMillis();
                CrashManager.this.b.a(crashInfo);
            } catch (Exception | OutOfMemoryError e) {
                x2.b(g, "Failed to handle crash", e);
            }
        }
    }
}
