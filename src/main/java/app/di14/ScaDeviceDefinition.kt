package app.di14

import android.os.Build
import android.provider.Settings
import app.activation.ActivationLogger
import app.activation.PrefsActivationCodeStore
import app.activation.ScaDeviceManager
import app.common.versionName
import app.config.EnvironmentConfig
import app.wallet3.CardActionController
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * This device's enrolment for strong customer authentication: the soft-token client, named by the
 * device's id, talks to the SMART_PIN server; its enrolment is kept in the preferences.
 */
internal val ScaDeviceDefinition: Function2<Scope, ParametersHolder, CardActionController> =
  { scope, _ ->
    val context = scope.androidContext()
    val config = scope.get<EnvironmentConfig>()
    ScaDeviceManager.create(
      androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
      server = config.getBaseUrl(AppProduct.SMART_PIN),
      hostVersion = context.versionName,
      wsTimeoutInMs = 10_000L,
      mAccessId = config.appId,
      storage = PrefsActivationCodeStore(scope.get()),
      authenticationService = scope.get(),
      deviceName = Build.MODEL,
      logger = ActivationLogger(scope.get(named("DATADOG_LOGGER"))),
    )
  }
