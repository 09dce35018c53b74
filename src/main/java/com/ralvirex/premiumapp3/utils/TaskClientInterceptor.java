/*
 * Adds an OkHttp interceptor that hands every chain to TaskClientBuilder.Companion.interceptTask
 * and returns its response; any IOException it throws propagates to OkHttp.
 */
package com.ralvirex.premiumapp3.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class TaskClientInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return TaskClientBuilder.Companion.interceptTask(chain);
    }
}
