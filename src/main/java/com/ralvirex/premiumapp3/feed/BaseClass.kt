package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Base of every feed result. Gson fills the subclass's payload from the server's JSON; the task
 * that made it sets [state] and [status].
 */
open class BaseClass {

    @Transient
    var state: Tasks.State = Tasks.State.SETTING_UP

    /** HTTP status code of the response, 0 when none arrived. */
    @Transient
    var status: Int = 0

    /** True for a copy served by a feed cache instead of the server. */
    @Transient
    var fromCache: Boolean = false

    /** The builder's parameters, such as the request a result was made for. */
    @Transient
    var parameters: MutableMap<String, Any?> = mutableMapOf()

    @Transient
    internal var task: Tasks<*>? = null

    /** True once the task that made this result has been cancelled. */
    val isCancelled: Boolean
        get() = task?.isCancelled == true

    /** Feeds with a payload decide success from it; by default a finished call is a success. */
    open fun isSuccess(): Boolean = state == Tasks.State.SUCCESS

    /** Property form of [isSuccess]. */
    val isSuccess: Boolean
        @JvmName("isSuccessful") get() = isSuccess()
}
