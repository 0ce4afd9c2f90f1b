/*
 * Lazily resolves LocationViewModel through Koin for the given fragment. Each call reads the store
 * from storeOwnerProvider, picks creation extras, takes the fragment's Koin scope and calls
 * resolveViewModel. resolveViewModel returns the instance already kept in that store or creates
 * one.
 */
package hr.vellenex.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import location.permission.LocationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class MapViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner is asked only at call time, so the store is fixed when the view model is first
        // needed, not when this provider is built.
        val viewModelStore = storeOwnerProvider.invoke().viewModelStore
        // With no extras provider, the fragment's default creation extras are used; these carry
        // its arguments.
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The view model's dependencies are looked up in the fragment's Koin scope.
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            LocationViewModel::class,
            viewModelStore,
            extras = creationExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProvider
        )
    }
}
