/*
 * Builds a UserListViewModelImpl for Koin from two required arguments, the activity id String at
 * index 0 and an ActivityListType at index 1, plus the SocialActivityRepository found by type.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.praise.list.UserListViewModel
import app.praise.list.UserListViewModelImpl
import app.wallet3.SocialActivityRepository

object PraiseDetailViewModelDef {
    /**
     * Both casts are to non-null types, so a missing or null argument makes resolution fail here;
     * the ActivityListType is handed on as mateStatus.
     */
    val instance: (Scope, ParametersHolder) -> UserListViewModel = { scope: Scope, params: ParametersHolder ->
        val activityId = params.elementAt(0, String::class) as String
        val activityListType =
            params.elementAt(1, SocialActivityRepository.ActivityListType::class) as SocialActivityRepository.ActivityListType
        UserListViewModelImpl(
            socialActivityRepository = scope.get(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            activityId = activityId,
            mateStatus = activityListType,
        )
    }
}
