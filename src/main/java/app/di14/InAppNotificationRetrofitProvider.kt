package app.di14

import Wg.b
import app.notifications2.NotificationsRepository
import retrofit2.Retrofit

/**
 * Supplies NotificationsApi through the "IN_APP_NOTIFICATION" Retrofit.
 */
internal object InAppNotificationRetrofitProvider :
    Function2<Wg.a_2, Tg.a_2, NotificationsRepository.NotificationsApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): NotificationsRepository.NotificationsApi {
        // Retrofit.create generates the implementation, so all calls resolve against that
        // Retrofit's base URL.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("IN_APP_NOTIFICATION"), null)
            .create(NotificationsRepository.NotificationsApi::class.java)
    }
}
