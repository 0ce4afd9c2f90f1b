/*
 * Provides the Android application's cache directory as the File binding, ignoring injection
 * parameters.
 */
package app.di14

import java.io.File
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CacheDirDefinition: Function2<Scope, ParametersHolder, File> =
  { scope, _ -> scope.androidApplication().cacheDir }
