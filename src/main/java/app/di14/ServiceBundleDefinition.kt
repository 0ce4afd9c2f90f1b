/*
 * Builds KycVerificationRepository as the KycService binding, resolving six dependencies into
 * locals first and then passing them positionally.
 */
package app.di14

import app.prefs.PreferenceKeys
import app.remote.CardWalletRepository
import app.wallet3.KycService
import app.wallet3.KycVerificationRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserSessionManager
import kotlinx.coroutines.CoroutineScope
import kyc.KycRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val ServiceBundleDefinition: Function2<Scope, ParametersHolder, KycService> =
  { scope, _ ->
    // Dependencies are resolved in this order before the constructor call.
    val kycRepository = scope.get<KycRepository>()
    val preferenceKeys = scope.get<PreferenceKeys>()
    val neoFeaturesRepository = scope.get<NeoFeaturesRepository>()
    val userSessionManager = scope.get<UserSessionManager>()
    val externalScope = scope.get<CoroutineScope>(named("application_scope"))
    val cardWalletRepository = scope.get<CardWalletRepository>()
    KycVerificationRepository(
      kycRepository,
      cardWalletRepository,
      preferenceKeys,
      userSessionManager,
      neoFeaturesRepository,
      externalScope,
    )
  }
