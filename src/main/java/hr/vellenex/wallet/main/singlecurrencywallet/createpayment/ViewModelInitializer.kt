/*
 * Resolves a FeatureActionsViewModel through Koin for a fragment. Being a () ->
 * FeatureActionsViewModel, it can serve as a lazy initializer, so resolution waits until first
 * access. invoke looks up the owner's ViewModelStore, the fragment's Koin scope, and the given
 * qualifier and parameters.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.createpayment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.features.actions.FeatureActionsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

 class ViewModelInitializer(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val owner: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: ParametersDefinition?,
) : () -> FeatureActionsViewModel {
  override fun invoke(): FeatureActionsViewModel {
    return resolveViewModel(
      FeatureActionsViewModel::class,
      owner().viewModelStore,
      extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
      qualifier = qualifier,
      scope = fragment.getKoinScope(),
      parameters = parameters
    )
  }
}
