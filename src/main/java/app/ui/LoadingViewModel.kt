package app.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData

/**
 * BaseFragment passes activation results to its view model as CGPS-granted results.
 */
interface LoadingViewModel : DefaultLifecycleObserver {
    val activationResult: LiveData<Boolean>
    fun requestActivation()
}
