/*
 * Creates a DateFormatProvider from the JVM default locale and the clock format setting.
 */
package app.di14

import app.util.DateFormatProvider
import java.util.Locale
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LocaleFormatterDefinition: Function2<Scope, ParametersHolder, DateFormatProvider> =
  { scope, _ ->
    DateFormatProvider.create(
      locale = Locale.getDefault(),
      is24HourFormat = android.text.format.DateFormat.is24HourFormat(scope.androidApplication()),
    )
  }
