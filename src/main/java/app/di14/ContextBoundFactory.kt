package app.di14

import Wg.b
import android.content.Context
import app.common.PermissionChecker

class ContextBoundFactory : (Wg.a_2, Tg.a_2) -> PermissionChecker {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PermissionChecker {
        val context: Context = scope.b(Context::class, null, null)
        return PermissionChecker(context)
    }
}
