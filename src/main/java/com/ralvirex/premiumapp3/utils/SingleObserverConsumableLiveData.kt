package com.ralvirex.premiumapp3.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData whose value is consumed by the first observer that receives it: each value set is
 * delivered once, and an observer added later does not get it again.
 */
class SingleObserverConsumableLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val wrappers = mutableMapOf<Observer<in T>, Observer<T>>()

    private fun wrap(observer: Observer<in T>): Observer<T> = synchronized(wrappers) {
        wrappers.getOrPut(observer) {
            Observer { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    /** With [ignorePending], a value set before this call is dropped instead of delivered. */
    fun observeForever(observer: Observer<in T>, ignorePending: Boolean) {
        if (ignorePending) pending.set(false)
        observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = synchronized(wrappers) {
            wrappers.values.removeAll { it === observer }
            wrappers.remove(observer)
        } ?: observer
        super.removeObserver(wrapper)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
