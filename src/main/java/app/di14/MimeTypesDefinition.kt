/*
 * Supplies a newly constructed MimeTypes object each time this lambda runs.
 */
package app.di14

import app.common.MimeTypes
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val MimeTypesDefinition: Function2<Scope, ParametersHolder, MimeTypes> =
  { _, _ -> MimeTypes() }
