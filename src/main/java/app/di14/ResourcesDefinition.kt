/*
 * Exposes the application's Resources so definitions such as the error formatter and mapper can
 * resolve them.
 */
package app.di14

import android.content.res.Resources
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ResourcesDefinition: Function2<Scope, ParametersHolder, Resources> =
  { scope, _ -> scope.androidApplication().resources }
