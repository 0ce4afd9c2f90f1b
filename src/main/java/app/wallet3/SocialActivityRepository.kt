package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.activities.ActivityUserListResult
import hr.vellenex.core.remotemodels.activities.GatheringSettings
import hr.vellenex.core.remotemodels.activities.ParticipationStatus
import hr.vellenex.core.remotemodels.activities.PotSettings
import hr.vellenex.core.remotemodels.activities.PraiseSettings
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import social.activities.ActivityUserList.ActivityUserFilter
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The repository for social activities and their participants
 */
interface SocialActivityRepository {
    /**
     * The program getters are plain, non-suspending reads. Only refreshPrograms suspends and can
     * fail with a NetworkError.
     */
    fun getManagedPrograms(): List<ProgramEntity>

    fun getJoinedPrograms(): List<ProgramEntity>

    fun getPrograms(): List<ProgramEntity>

    suspend fun refreshPrograms(): Result2<NetworkError, Unit>

    /**
     * Observe all activities
     */
    fun observeActivities(): Flow<List<SocialActivity>>

    suspend fun getPraiseSettings(programId: String, praiseId: String): Result2<NetworkError, PraiseSettings>

    suspend fun getGatheringSettings(programId: String): Result2<NetworkError, GatheringSettings>

    suspend fun getPotSettings(programId: String): Result2<NetworkError, PotSettings>

    suspend fun deleteActivity(activityId: String): Result2<NetworkError, Unit>

    suspend fun getActivityById(id: String): Result2<NetworkError, SocialActivity>

    suspend fun createActivity(
        programId: String,
        socialActivityData: SocialActivityData
    ): Result2<NetworkError, SocialActivity>

    suspend fun saveActivity(socialActivity: SocialActivity): Result2<NetworkError, Unit>

    /**
     * The image file is required here and cannot be null.
     */
    suspend fun updateActivity(
        id: String,
        activity: SocialActivityData,
        image: File
    ): Result2<NetworkError, SocialActivity>

    /**
     * Observe the activity with the given id
     */
    fun observeActivity(activityId: String): Flow<SocialActivity>

    suspend fun getActivity(
        activityId: String
    ): Result2<NetworkError, SocialActivity>

    suspend fun getActivityByObjectId(
        objectId: String
    ): Result2<NetworkError, SocialActivity>

    /**
     * The status may be null.
     */
    suspend fun updateParticipation(
        activityId: String,
        status: ParticipationStatus?
    ): Result2<NetworkError, SocialActivity>

    /**
     * Keyed by activity id and filtered by ActivityUserFilter, unlike getActivityUsers.
     */
    suspend fun getActivityUsersByFilter(
        activityId: String,
        listType: ActivityUserFilter,
        paginate: Boolean,
        pageSize: Int?
    ): Result2<NetworkError, ActivityUserListResult>

    /**
     * Selects which side of a praise getActivityUsers lists.
     */
    enum class ActivityListType {
        CELEBRANTS,
        CELEBRATED
    }

    /**
     * Keyed by a praise id, not an activity id.
     */
    suspend fun getActivityUsers(
        praiseId: String,
        mateStatus: ActivityListType,
        paginate: Boolean,
        pageSize: Int?
    ): Result2<NetworkError, ActivityUserListResult>

    /**
     * Loads the page at the given url rather than building a query.
     */
    suspend fun getActivityUsersPage(
        url: String
    ): Result2<NetworkError, ActivityUserListResult>

    suspend fun getPraiseUsersPage(
        url: String
    ): Result2<NetworkError, ActivityUserListResult>

    /**
     * Unlike createActivity, this takes an explicit RepresentedType and a cover file.
     */
    suspend fun createActivityWithCover(
        programId: String,
        socialActivityData: SocialActivityData,
        type: RepresentedType,
        coverFile: File
    ): Result2<NetworkError, SocialActivity>

    /**
     * Mates are given as UserSelectionMetadata, the same selection model that
     * EngagementRepositoryImpl resolves, not as a list of ids.
     */
    suspend fun inviteMates(
        activityId: String,
        programId: String,
        matesSelection: UserSelectionMetadata
    ): Result2<NetworkError, SocialActivity>

    /**
     * Cursor-based paging, with pageSize defaulting to 10.
     */
    suspend fun getActivityParticipants(
        activityId: String,
        cursor: String,
        pageSize: Int = 10
    ): Result2<NetworkError, CursorPage<Mate>>
}
