package app.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData

/**
 * BaseFragment passes loading values to its view model as CGPS-granted results.
 */
interface LoadingViewModel : DefaultLifecycleObserver {
    val loading: LiveData<Boolean>
    fun clearState()
}
