/*
 * Provides PreferenceKeys to Koin as an AppPreferences built on the scope's SharedPreferences and
 * Json.
 */
package app.di14

import android.content.SharedPreferences
import app.prefs.AppPreferences
import app.prefs.PreferenceKeys
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalStorageFactory : (Scope, ParametersHolder) -> PreferenceKeys {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PreferenceKeys {
        // Both dependencies must be registered in the scope, or this lookup throws.
        return AppPreferences(
            scope.get(SharedPreferences::class),
            scope.get(Json::class)
        )
    }
}
