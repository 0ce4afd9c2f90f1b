package app.di2

import Wg.b
import Tg.b
import app.praise.list.UserListViewModel
import app.praise.list.UserListViewModelImpl
import app.wallet3.SocialActivityRepository

object PraiseDetailViewModelDef {
    /**
     * Arguments are the activity id String at index 0, then an ActivityListType at index 1; any
     * other order fails the casts.
     */
    val instance: (Wg.a_2, Tg.a_2) -> UserListViewModel = { scope: Wg.a_2, params: Tg.a_2 ->
        val activityId = params.b(0, String::class) as String
        val activityListType =
            params.b(1, SocialActivityRepository.ActivityListType::class) as SocialActivityRepository.ActivityListType
        UserListViewModelImpl(
            socialActivityRepository = scope.b(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            activityId = activityId,
            mateStatus = activityListType,
        )
    }
}
