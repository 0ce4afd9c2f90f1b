/*
 * Opens the app's SharedPreferences file from the scope's Android context.
 */
package app.di14

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesFactory : (Scope, ParametersHolder) -> SharedPreferences {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SharedPreferences {
        // MODE_PRIVATE restricts the file to this app. Calls with the same name get preferences
        // backed by the same file.
        return scope.androidContext().getSharedPreferences("hr.vellenex.core.PREF", Context.MODE_PRIVATE)
    }
}
