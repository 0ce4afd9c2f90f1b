package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.notifications2.NotificationsRepository
import retrofit2.Retrofit

/**
 * Supplies NotificationsApi through the "IN_APP_NOTIFICATION" Retrofit.
 */
internal object InAppNotificationRetrofitProvider :
    Function2<Scope, ParametersHolder, NotificationsRepository.NotificationsApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NotificationsRepository.NotificationsApi {
        // Retrofit.create generates the implementation, so all calls resolve against that
        // Retrofit's base URL.
        return scope.get<Retrofit>(Retrofit::class, named("IN_APP_NOTIFICATION"), null)
            .create(NotificationsRepository.NotificationsApi::class.java)
    }
}
