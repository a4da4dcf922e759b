/*
 * Reference-counts overlapping loading requests: show, show, hide leaves the count at 1 and still
 * loading, while the next hide posts false.
 */
package com.torlavel.ph.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger

object LoadingManager {
    private val counter = AtomicInteger(0)
    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading
    @Synchronized
    fun show() {
        if (counter.getAndIncrement() == 0) {
            // postValue allows calls from any thread; only the 0 to 1 transition posts true.
            _isLoading.postValue(true)
        }
    }
    @Synchronized
    fun hide() {
        if (counter.decrementAndGet() <= 0) {
            // Clamps to 0 so extra hides cannot push the count negative.
            counter.set(0)
            _isLoading.postValue(false)
        }
    }
    @Synchronized
    fun reset() {
        counter.set(0)
        _isLoading.postValue(false)
    }
}
