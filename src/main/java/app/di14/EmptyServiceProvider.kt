package app.di14

import app.network.UpgradeRequiredInterceptor

/**
 * Each call creates a new UpgradeRequiredInterceptor, which needs no dependencies.
 */
internal object EmptyServiceProvider : Function2<Wg.a_2, Tg.a_2, UpgradeRequiredInterceptor> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): UpgradeRequiredInterceptor {
        return UpgradeRequiredInterceptor()
    }
}
