/*
 * Creates a PermissionChecker around the Context registered in Koin; unlike most neighbours this
 * is a class, so an instance must be created before use.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.content.Context
import app.common.PermissionChecker

class ContextBoundFactory : (Scope, ParametersHolder) -> PermissionChecker {
    override fun invoke(scope: Scope, holder: ParametersHolder): PermissionChecker {
        val context: Context = scope.get(Context::class, null, null)
        return PermissionChecker(context)
    }
}
