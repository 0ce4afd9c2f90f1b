package app.di.viewmodel

import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Returns null when qualifier and key are absent and scope.isRoot holds, so the provider uses its
 * default class key. Otherwise it concatenates the qualifier value, the key and, unless scope.isRoot
 * holds, scope.id; absent parts become empty.
 */
internal fun buildKey(
    qualifier: Qualifier?,
    scope: Scope,
    key: String?
): String? =
    if (qualifier == null && key == null && scope.isRoot) null
    else (qualifier?.value ?: "") + (key ?: "") + if (scope.isRoot) "" else scope.id

fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null
): T {
    val javaClass = vmClass.java
    val viewModelFactory = KoinViewModelFactory(vmClass, scope, qualifier, parameters)
    val viewModelProvider = ViewModelProvider(viewModelStore, viewModelFactory, extras)
    buildKey(qualifier, scope, key).let {
        // A null key falls back to ViewModelProvider's default key for the class.
        return if (it != null) viewModelProvider[it, javaClass]
        else viewModelProvider[javaClass]
    }
}
