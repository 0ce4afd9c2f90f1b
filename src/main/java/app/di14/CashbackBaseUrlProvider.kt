package app.di14

import Wg.b
import app.config.EnvironmentConfig

internal object CashbackBaseUrlProvider : Function2<Wg.a_2, Tg.a_2, String> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): String {
        val environmentConfig: EnvironmentConfig = scope.b(EnvironmentConfig::class, null, null)
        // Base "X" yields "X/api/v0/"; Retrofit rejects base URLs without the closing "/".
        return environmentConfig.getBaseUrl(AppProduct.CASHBACK) + "/api/v0/"
    }
}
