package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * A server result whose "Content" is a single value of type [T].
 */
open class ContentResult<T : Any> : BaseResult() {

    @SerializedName("Content") lateinit var content: T

    /** Gson leaves content unset when "Content" is absent or null. */
    fun isContentInitialised(): Boolean = this::content.isInitialized
}
