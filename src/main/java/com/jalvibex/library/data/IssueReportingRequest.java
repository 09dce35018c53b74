/*
 * Models one pending issue report whose files live in a data folder named after its UUID.
 * Constructors and factory methods give each new request a random UUID, a SendBundleInfo
 * describing the issue, and the folder path from the file manager; the copy constructor and JSON
 * parsing reuse an existing UUID instead. open() creates that folder, copies the attached video
 * files and any NDK minidump into it, and registers the request with IssueReportingRequestManager.
 * complete() unregisters the request and deletes the folder once no other registered instance
 * shares the UUID. Both steps take mReportingRequestActionsObject, and a completed request cannot
 * be opened again.
 */
package com.jalvibex.library.data;

import dispatch.PairedCallRunnable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.KoinScopeResolver;
import com.jalvibex.library.JalvibexContext;
import com.jalvibex.library.ExceptionLoggingOptions;
import com.jalvibex.library.JsonSerializable;
import com.jalvibex.library.DeadEndSession;
import com.jalvibex.library.JsonCreator;
import com.jalvibex.library.attachment.ExtendedReport;
import com.jalvibex.library.JalvibexLog;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.CreateIssueResponse;
import com.jalvibex.library.util.ExceptionUtils;
import com.jalvibex.library.util.FastFileUtils;
import com.jalvibex.library.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;
import org.json.JSONObject;

public class IssueReportingRequest implements Serializable, JsonSerializable
{
    private static final String sLogTag = IssueReportingRequest.class.getSimpleName();
    /**
     * Lets generic JSON loading code build requests through fromJsonObject, so a null object or
     * one without a UUID yields null.
     */
    public static final JsonCreator<IssueReportingRequest> FROM_JSON_CREATOR = new JsonCreator<IssueReportingRequest>()
    {
        @Override
        public IssueReportingRequest create(JSONObject jsonObject)
        {
            return fromJsonObject(jsonObject);
        }
    };

    /**
     * Lifecycle flags are false/false before open(), true/false while open and false/true after
     * complete(); nothing resets mIsComplete, so a completed request stays closed.
     */
    private boolean mIsOpened = false;
    private boolean mIsComplete = false;

    /**
     * Lock for open() and complete(); both check the flags again inside it, so two threads cannot
     * both create or both delete the folder.
     */
    private final Object mReportingRequestActionsObject = new Object();

    /**
     * Folder holding this request's files, derived from UUID; complete() sets it to null.
     */
    private String mDataPath;

    /**
     * Video info for the recording this request uses; its keys are file paths that open() copies
     * into mDataPath, and open() refuses to proceed while it is null.
     */
    private CompositeVideoInfo mTempVideoInfo;

    /**
     * File manager generation recorded when open() succeeds.
     */
    private int mAssociatedGeneration;

    public final String UUID;
    public BundleGenerationStage BundleState;
    public CreateIssueResponse createIssueResponse;
    public SendBundleInfo SendBundleInfo;
    /**
     * This class only stores these counters and carries them through JSON.
     */
    public int SendErrorCount;
    public int FormBundleErrorCount;
    @Nullable
    private final String mEncryptionSessionId;
    @Nullable
    private IssueReportingRequest mSourceIssueReportingRequest;

    public IssueReportingRequest(@Nullable String encryptionSessionId)
    {
        UUID = java.util.UUID.randomUUID().toString();
        // Assigned before SendBundleInfo is built, because isDeadEndEncrypted() reads it.
        mEncryptionSessionId = encryptionSessionId;
        SendBundleInfo = new SendBundleInfo(JalvibexContext.getInstance().getBundleEnvironment(), isDeadEndEncrypted());
        SendBundleInfo.setUUID(UUID);
        mDataPath = JalvibexContext.getInstance().getFileManager().getIssueDataPath(UUID);
    }

    public IssueReportingRequest(SendBundleInfo sendBundleInfo, @Nullable String encryptionSessionId)
    {
        UUID = java.util.UUID.randomUUID().toString();
        mEncryptionSessionId = encryptionSessionId;
        // The passed object is changed in place: its UUID is overwritten with this request's new
        // one.
        SendBundleInfo = sendBundleInfo;
        SendBundleInfo.setUUID(UUID);
        mDataPath = JalvibexContext.getInstance().getFileManager().getIssueDataPath(UUID);
    }

    public IssueReportingRequest(@NonNull ExtendedReport extendedReport, @Nullable String encryptionSessionId)
    {
        UUID = java.util.UUID.randomUUID().toString();
        mEncryptionSessionId = encryptionSessionId;
        SendBundleInfo = new SendBundleInfo(JalvibexContext.getInstance().getBundleEnvironment(), extendedReport);
        SendBundleInfo.setUUID(UUID);
        mDataPath = JalvibexContext.getInstance().getFileManager().getIssueDataPath(UUID);
    }

    public IssueReportingRequest(@NonNull String title,
                                 @NonNull String description,
                                 @NonNull IssueSeverity severity,
                                 @Nullable ArrayList<String> labels,
                                 @Nullable String encryptionSessionId)
    {
        UUID = java.util.UUID.randomUUID().toString();
        // Must precede the SendBundleInfo line, since isDeadEndEncrypted() reads this field.
        mEncryptionSessionId = encryptionSessionId;
        SendBundleInfo = new SendBundleInfo(JalvibexContext.getInstance().getBundleEnvironment(), title, description, severity, labels, isDeadEndEncrypted());
        SendBundleInfo.setUUID(UUID);
        mDataPath = JalvibexContext.getInstance().getFileManager().getIssueDataPath(UUID);
    }

    /**
     * The copy shares the source's UUID, data folder, video info and SendBundleInfo object instead
     * of making new ones.
     */
    public IssueReportingRequest(IssueReportingRequest other)
    {
        mDataPath = other.mDataPath;
        mIsOpened = other.mIsOpened;
        mIsComplete = other.mIsComplete;
        mTempVideoInfo = other.mTempVideoInfo;
        mAssociatedGeneration = other.mAssociatedGeneration;

        UUID = other.UUID;

        BundleState = other.BundleState;
        createIssueResponse = other.createIssueResponse;
        SendBundleInfo = other.SendBundleInfo;
        SendErrorCount = other.SendErrorCount;
        FormBundleErrorCount = other.FormBundleErrorCount;
        mEncryptionSessionId = other.mEncryptionSessionId;

        // An open source makes the copy register too, which raises the UUID's count so the folder
        // survives until the last instance completes. Example: the source is open (count 1) and a
        // copy is made (count 2); copy.complete() sees 2 and keeps the folder, then
        // source.complete() sees 1 and deletes it.
        if (other.mIsOpened)
        {
            IssueReportingRequestManager.getInstance().registerRequest(this);
        }
    }

    /**
     * Used only by fromJsonObject; SendBundleInfo stays null because the JSON does not hold it.
     */
    private IssueReportingRequest(String uniqueId, @Nullable String encryptionSessionId)
    {
        UUID = uniqueId;
        mDataPath = JalvibexContext.getInstance().getFileManager().getIssueDataPath(uniqueId);
        mEncryptionSessionId = encryptionSessionId;
    }

    private static IssueReportingRequest createCrashErrorReportInternal(CrashInfo crashInfo,
                                                                        ArrayList<String> labels,
                                                                        boolean isHandledError,
                                                                        @Nullable String encryptionSessionId)
    {
        // The exception name becomes the issue title, prefixed for caught errors; a name "Foo"
        // gives "Handled Foo" when handled and "Foo" for a crash.
        String reportingRequestUniqueId = isHandledError
                ? "Handled " + crashInfo.exception.name
                : crashInfo.exception.name;
        String description = crashInfo.exception.reason;
        // Handled errors are always Medium; crashes take the configured default severity.
        IssueSeverity severity  = isHandledError ? IssueSeverity.Medium : JalvibexContext.getInstance().getOptions().getDefaultSeverity();

        IssueReportingRequest report = new IssueReportingRequest(reportingRequestUniqueId,
                                                                 description,
                                                                 severity,
                                                                 labels,
                                                                 encryptionSessionId);
        // Type, crash details and the user's email go onto the SendBundleInfo the constructor
        // built.
        report.SendBundleInfo.Type = isHandledError ? IssueType.Error : IssueType.Crash;
        report.SendBundleInfo.crashInfo = crashInfo;
        report.SendBundleInfo.Email = JalvibexContext.getInstance().getEmail();
        return report;
    }

    public static IssueReportingRequest createFromErrorReport(CrashInfo crashInfo,
                                                              ArrayList<String> labels,
                                                              boolean isHandledError,
                                                              @Nullable String encryptionSessionId)
    {
        return createCrashErrorReportInternal(crashInfo, labels, isHandledError, encryptionSessionId);
    }

    public static IssueReportingRequest createFromErrorReport(CrashInfo crashInfo,
                                                              @Nullable ExceptionLoggingOptions options,
                                                              @Nullable String encryptionSessionId)
    {
        // This overload always treats the report as a handled error.
        IssueReportingRequest issueReportingRequest = createCrashErrorReportInternal(crashInfo,
                options != null ? options.getLabels() : null,
                true,
                encryptionSessionId);

        // Video is included unless options exist and turn it off.
        issueReportingRequest.SendBundleInfo.IncludeVideo = options == null || options.getIncludeVideo();
        return issueReportingRequest;
    }

    public static IssueReportingRequest createFromCrashReport(CrashInfo crashInfo, @Nullable String encryptionSessionId)
    {
        // Crashes carry no labels and are never handled errors.
        return createCrashErrorReportInternal(crashInfo, null, false, encryptionSessionId);
    }

    public static IssueReportingRequest createFromBugReport(String title,
                                                            String description,
                                                            IssueSeverity severity,
                                                            ArrayList<String> labels,
                                                            String origin,
                                                            boolean includeVideo,
                                                            @Nullable String encryptionSessionId)
    {
        // A null severity falls back to the configured default.
        if (severity == null)
        {
            severity  = JalvibexContext.getInstance().getOptions().getDefaultSeverity();
        }
        IssueReportingRequest report = new IssueReportingRequest(title, description, severity, labels, encryptionSessionId);
        report.SendBundleInfo.Type = IssueType.Bug;
        report.SendBundleInfo.Email = JalvibexContext.getInstance().getEmail();
        // Marks the source as an upload trigger and records where the report came from.
        report.SendBundleInfo.IssueSource = new CreateIssueRequest.Source(ReportingTriggerType.Upload.toString());
        report.SendBundleInfo.IssueSource.origin = origin;
        report.SendBundleInfo.IncludeVideo = includeVideo;

        return report;
    }

    public static IssueReportingRequest createFromExtendedReport(ExtendedReport extendedReport,
                                                                 String origin,
                                                                 @Nullable String encryptionSessionId)
    {
        // Title, description and the other details come from the ExtendedReport through the
        // SendBundleInfo constructor.
        IssueReportingRequest report = new IssueReportingRequest(extendedReport, encryptionSessionId);
        report.SendBundleInfo.IssueSource = new CreateIssueRequest.Source(ReportingTriggerType.Upload.toString());
        report.SendBundleInfo.IssueSource.origin = origin;
        report.SendBundleInfo.Email = JalvibexContext.getInstance().getEmail();
        return report;
    }

    @Nullable
    public static IssueReportingRequest fromJsonObject(JSONObject jObject)
    {
        // Only the state written by toJsonObject is restored; SendBundleInfo stays null, so
        // getSendBundleInfo() returns null on a parsed request.
        if (jObject == null)
        {
            return null;
        }
        try
        {
            // An object without UUID is not treated as an error; it falls through to the final
            // return null.
            if (jObject.has("UUID"))
            {
                String encryptionSessionId = jObject.has("mEncryptionSessionId")
                        ? jObject.getString("mEncryptionSessionId")
                        : null;
                IssueReportingRequest result = new IssueReportingRequest(jObject.getString("UUID"), encryptionSessionId);
                // Missing keys keep their defaults: false flags, zero counters and null state.
                if (jObject.has("mIsOpened"))
                {
                    result.mIsOpened = jObject.getBoolean("mIsOpened");
                }

                if (jObject.has("mIsComplete"))
                {
                    result.mIsComplete = jObject.getBoolean("mIsComplete");
                }

                if (jObject.has("mAssociatedGeneration"))
                {
                    result.mAssociatedGeneration = jObject.getInt("mAssociatedGeneration");
                }

                if (jObject.has("mTempVideoInfo"))
                {
                    result.mTempVideoInfo = CompositeVideoInfo.fromJsonObject(jObject.getJSONObject("mTempVideoInfo"));
                }

                if (jObject.has("BundleState"))
                {
                    // valueOf throws on an unknown stage name, and the catch below turns that into
                    // a null result.
                    result.BundleState = BundleGenerationStage.valueOf(jObject.getString("BundleState"));
                }

                if (jObject.has("CreateIssueResponse"))
                {
                    result.createIssueResponse = CreateIssueResponse.fromJsonObject(jObject.getJSONObject("CreateIssueResponse"));
                }

                if (jObject.has("SendErrorCount"))
                {
                    result.SendErrorCount = jObject.getInt("SendErrorCount");
                }

                if (jObject.has("FormBundleErrorCount"))
                {
                    result.FormBundleErrorCount = jObject.getInt("FormBundleErrorCount");
                }

                // A request saved while open is registered again, so the manager's count for its
                // UUID includes this live instance.
                if (result.mIsOpened)
                {
                    IssueReportingRequestManager.getInstance().registerRequest(result);
                }

                return result;
            }
        }
        catch (Exception ex)
        {
            // Any parse failure is logged and yields null rather than a partly filled object.
            KoinScopeResolver.appendAndLogError(jObject, new StringBuilder("Failed to parse json for: "), sLogTag, ex);
        }

        return null;
    }

    @Override
    public void finalize() throws Throwable
    {
        // A request dropped while still open is completed when collected, which unregisters it and
        // may delete its folder; errors are logged and super.finalize() runs regardless.
        try
        {
            complete();
        }
        catch (Throwable ex)
        {
            JalvibexLog.error(sLogTag, "exception during finalize()", ex);
        }
        finally
        {
            super.finalize();
        }
    }

    public static void openAndRun(IssueReportingRequest reportingRequest, Runnable runnable)
    {
        // Runs the task only if the request is already open or opens now; a failed or completed
        // request skips it without notice.
        reportingRequest.runOpened(runnable);
    }

    private void runOpened(Runnable runnable)
    {
        if (open() && runnable != null)
        {
            runnable.run();
        }
    }

    public void open(@Nullable Runnable postOpenEvent)
    {
        // Hands this request and the callback to the shared executor wrapped in
        // PairedCallRunnable, and returns without waiting.
        JalvibexContext.getInstance().getExecutor().submit(new PairedCallRunnable(this, postOpenEvent, 8));
    }

    public boolean open()
    {
        // Fast path without the lock: an open request returns true and a completed one returns
        // false.
        if (mIsOpened || mIsComplete)
        {
            return mIsOpened && !mIsComplete;
        }

        synchronized (mReportingRequestActionsObject)
        {
            // Checked again under the lock, since another thread may have opened or completed the
            // request in the meantime.
            if (mIsOpened || mIsComplete)
            {
                return mIsOpened && !mIsComplete;
            }

            // Without video info there is nothing to copy, so the stage is set to Cleanup and
            // mIsOpened stays false.
            if (mTempVideoInfo == null)
            {
                BundleState = BundleGenerationStage.Cleanup;
                JalvibexLog.error(sLogTag, "Missing VideoInfo for IssueReportingRequest: [" + UUID + "]", null);
                return false;
            }

            FastFileUtils.CreateResult folder = FastFileUtils.createFolders(mDataPath, false);
            // An existing folder counts as success, so opening over files already in the folder
            // does not fail.
            mIsOpened = folder == FastFileUtils.CreateResult.Success || folder == FastFileUtils.CreateResult.FileExists;
            if (!mIsOpened)
            {
                JalvibexLog.error(sLogTag, "Failed to create folders for IssueReportingRequest: [" + UUID + "]", null);
                return mIsOpened;
            }

            // Copies every video file into the folder, then records the file manager's generation
            // at that moment.
            JalvibexContext.getInstance().getFileManager().copyFiles(mTempVideoInfo.getKeys(), mDataPath, false);
            mAssociatedGeneration = JalvibexContext.getInstance().getFileManager().getGeneration();

            // Runs under the lock because it rewrites the file names in SendBundleInfo.crashInfo.
            checkAndHandleMinidump();
        }

        // Reached only after a successful open; registering raises the UUID's count that
        // complete() reads.
        IssueReportingRequestManager.getInstance().registerRequest(this);
        return mIsOpened;
    }

    /**
     * For NDK crashes, brings the minidump and its ".jtd" Java threads file into the data folder
     * and rewrites crashInfo to hold names relative to that folder. Example: "/x/a.dmp" is copied
     * to mDataPath/a.dmp and stored as "a.dmp", and a sibling "/x/a.dmp.jtd" becomes "a.dmp.jtd".
     */
    private void checkAndHandleMinidump()
    {
        if (SendBundleInfo != null
                && SendBundleInfo.crashInfo != null
                && SendBundleInfo.crashInfo.isNdkCrash)
        {
            String minidumpFile = SendBundleInfo.crashInfo.minidumpFile;
            // reset it; it is set again below once the file is found in the data folder
            SendBundleInfo.crashInfo.minidumpFile = null;

            if (StringUtils.isNullOrEmpty(minidumpFile))
            {
                JalvibexLog.warning(sLogTag, "No minidump file specified for NDK IssueReportingRequest: [" + UUID + "]");
                return;
            }

            File fileMinidump = new File(minidumpFile);
            // An existing path is copied; if the copy fails, minidumpFile stays null.
            if (fileMinidump.exists())
            {
                String fileNameOnly = fileMinidump.getName();
                try
                {
                    FastFileUtils.copyFile(fileMinidump, new File(mDataPath, fileNameOnly));
                    SendBundleInfo.crashInfo.minidumpFile = fileNameOnly;
                } catch (IOException ex)
                {
                    JalvibexLog.error(sLogTag, "Failed to copy minidump file for NDK IssueReportingRequest: [" + UUID + "]", ex);
                }

                // The threads file is looked for next to the minidump and is copied even when the
                // minidump copy failed.
                File javaThreadsFile = new File(fileMinidump + ".jtd");
                if (javaThreadsFile.exists())
                {
                    fileNameOnly = javaThreadsFile.getName();
                    try
                    {
                        FastFileUtils.copyFile(javaThreadsFile, new File(mDataPath, fileNameOnly));
                        SendBundleInfo.crashInfo.javaThreadsFile = fileNameOnly;
                    }
                    catch (IOException ex)
                    {
                        JalvibexLog.error(sLogTag, "Failed to copy java threads file for NDK IssueReportingRequest: [" + UUID + "]", ex);
                    }
                }
            }
            else if (fileMinidump.isAbsolute())
            {
                JalvibexLog.warning(sLogTag, "Minidump file not found for NDK IssueReportingRequest: [" + UUID + "]. File: " + minidumpFile);
            }
            else
            {
                // a relative name refers to a file already in the data folder,
                // so only check that it is there and keep the name
                File minidump = new File(mDataPath, minidumpFile);
                if (minidump.exists())
                {
                    SendBundleInfo.crashInfo.minidumpFile = minidumpFile;
                }
                // The .jtd name is set whether or not the minidump itself is present.
                File javaThreadsFile = new File(mDataPath, minidumpFile + ".jtd");
                if (javaThreadsFile.exists())
                {
                    SendBundleInfo.crashInfo.javaThreadsFile = minidumpFile + ".jtd";
                }
            }
        }
    }

    public void complete()
    {
        complete(false);
    }

    /**
     * Does nothing unless the request is open and not yet complete. Without force, the folder is
     * deleted only when this is the last registered instance of the UUID.
     */
    public void complete(boolean forceCompleteRequest)
    {
        if (!mIsOpened || mIsComplete)
        {
            return;
        }

        synchronized (mReportingRequestActionsObject)
        {
            if (!mIsOpened || mIsComplete)
            {
                return;
            }

            // Read before unregisterRequest lowers it, so a value of 1 means this instance is the
            // only one left.
            final int activeInstancesCount = IssueReportingRequestManager.getInstance().getActiveInstancesCount(UUID);

            IssueReportingRequestManager.getInstance().unregisterRequest(this);
            if (forceCompleteRequest || activeInstancesCount < 2)
            {
                try
                {
                    if (mTempVideoInfo != null)
                    {
                        // Clears the video info object, which copies made by the copy constructor
                        // share.
                        mTempVideoInfo.clear();
                        mTempVideoInfo = null;
                    }

                    File reportPathFile = new File(mDataPath);
                    if (reportPathFile.exists() && reportPathFile.isDirectory())
                    {
                        FileUtils.deleteDirectory(reportPathFile);
                    }
                }
                catch (IOException ex)
                {
                    // A deletion failure is only logged; the request is still marked complete
                    // below.
                    JalvibexLog.error(sLogTag, "Failed to remove directory for reportingRequest " + UUID, ex);
                }
            }

            // Fields are reset even when the folder was kept for other instances; afterwards
            // getDataFolderPath() and getSendBundleInfo() return null.
            mIsOpened = false;
            mIsComplete = true;
            mDataPath = null;
            createIssueResponse = null;
            SendBundleInfo = null;
        }
    }

    public int getAssociatedGeneration()
    {
        // Zero until open() records it, unless the value was restored from JSON.
        return mAssociatedGeneration;
    }

    public String getDataFolderPath()
    {
        return mDataPath;
    }

    @Nullable
    public String getEncryptionSessionId()
    {
        return mEncryptionSessionId;
    }

    public boolean isDerivedFromAnrError()
    {
        // False after complete() and for a request without crash details.
        return SendBundleInfo != null
                && SendBundleInfo.crashInfo != null
                && SendBundleInfo.crashInfo.exception != null
                && ExceptionUtils.isAnrError(SendBundleInfo.crashInfo.exception.exceptionClassName);
    }

    public boolean isEncrypted()
    {
        return !StringUtils.isNullOrEmpty(mEncryptionSessionId);
    }

    public boolean isDeadEndEncrypted()
    {
        // True only when the session id matches the current DeadEndSession id.
        return isEncrypted()
                && DeadEndSession.getSessionId().equals(mEncryptionSessionId);
    }

    public void setGenerationVideoInfo(CompositeVideoInfo videoInfo)
    {
        mTempVideoInfo = videoInfo;
    }

    @Nullable
    public SendBundleInfo getSendBundleInfo()
    {
        // Returns null before video info is set and after complete().
        if (mTempVideoInfo == null || SendBundleInfo == null)
        {
            return null;
        }

        // Works on a copy so mTempVideoInfo keeps the original paths that open() copies from.
        CompositeVideoInfo videoInfo = new CompositeVideoInfo(mTempVideoInfo);
        for (String key: videoInfo.getKeys())
        {
            // Each key is moved to the same file name inside the data folder; for example
            // "/gen/v1.mp4" becomes mDataPath + "/v1.mp4".
            videoInfo.put(FilenameUtils.concat(mDataPath, FilenameUtils.getName(key)), videoInfo.get(key));
            videoInfo.remove(key);
        }

        // Overwrites VideoInfo on every call.
        SendBundleInfo.VideoInfo = videoInfo;
        return SendBundleInfo;
    }

    @Override
    public JSONObject toJsonObject()
    {
        // Keys match those fromJsonObject reads; SendBundleInfo and the data path are not written,
        // and the path is rebuilt from UUID on load.
        JSONObject result = new JSONObject();

        try
        {
            result.put("mIsOpened", mIsOpened);
            result.put("mIsComplete", mIsComplete);

            if (mEncryptionSessionId != null)
            {
                result.put("mEncryptionSessionId", mEncryptionSessionId);
            }

            if (mTempVideoInfo != null)
            {
                result.put("mTempVideoInfo", mTempVideoInfo.toJsonObject());
            }

            result.put("mAssociatedGeneration", mAssociatedGeneration);

            result.put("UUID", UUID);
            if (BundleState != null)
            {
                result.put("BundleState", BundleState.name());
            }
            if (createIssueResponse != null)
            {
                result.put("CreateIssueResponse", createIssueResponse.toJsonObject());
            }

            result.put("SendErrorCount", SendErrorCount);
            result.put("FormBundleErrorCount", FormBundleErrorCount);
        }
        catch (Exception ex)
        {
            // On failure the partly filled object is still returned.
            JalvibexLog.error(sLogTag, "Failed to convert to json.", ex);
        }

        return result;
    }
}
