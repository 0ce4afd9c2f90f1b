/*
 * Helpers that post a value wrapped in SingleEvent and observe it, so the callback runs only on
 * the first consume.
 */
package app.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> LiveData<SingleEvent<T>>.observeEvent(owner: LifecycleOwner, observe: (T) -> Unit) {
    this.observe(owner) { it.consume()?.let { content -> observe(content) } }
}


fun <T> MutableLiveData<SingleEvent<T>>.postEvent(value: T) {
    postValue(SingleEvent(value))
}
