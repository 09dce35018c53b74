/*
 * Keeps a process-wide registry of open issue reporting requests, created lazily as a
 * double-checked singleton. It holds the request objects in a weakly referenced set and,
 * separately, counts how many registered instances share each UUID.
 * IssueReportingRequest.complete() reads that count to tell whether other copies still use the
 * same data folder. Every method that reads or changes the set or the counts locks mSyncObject.
 */
package com.jalvibex.library.data;

import com.jalvibex.library.attachment.ExtendedReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

final class IssueReportingRequestManager
{
    private static volatile IssueReportingRequestManager sInstance;

    private final Object mSyncObject = new Object();
    /**
     * Weak set: entries do not keep requests alive, so an unreferenced request can still be
     * finalized and complete itself.
     */
    private final Set<IssueReportingRequest> mRequests;
    /**
     * Registrations per UUID; a key exists only while its count is above zero.
     */
    private final HashMap<String, Integer> mRequestsCounts;
    private final WeakHashMap<ExtendedReport, IssueReportingRequest> mExtendedReportsToReportingRequests;

    private IssueReportingRequestManager()
    {
        mRequests = Collections.newSetFromMap(new WeakHashMap<IssueReportingRequest, Boolean>());
        mRequestsCounts = new HashMap<>();
        mExtendedReportsToReportingRequests = new WeakHashMap<>();
    }

    public static IssueReportingRequestManager getInstance()
    {
        // The volatile field and the second check under the class lock let only one instance be
        // created.
        if (sInstance == null)
        {
            synchronized (IssueReportingRequestManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new IssueReportingRequestManager();
                }
            }
        }

        return sInstance;
    }

    private void incrementRequestCount(String uniqueId)
    {
        // Callers already hold mSyncObject, and Java monitors are reentrant, so this nested lock
        // cannot deadlock.
        synchronized (mSyncObject)
        {
            Integer requestCount = mRequestsCounts.get(uniqueId);
            // A missing entry starts at 1.
            Integer newRequestCount = requestCount == null
                    ? 1
                    : requestCount + 1;
            mRequestsCounts.put(uniqueId, newRequestCount);
        }
    }

    private void decrementRequestCount(String uniqueId)
    {
        synchronized (mSyncObject)
        {
            Integer requestCount = mRequestsCounts.get(uniqueId);
            // UUIDs that were never counted are ignored, so extra unregisters cannot make a count
            // negative.
            if (requestCount == null)
            {
                return;
            }

            Integer newRequestCount = requestCount - 1;
            // Removing the key at zero keeps isRequestActive(String) equal to having a count above
            // zero.
            if (newRequestCount <= 0)
            {
                mRequestsCounts.remove(uniqueId);
            }
            else
            {
                mRequestsCounts.put(uniqueId, newRequestCount);
            }
        }
    }

    public int getActiveInstancesCount(String sourceIssueReportingRequestId)
    {
        synchronized (mSyncObject)
        {
            Integer requestCount = mRequestsCounts.get(sourceIssueReportingRequestId);
            // Unknown UUIDs report 0.
            return requestCount != null
                    ? requestCount
                    : 0;
        }
    }

    public boolean isRequestActive(String id)
    {
        synchronized (mSyncObject)
        {
            return mRequestsCounts.containsKey(id);
        }
    }

    public boolean isRequestActive(IssueReportingRequest reportingRequest)
    {
        synchronized (mSyncObject)
        {
            return mRequests.contains(reportingRequest);
        }
    }

    public void registerRequest(IssueReportingRequest reportingRequest)
    {
        synchronized (mSyncObject)
        {
            // The instance and its UUID count are updated together under one lock.
            mRequests.add(reportingRequest);
            incrementRequestCount(reportingRequest.UUID);
        }
    }

    public void unregisterRequest(IssueReportingRequest reportingRequest)
    {
        synchronized (mSyncObject)
        {
            mRequests.remove(reportingRequest);
            decrementRequestCount(reportingRequest.UUID);
        }
    }
}
