package wallet.di2

import Rg.f
import Tg.b
import Wg.b
import app.oauth.OAuthAccessFlow
import app.oauth.OAuthAccessProvider
import app.wallet3.AuthService
import app.wallet3.WalletRepository
import beltetix.BelteTixSource
import beltetix.BelteTixViewModel

val walletModule = Xg.b_2.b {
        Pg.a_2(
            Ng.a_2(
                Vg.c_2.a(),
                OAuthAccessProvider::class,
                null,
                { parameters ->
                    // the first definition parameter is the id handed in by the caller
                    val id: String = parameters.b(0, String::class)
                    val value: AuthService = b(AuthService::class, null, null)
                    // The access flow pairs the caller's id with an AuthService resolved when the
                    // definition runs.
                    OAuthAccessFlow(id, value)
                },
                Ng.d_2.Factory,
                emptyList(),
            )
        ).also { f(it) }.let { Ng.e_2(this, it) }

        Pg.a_2(
            Ng.a_2(
                Vg.c_2.a(),
                BelteTixSource::class,
                null,
                { _ ->
                    val walletRepository: WalletRepository = b(WalletRepository::class, null, null)
                    // Callers resolving BelteTixSource receive a BelteTixViewModel built
                    // around the WalletRepository resolved here.
                    BelteTixViewModel(walletRepository)
                },
                Ng.d_2.Factory,
                emptyList(),
            )
        ).also { f(it) }.let { Ng.e_2(this, it) }
}
