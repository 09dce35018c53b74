package com.ralvirex.premiumapp3.ui.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes this LiveData with one of the screens' value dispatchers (a Function1 from Java). */
internal fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, handler: (Any?) -> Any?) {
    observe(owner) { handler(it) }
}
