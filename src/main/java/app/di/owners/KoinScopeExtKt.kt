/*
 * Picks the Koin scope for an Android component, using the component's own scope when it has one
 * and a root scope otherwise.
 */
package app.di.owners

import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import android.content.ComponentCallbacks

fun ComponentCallbacks.getKoinScope(): Scope {
    // Branch order matters, because a component that owns a scope never reaches the root-scope
    // fallbacks.
    return when (this) {
        is AndroidScopeComponent -> this.scope
        is KoinScopeComponent -> this.scope
        is KoinComponent -> this.getKoin().scopeRegistry.rootScope
        else -> GlobalContext.get().scopeRegistry.rootScope
    }
}
