@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package wallet.di2

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.module
import app.oauth.OAuthAccessFlow
import app.oauth.OAuthAccessProvider
import app.wallet3.AuthService
import app.wallet3.WalletRepository
import beltetix.BelteTixSource
import beltetix.BelteTixViewModel

val walletModule = module {
        FactoryInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                OAuthAccessProvider::class,
                null,
                { parameters ->
                    // the first definition parameter is the id handed in by the caller
                    val id: String = parameters.elementAt(0, String::class)
                    val value: AuthService = get(AuthService::class, null, null)
                    // The access flow pairs the caller's id with an AuthService resolved when the
                    // definition runs.
                    OAuthAccessFlow(id, value)
                },
                Kind.Factory,
                emptyList(),
            )
        ).also { indexPrimaryType(it) }.let { KoinDefinition(this, it) }

        FactoryInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                BelteTixSource::class,
                null,
                { _ ->
                    val walletRepository: WalletRepository = get(WalletRepository::class, null, null)
                    // Callers resolving BelteTixSource receive a BelteTixViewModel built
                    // around the WalletRepository resolved here.
                    BelteTixViewModel(walletRepository)
                },
                Kind.Factory,
                emptyList(),
            )
        ).also { indexPrimaryType(it) }.let { KoinDefinition(this, it) }
}
