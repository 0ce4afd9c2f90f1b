package jq

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.profile.SingleEvent
import app.profile.observeEvent
import app.profile.postEvent

/** The app's one-shot LiveData event (app.profile.SingleEvent), under the name the messaging screens use. */
typealias Event<T> = SingleEvent<T>

fun <T> MutableLiveData<Event<T>>.sendEvent(value: T) = postEvent(value)

/** Each event reaches the observer once; observing again does not replay it. */
fun <T> LiveData<Event<T>>.observeWith(owner: LifecycleOwner, observe: (T) -> Unit) = observeEvent(owner, observe)
