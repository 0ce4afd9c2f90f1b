package app.di14

import Wg.b
import android.content.Context
import app.common.PermissionChecker

class ContextBoundFactory : (Wg.a_2, Tg.a_2) -> Any {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): Any {
        val context: Context = scope.b(Context::class, null, null)
        // The result is typed Any, so callers must cast to reach PermissionChecker.
        return PermissionChecker(context)
    }
}
