/*
 * Assembles the wallet repository for Koin. WalletRepositoryImpl receives eight scoped
 * dependencies plus a lambda that reports whether the currency wallet feature is enabled.
 */
package app.di14

import app.prefs.PreferenceKeys
import app.wallet.OperationsRepository
import app.wallet.WalletRepository as WalletDataSource
import app.wallet3.CgpsRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserFeaturesRepository
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import app.wallet3.WalletRepositoryImpl
import app.remote.CardWalletRepository
import app.remote.UrlFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeatureManagerFactory : (Scope, ParametersHolder) -> WalletRepository {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): WalletRepository {
        // Two WalletRepository types meet here. The app.wallet one, imported as WalletDataSource,
        // is passed in as a dependency, while app.wallet3.WalletRepository is the interface
        // returned.
        return WalletRepositoryImpl(
            scope.get(WalletDataSource::class),
            scope.get(OperationsRepository::class),
            scope.get(CardWalletRepository::class),
            {
                // NeoFeaturesRepository is looked up inside the lambda, so each time the lambda
                // runs it resolves the repository from the scope again instead of capturing it at
                // construction. The flag is read synchronously.
                scope.get<NeoFeaturesRepository>(NeoFeaturesRepository::class)
                    .isNeoFeatureEnabledSync { isCurrencyWalletVisible }
            },
            scope.get(CgpsRepository::class),
            scope.get(UrlFetcher::class),
            scope.get(PreferenceKeys::class),
            scope.get(UserSessionManager::class),
            scope.get(UserFeaturesRepository::class)
        )
    }
}
