/*
 * Constructs OneTrust's OTPublishersHeadlessSDK with the Android application as its context;
 * injection parameters are unused.
 */
package app.di14

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val OneTrustSdkDefinition: Function2<Scope, ParametersHolder, OTPublishersHeadlessSDK> =
  { scope, _ -> OTPublishersHeadlessSDK(scope.androidApplication()) }
