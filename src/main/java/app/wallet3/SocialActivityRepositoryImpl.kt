/*
 * Keeps an in-memory list of social activities in step with a remote activity service, and lists
 * programs by feature flag. Calls that get back a single activity on success pass it to
 * upsertActivity, which swaps in the cached entry with the same id or appends it.
 * refreshActivities replaces the whole list, and deleteActivity removes one entry by id.
 * Collectors read the cache through observeActivities or observeActivity. Errors are returned
 * unchanged and leave the cache as it was, while settings, user lists and paged loads pass
 * straight through without caching.
 */
package app.wallet3

import app.common.replaceOrAppend
import app.pot.remote.PotRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toErr
import app.result.toOk
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.activities.ActivityUserListResult
import hr.vellenex.core.remotemodels.activities.GatheringSettings
import hr.vellenex.core.remotemodels.activities.ParticipationStatus
import hr.vellenex.core.remotemodels.activities.PotSettings
import hr.vellenex.core.remotemodels.activities.PraiseSettings
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import java.io.File
import social.activities.SocialActivityRepository.ActivityUserFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update

/**
 * The three services are used only through the calls below, and this class's only state is the
 * activities cache.
 */
class SocialActivityRepositoryImpl(
    private val activityService: social.activities.SocialActivityRepository,
    private val potService: PotRepository,
    private val multiProgramRepository: ProgramService,
) : SocialActivityRepository {

    /**
     * Selects programs whose feature set has isPraiseEnabled, for getPrograms.
     */
    private object EnabledProgramsFilter : (FeatureSet) -> Boolean {
        override fun invoke(p1: FeatureSet): Boolean {
            return p1.isPraiseEnabled
        }
    }

    /**
     * Selects programs whose feature set has isActivityEnabled, for getGatheringPrograms.
     */
    private object OfferedProgramsFilter : (FeatureSet) -> Boolean {
        override fun invoke(p1: FeatureSet): Boolean {
            return p1.isActivityEnabled
        }
    }

    /**
     * Selects programs whose feature set has isPotsEnabled, for getPotPrograms.
     */
    private object PublishedProgramsFilter : (FeatureSet) -> Boolean {
        override fun invoke(p1: FeatureSet): Boolean {
            return p1.isPotsEnabled
        }
    }

    /**
     * Shared cache behind every observe method. It starts empty, so collectors see an empty list
     * until a refresh or upsert writes to it.
     */
    private val activities = MutableStateFlow<List<SocialActivity>>(emptyList())

    // Replaces the cached activity with the same id, or appends it if not cached yet.
    private fun upsertActivity(activity: SocialActivity) {
        observeActivities().update { current ->
            current.replaceOrAppend(activity) { it.id == activity.id }
        }
    }


    /**
     * Hands out the mutable flow itself, so a caller holding it can also set or update the cache
     * directly.
     */
    override fun observeActivities(): MutableStateFlow<List<SocialActivity>> {
        return activities
    }

    override fun getPrograms(): List<ProgramEntity> {
        return multiProgramRepository.getAvailableProgramsFor(isEnabled = EnabledProgramsFilter)
    }

    override fun getGatheringPrograms(): List<ProgramEntity> {
        return multiProgramRepository.getAvailableProgramsFor(isEnabled = OfferedProgramsFilter)
    }

    override fun getPotPrograms(): List<ProgramEntity> {
        return multiProgramRepository.getAvailableProgramsFor(isEnabled = PublishedProgramsFilter)
    }

    /**
     * Emits only when the list holds the id, so a missing or deleted activity gives no emission
     * rather than null. Any change to another item in the list also re-emits the same activity.
     */
    override fun observeActivity(activityId: String): Flow<SocialActivity> {
        return observeActivities().transform { items ->
            items.find { it.id == activityId }?.let { emit(it) }
        }.onStart {
            // The fetch runs only if the id is absent when collection starts. Its result is
            // dropped, so after a failed fetch the flow stays silent.
            if (observeActivities().value.none { it.id == activityId }) {
                refreshActivity(activityId)
            }
        }
    }

    /**
     * On success the cache becomes exactly the server list, so cached entries the server no longer
     * returns are dropped.
     */
    override suspend fun refreshActivities(): Result2<NetworkError, Unit> {
        val result = activityService.getActivities()
        if (result is Ok) {
            observeActivities().value = result.value
        }
        return result.discardValue()
    }

    override suspend fun refreshActivity(id: String): Result2<NetworkError, SocialActivity> {
        val result = activityService.getActivity(id)
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    /**
     * Only the first matching activity is kept and cached when the object has several.
     */
    override suspend fun findActivityByObjectId(objectId: String): Result2<NetworkError, SocialActivity> {
        val response = activityService.getActivitiesByObject(objectId)
        val result: Result2<NetworkError, SocialActivity> = when (response) {
            is Ok -> {
                // An empty match list becomes StatusCodeError(404), so callers get not-found as an
                // error rather than an empty success.
                if (response.value.socialActivities.isEmpty()) {
                    StatusCodeError(404, null).toErr()
                } else {
                    response.value.socialActivities.first().toOk()
                }
            }
            is Err -> response
        }
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun createActivity(
        programId: String,
        socialActivityData: SocialActivityData,
        type: RepresentedType,
        coverFile: File?,
    ): Result2<NetworkError, SocialActivity> {
        val result = activityService.createActivity(programId, socialActivityData, type, coverFile)
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun createPraise(
        programId: String,
        socialActivityData: SocialActivityData,
    ): Result2<NetworkError, SocialActivity> {
        // Praise is always created with the PRAISE type and no cover file, and it is cached
        // through createActivity.
        return createActivity(programId, socialActivityData, RepresentedType.PRAISE, null)
    }

    override suspend fun updateActivity(
        id: String,
        activity: SocialActivityData,
        image: File?,
    ): Result2<NetworkError, SocialActivity> {
        val result =
            activityService.updateActivity(id, activity, image)
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun getPraiseSettings(programId: String, praiseId: String?): Result2<NetworkError, PraiseSettings> {
        return activityService.getPraiseSettings(programId, praiseId)
    }

    override suspend fun getGatheringSettings(programId: String): Result2<NetworkError, GatheringSettings> {
        return activityService.getGatheringSettings(programId)
    }

    override suspend fun getPotSettings(programId: String): Result2<NetworkError, PotSettings> {
       return activityService.getPotSettings(programId)
    }

    override suspend fun updateParticipationStatus(
        activityId: String,
        status: ParticipationStatus,
    ): Result2<NetworkError, SocialActivity> {
        // The server wraps the updated activity, so only its socialActivity field is cached and
        // returned.
        val response = activityService.updateParticipation(activityId, status)
        val result: Result2<NetworkError, SocialActivity> = when (response) {
            is Ok -> Ok(response.value.socialActivity)
            is Err -> response
        }
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun getActivityUsers(
        activityId: String,
        listType: ActivityUserFilter,
        paginate: Boolean,
        pageSize: Int?,
    ): Result2<NetworkError, ActivityUserListResult> {
        return activityService.getInvitees(activityId, listType, paginate, pageSize)
    }


    override suspend fun getPraiseMates(
        praiseId: String,
        mateStatus: SocialActivityRepository.ActivityListType,
        paginate: Boolean,
        pageSize: Int?,
    ): Result2<NetworkError, ActivityUserListResult> {
        // Celebrants and celebrated mates come from two separate service calls. The when covers
        // both list types, so adding a type will not compile until it is handled here.
        return when (mateStatus) {
            SocialActivityRepository.ActivityListType.CELEBRANTS -> activityService.getCelebrants(praiseId, paginate, pageSize)
            SocialActivityRepository.ActivityListType.CELEBRATED -> activityService.getCelebratedMates(praiseId, paginate, pageSize)
        }
    }

    override suspend fun deleteActivity(activityId: String): Result2<NetworkError, Unit> {
        val result = activityService.deleteActivity(activityId)
        // The entry is removed locally only after the server confirms the delete.
        if (result is Ok) {
            observeActivities().update { current -> current.filter { it.id != activityId } }
        }
        return result.discardValue()
    }

    override suspend fun remindActivity(activity: SocialActivity): Result2<NetworkError, Unit> {
        // POT reminders go to the pot service by represented object id and leave the cache alone.
        // GATHERING reminders go to the activity service and cache the returned activity.
        val result: Result2<NetworkError, Unit>? = when (activity.representedType) {
            // A null representedObjectId makes the let give null, which falls through to the 400
            // error below.
            RepresentedType.POT -> activity.representedObjectId?.let { potService.notifyPot(it) }
            RepresentedType.GATHERING -> {
                val reminded = activityService.remindActivity(activity.id)
                if (reminded is Ok) upsertActivity(reminded.value)
                reminded.discardValue()
            }
            else -> null
        }
        // Types other than POT and GATHERING, or a pot without an object id, get
        // StatusCodeError(400).
        return result ?: StatusCodeError(400, null).toErr()
    }

    override suspend fun shareActivity(
        activityId: String,
        programId: String,
        matesSelection: UserSelectionMetadata,
    ): Result2<NetworkError, SocialActivity> {
        // Inviting mates returns a wrapper, and its socialActivity is cached so the invite state
        // shows to observers.
        val response = activityService.inviteMates(activityId, programId, matesSelection)
        val result: Result2<NetworkError, SocialActivity> = when (response) {
            is Ok -> Ok(response.value.socialActivity)
            is Err -> response
        }
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun cancelParticipation(activityId: String): Result2<NetworkError, SocialActivity> {
        // On success the server's activity with the cancelled participation replaces the cached
        // copy.
        val result = activityService.cancelParticipation(activityId)
        if (result is Ok) upsertActivity(result.value)
        return result
    }

    override suspend fun loadActivityMates(
        activityId: String,
        cursor: String?,
        pageSize: Int
    ): Result2<NetworkError, CursorPage<Mate>> {
        // Cursor and page size go to the service unchanged, and the mates page is not cached.
        return activityService.getParticipants(activityId, cursor, pageSize)
    }

    override suspend fun loadMatesPage(url: String): Result2<NetworkError, ActivityUserListResult> {
        // The url is used as given to fetch the next page of users, with nothing cached.
        return activityService.getActivityUsersNextPage(url)
    }

    override suspend fun loadUserListPage(url: String): Result2<NetworkError, ActivityUserListResult> {
        // Loads a user list page from the given url, and the result is not cached.
        return activityService.getActivityUsersPage(url)
    }
}
