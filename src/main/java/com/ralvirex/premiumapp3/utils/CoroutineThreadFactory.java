/*
 * Supplies threads by handing each Runnable to CoroutineUtility.createThread and returning its
 * result.
 */
package com.ralvirex.premiumapp3.utils;

import java.util.concurrent.ThreadFactory;

public final class CoroutineThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return CoroutineUtility.createThread(runnable);
    }
}
