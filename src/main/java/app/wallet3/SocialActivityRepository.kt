/*
 * Declares the operations on social activities: reading the programs for each activity kind,
 * observing activities as flows, refreshing, creating, updating, deleting, reminding about and
 * sharing them, and listing their participants. Every suspending method returns a Result2 with a
 * NetworkError on failure. The program getters and observers do not suspend. Participant lists
 * come either by activity or praise id with paginate and pageSize, by a cursor, or by URL.
 */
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
import social.activities.SocialActivityRepository.ActivityUserFilter
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The repository for social activities and their participants
 */
interface SocialActivityRepository {
    /**
     * The program getters are plain, non-suspending reads of the programs whose features allow
     * praises, gatherings and pots respectively.
     */
    fun getPrograms(): List<ProgramEntity>

    fun getGatheringPrograms(): List<ProgramEntity>

    fun getPotPrograms(): List<ProgramEntity>

    /**
     * Observe all activities
     */
    fun observeActivities(): Flow<List<SocialActivity>>

    /**
     * Observe the activity with the given id
     */
    fun observeActivity(activityId: String): Flow<SocialActivity>

    /**
     * Returns only Unit, while refreshActivity returns the refreshed SocialActivity for a single
     * id.
     */
    suspend fun refreshActivities(): Result2<NetworkError, Unit>

    suspend fun refreshActivity(id: String): Result2<NetworkError, SocialActivity>

    /**
     * Looks an activity up by object id rather than activity id and returns it as a Result2.
     */
    suspend fun findActivityByObjectId(objectId: String): Result2<NetworkError, SocialActivity>

    /**
     * Takes an explicit RepresentedType and an optional cover file.
     */
    suspend fun createActivity(
        programId: String,
        socialActivityData: SocialActivityData,
        type: RepresentedType,
        coverFile: File?,
    ): Result2<NetworkError, SocialActivity>

    /**
     * Takes no RepresentedType or cover file, unlike createActivity.
     */
    suspend fun createPraise(programId: String, socialActivityData: SocialActivityData): Result2<NetworkError, SocialActivity>

    /**
     * The image is nullable, so an update can be made without a new file.
     */
    suspend fun updateActivity(id: String, activity: SocialActivityData, image: File?): Result2<NetworkError, SocialActivity>

    /**
     * The praise id is nullable, while the gathering and pot settings are keyed by program id
     * alone.
     */
    suspend fun getPraiseSettings(programId: String, praiseId: String?): Result2<NetworkError, PraiseSettings>

    suspend fun getGatheringSettings(programId: String): Result2<NetworkError, GatheringSettings>

    suspend fun getPotSettings(programId: String): Result2<NetworkError, PotSettings>

    /**
     * Returns a SocialActivity rather than Unit, as cancelParticipation does too.
     */
    suspend fun updateParticipationStatus(activityId: String, status: ParticipationStatus): Result2<NetworkError, SocialActivity>

    /**
     * Keyed by activity id and filtered by ActivityUserFilter, unlike getPraiseMates.
     */
    suspend fun getActivityUsers(
        activityId: String,
        listType: ActivityUserFilter,
        paginate: Boolean,
        pageSize: Int?,
    ): Result2<NetworkError, ActivityUserListResult>

    /**
     * Selects which side of a praise getPraiseMates lists.
     */
    enum class ActivityListType {
        CELEBRANTS,
        CELEBRATED
    }

    /**
     * Keyed by praise id, and the enum above picks which side of the praise is listed.
     */
    suspend fun getPraiseMates(
        praiseId: String,
        mateStatus: ActivityListType,
        paginate: Boolean,
        pageSize: Int?,
    ): Result2<NetworkError, ActivityUserListResult>

    suspend fun deleteActivity(activityId: String): Result2<NetworkError, Unit>

    /**
     * Takes the whole SocialActivity, while deleteActivity takes only an id.
     */
    suspend fun remindActivity(activity: SocialActivity): Result2<NetworkError, Unit>

    /**
     * Takes the mates to share with as UserSelectionMetadata, together with a program id.
     */
    suspend fun shareActivity(
        activityId: String,
        programId: String,
        matesSelection: UserSelectionMetadata,
    ): Result2<NetworkError, SocialActivity>

    suspend fun cancelParticipation(activityId: String): Result2<NetworkError, SocialActivity>

    /**
     * Pages through a nullable cursor, with a default page size of 10, and returns a CursorPage of
     * Mate instead of an ActivityUserListResult.
     */
    suspend fun loadActivityMates(activityId: String, cursor: String?, pageSize: Int = 10): Result2<NetworkError, CursorPage<Mate>>

    /**
     * loadMatesPage and loadUserListPage both take a full URL and return the same
     * ActivityUserListResult type.
     */
    suspend fun loadMatesPage(url: String): Result2<NetworkError, ActivityUserListResult>

    suspend fun loadUserListPage(url: String): Result2<NetworkError, ActivityUserListResult>
}
