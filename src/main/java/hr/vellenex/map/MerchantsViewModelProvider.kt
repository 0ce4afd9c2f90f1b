/*
 * Lazily resolves EvviNoViewModel through Koin for the given fragment. Each call takes the store
 * from storeOwnerProvider, the extras from extrasProvider or else the fragment's defaults, and the
 * fragment's Koin scope. resolveViewModel then returns the instance already held in that store or
 * builds a new one.
 */
package hr.vellenex.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.places.EvviNoViewModel

internal class MerchantsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner is asked on each call, so whatever store it returns at that moment decides
        // which instance is shared.
        val viewModelStore = storeOwnerProvider.invoke().viewModelStore
        // A null extras provider means the fragment's default creation extras, which include its
        // arguments.
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The view model's dependencies come from the fragment's Koin scope, and a null
        // parametersProvider passes no parameters.
        val scope = fragment.getKoinScope()
        // Always yields EvviNoViewModel from the fragment's Koin scope, whatever qualifier
        // is passed.
        return resolveViewModel(
            EvviNoViewModel::class,
            viewModelStore,
            extras = creationExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProvider
        )
    }
}
