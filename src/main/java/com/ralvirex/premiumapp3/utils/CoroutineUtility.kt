package com.ralvirex.premiumapp3.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The dispatcher and scopes used for the app's background work.
 */
object CoroutineUtility {

    private const val THREAD_COUNT = 4
    private val threadNumber = AtomicInteger()

    /** Background dispatcher whose threads come from [CoroutineThreadFactory]. */
    val WORK: CoroutineDispatcher by lazy {
        Executors.newFixedThreadPool(THREAD_COUNT, CoroutineThreadFactory()).asCoroutineDispatcher()
    }

    /** A new scope on [WORK]; one failing child does not cancel the others. */
    fun workScope(): CoroutineScope = CoroutineScope(SupervisorJob() + WORK)

    /** Makes a daemon thread for [WORK], so it never keeps the process alive. */
    @JvmStatic
    fun createThread(runnable: Runnable): Thread =
        Thread(runnable, "work-${threadNumber.incrementAndGet()}").apply { isDaemon = true }
}
