package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.utils.post as postValueOf

/**
 * Sets the value at once on the main thread and posts it from any other thread.
 */
fun <T> post(liveData: MutableLiveData<T>, value: T?) = liveData.postValueOf(value)

fun post(liveData: MutableLiveData<Unit>) = liveData.postValueOf(Unit)
