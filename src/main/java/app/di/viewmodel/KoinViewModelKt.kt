package app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import Wg.d
import Wg.g

/**
 * Returns null when qualifier and key are absent and scope.g() holds, so the provider uses its
 * default class key. Otherwise it concatenates the qualifier value, the key and, unless scope.g()
 * holds, scope.d(); absent parts become empty.
 */
internal fun buildKey(
    qualifier: Ug.a_2?,
    scope: Wg.a_2,
    key: String?
): String? =
    if (qualifier == null && key == null && scope.g()) null
    else (qualifier?.value ?: "") + (key ?: "") + if (scope.g()) "" else scope.d()

fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Ug.a_2? = null,
    scope: Wg.a_2,
    parameters: (() -> Tg.a_2)? = null
): T {
    val javaClass = vmClass.java
    val viewModelFactory = Hg.a_2(vmClass, scope, qualifier, parameters)
    val viewModelProvider = ViewModelProvider(viewModelStore, viewModelFactory, extras)
    buildKey(qualifier, scope, key).let {
        // A null key falls back to ViewModelProvider's default key for the class.
        return if (it != null) viewModelProvider[it, javaClass]
        else viewModelProvider[javaClass]
    }
}
