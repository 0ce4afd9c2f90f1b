/*
 * Turns calls to a Retrofit social-activity API into suspend repository methods, and each method
 * returns Outcome<NetworkError, T> from responseWrapper.safeApiCall. Create and update build
 * multipart requests: plain fields become text/plain parts, the address and celebrated-mates
 * selection become JSON strings encoded with the injected Json, and an optional file becomes an
 * "image" part. Several methods unwrap the single SocialActivity or the activity list from the
 * response envelope and pass an Err through unchanged. ActivityUserFilter maps a list filter to
 * the participation_status query value and a display string. User lists are paged in two ways:
 * page-style calls take paginate and perPage followed by full next-page URLs, while participants
 * use a cursor and a limit.
 */
package social.activities

import androidx.annotation.StringRes
import app.remote.ResponseWrapper
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.result.Outcome
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.activities.ActivityUserListResult
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.activities.GatheringSettings
import hr.vellenex.core.remotemodels.activities.ParticipationStatus
import hr.vellenex.core.remotemodels.activities.PotSettings
import hr.vellenex.core.remotemodels.activities.PraiseSettings
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivitiesResult
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.activities.SocialActivityResult
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadataBody
import java.io.File
import kotlin.jvm.JvmSuppressWildcards
import kotlinx.serialization.json.Json
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import util.date.toBooleanRequestBody
import util.date.toDateTimeRequestBody
import util.date.toIntRequestBody
import util.date.toStringListRequestBodies

/**
 * Holds no mutable state, only the API, the call wrapper and the Json instance. The Json instance
 * is used only to encode the address and celebrated-mates parts.
 */
class SocialActivityRepository(
    private val api: SocialActivityApi,
    private val responseWrapper: ResponseWrapper, private val json: Json,
) {
    /**
     * Builds one multipart part per field, and Retrofit leaves out a part whose value is null.
     * Category and name go through orEmpty, so both parts are always sent, as empty text when the
     * value is missing. On success only the socialActivity field of the envelope is returned.
     */
    suspend fun createActivity(
        programId: String,
        activity: SocialActivityData,
        representedObjectTypeBody: RepresentedType,
        image: File?,
    ): Outcome<NetworkError, SocialActivity> {
        // textType is used for every text part. multipartType may be null because it comes from
        // toMediaTypeOrNull, and it is used only for the image file body.
        val textType = "text/plain".toMediaType()
        val multipartType = "multipart/form-data".toMediaTypeOrNull()

        // Ok is narrowed to its SocialActivity, while an Err is returned as it stands, so callers
        // see the same NetworkError the wrapper produced.
        return when (val result = responseWrapper.safeApiCall {
            api.createActivity(
                // A blank program id is left out of the request.
                programIds = programId.takeIf { it.isNotBlank() }?.toRequestBody(textType),
                category = activity.category?.name.orEmpty().toRequestBody(textType),
                name = activity.name.orEmpty().toRequestBody(textType),
                startTime = (activity.startTime).toDateTimeRequestBody(textType),
                endTime = (activity.endTime).toDateTimeRequestBody(textType),
                address = activity.address?.let { address ->
                    json.run { 
                        // The whole address is sent as one JSON string in a single text/plain part
                        // rather than as separate address fields.
                        encodeToString(Address.serializer(), address).toRequestBody(textType)
                    }
                },
                description = activity.description?.toRequestBody(textType),
                isPrivate = activity.isPrivate.toBooleanRequestBody(textType),
                website = activity.weblink?.toRequestBody(textType),
                objectType = representedObjectTypeBody.name.toRequestBody(textType),
                programValueIds = activity.selectedValues?.toStringListRequestBodies(textType),
                celebratedMates = activity.celebratedMates?.let { mates ->
                    json.run { 
                        // The selection is encoded as JSON in the same way and sent under
                        // celebrated_mates_selection. A null selection leaves the part out.
                        encodeToString(UserSelectionMetadata.serializer(), mates).toRequestBody(textType)
                    }
                },
                capacity = activity.capacity.toIntRequestBody(textType),
                image = image?.let {
                    // The image parameter in the API has no part name, so the form-data name
                    // "image" and the filename, taken from the file's own name, are set here on
                    // the part.
                    MultipartBody.Part.createFormData(
                        "image",
                        it.name,
                        it.asRequestBody(multipartType)
                    )
                }
            )
        }) {
            is Ok -> Ok(result.value.socialActivity)
            is Err -> result
        }
    }

    /**
     * Calls the v0 delete endpoint, and the API method returns no body, so success carries Unit.
     */
    suspend fun deleteActivity(activityId: String): Outcome<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.deleteActivity(activityId) }

    /**
     * Every field except capacity is chained with ?. here, so a missing value leaves its part out
     * instead of sending empty text. Unlike create, this request sends no privacy flag, object
     * type, program ids or celebrated mates, so an update cannot change them.
     */
    suspend fun updateActivity(
        activityId: String,
        activity: SocialActivityData,
        image: File?
    ): Outcome<NetworkError, SocialActivity> {
        // These are the same media types as in createActivity: text/plain for fields and a
        // nullable multipart type for the image file.
        val textType = "text/plain".toMediaType()
        val multipartType = "multipart/form-data".toMediaTypeOrNull()

        return when (val result = responseWrapper.safeApiCall {
            api.updateActivity(
                activityId,
                category = activity.category?.name?.toRequestBody(textType),
                name = activity.name?.toRequestBody(textType),
                startTime = activity.startTime?.toDateTimeRequestBody(textType),
                endTime = activity.endTime?.toDateTimeRequestBody(textType),
                address = activity.address?.let { address ->
                    json.run {
                        encodeToString(Address.serializer(), address).toRequestBody(textType)
                    }
                },
                description = activity.description?.toRequestBody(textType),
                website = activity.weblink?.toRequestBody(textType),
                programValueIds = activity.selectedValues?.toStringListRequestBodies(textType),
                capacity = activity.capacity.toIntRequestBody(textType),
                image = image?.let {
                    MultipartBody.Part.createFormData(
                        "image",
                        it.name,
                        it.asRequestBody(multipartType)
                    )
                }
            )
        }) {
            is Ok -> Ok(result.value.socialActivity)
            is Err -> result
        }
    }

    /**
     * Unwraps socialActivities from the envelope, and an Err passes through as it stands.
     */
    suspend fun getActivities(): Outcome<NetworkError, List<SocialActivity>> {
        return when (val result = responseWrapper.safeApiCall { api.getActivities() }) {
            is Ok -> Ok(result.value.socialActivities)
            is Err -> result
        }
    }

    /**
     * value is used as the activity id in the path, and only the socialActivity field of the
     * response is returned.
     */
    suspend fun getActivity(value: String): Outcome<NetworkError, SocialActivity> = 
        when (val result = responseWrapper.safeApiCall { api.getActivity(value) }) {
            is Ok -> Ok(result.value.socialActivity)
            is Err -> result
        }
    
    /**
     * Uses the same v1/activities endpoint as getActivities but adds represented_object_id. It
     * returns the whole envelope rather than the list.
     */
    suspend fun getActivitiesByObject(value: String): Outcome<NetworkError, SocialActivitiesResult> = 
        responseWrapper.safeApiCall { api.getActivitiesByObject(value) }

    /**
     * participationType.apiValue becomes participation_status, and a null value leaves the query
     * out. For example, INVITEES sends no filter, and both PARTICIPANTS and CONTRIBUTORS send
     * "ATTENDED", so those two get the same list. A null perPage is also left out.
     */
    suspend fun getInvitees(
        activityId: String,
        participationType: ActivityUserFilter,
        paginate: Boolean,
        perPage: Int?
    ): Outcome<NetworkError, ActivityUserListResult> {
        return responseWrapper.safeApiCall {
            api.getInvitees(
                activityId,
                participationType.apiValue,
                paginate,
                perPage
            )
        }
    }

    suspend fun getActivityUsersPage(
        next: String
    ): Outcome<NetworkError, ActivityUserListResult> {
        return responseWrapper.safeApiCall { api.getActivityUsersPage(next) }
    }


    /**
     * This is cursor paging, unlike the page-URL calls: a null cursor leaves the cursor query out,
     * and limit is always sent.
     */
    suspend fun getParticipants(
        activityId: String,
        cursor: String?,
        limit: Int
    ): Outcome<NetworkError, CursorPage<Mate>> =
        responseWrapper.safeApiCall { api.getParticipants(activityId, cursor, limit) }

    /**
     * Fetches the gathering settings for the given program as they are returned, with no
     * unwrapping.
     */
    suspend fun getGatheringSettings(programId: String): Outcome<NetworkError, GatheringSettings> =
        responseWrapper.safeApiCall { api.getGatheringSettings(programId) }

    /**
     * Fetches the pot settings for the given program with no unwrapping.
     */
    suspend fun getPotSettings(programId: String): Outcome<NetworkError, PotSettings> =
        responseWrapper.safeApiCall { api.getPotSettings(programId) }

    /**
     * Paging works as in getInvitees: paginate is always sent, and a null perPage is left out.
     */
    suspend fun getCelebrants(
        activityId: String,
        paginate: Boolean,
        perPage: Int?
    ): Outcome<NetworkError, ActivityUserListResult> =
        responseWrapper.safeApiCall { api.getCelebrants(activityId, paginate, perPage) }

    /**
     * Has the same paging parameters as getCelebrants but reads the celebrated_mates endpoint of
     * the activity.
     */
    suspend fun getCelebratedMates(
        activityId: String,
        paginate: Boolean,
        perPage: Int?
    ): Outcome<NetworkError, ActivityUserListResult> =
        responseWrapper.safeApiCall { api.getCelebratedMates(activityId, paginate, perPage) }

    suspend fun getActivityUsersNextPage(url: String): Outcome<NetworkError, ActivityUserListResult> =
        responseWrapper.safeApiCall { api.getActivityUsersNextPage(url) }

    /**
     * praiseId is optional, and null leaves the praise_id query out, so only program_id is sent.
     */
    suspend fun getPraiseSettings(programId: String, praiseId: String?): Outcome<NetworkError, PraiseSettings> =
        responseWrapper.safeApiCall { api.getPraiseSettings(programId, praiseId) }

    /**
     * Wraps the selection in UserSelectionMetadataBody and sends it as the request body, with
     * program_id as a query. The wrapping happens inside the lambda, so safeApiCall handles it
     * together with the call. The whole result envelope is returned, not only the activity.
     */
    suspend fun inviteMates(
        activityId: String,
        programId: String, 
        matesSelection: UserSelectionMetadata
    ): Outcome<NetworkError, SocialActivityResult> {
        return responseWrapper.safeApiCall {
            val body = UserSelectionMetadataBody(matesSelection)
            api.inviteMates(activityId, programId, body)
        }
    }

    /**
     * Sends DELETE to the participation resource and unwraps the updated activity from the result.
     */
    suspend fun cancelParticipation(activityId: String): Outcome<NetworkError, SocialActivity> {
        return when (val result = responseWrapper.safeApiCall { api.cancelParticipation(activityId) }) {
            is Ok -> Ok(result.value.socialActivity)
            is Err -> result
        }
    }

    /**
     * Sends POST to the remind endpoint and returns only the activity from the envelope.
     */
    suspend fun remindActivity(activityId: String): Outcome<NetworkError, SocialActivity> {
        return when (val result = responseWrapper.safeApiCall { api.remindActivity(activityId) }) {
            is Ok -> Ok(result.value.socialActivity)
            is Err -> result
        }
    }

    /**
     * Sends status.parameter as a form-encoded "status" field in a PATCH, and returns the whole
     * envelope, unlike cancelParticipation.
     */
    suspend fun updateParticipation(
        activityId: String,
        status: ParticipationStatus
    ): Outcome<NetworkError, SocialActivityResult> =
        responseWrapper.safeApiCall { api.updateParticipation(activityId, status.parameter) }

    /**
     * apiValue is the participation_status query value, and null means no filter. displayNameRes
     * is the string resource for the filter's label.
     */
    enum class ActivityUserFilter(
        val apiValue: String?,
        @StringRes val displayNameRes: Int
    ) {
        /**
         * Its null apiValue makes getInvitees leave the filter out, which requests every invitee.
         */
        INVITEES(
            apiValue = null,
            displayNameRes = StringResources.invitees
        ),
        INTERESTED_MATE(
            apiValue = "INTERESTED",
            displayNameRes = StringResources.interested
        ),
        NOT_INTERESTED_MATE(
            apiValue = "NOT_INTERESTED",
            displayNameRes = StringResources.notInterested
        ),
        PARTICIPANTS(
            apiValue = "ATTENDED",
            displayNameRes = StringResources.participants
        ),
        /**
         * It shares "ATTENDED" with PARTICIPANTS, so the request is identical and only the display
         * label differs.
         */
        CONTRIBUTORS(
            apiValue = "ATTENDED",
            displayNameRes = StringResources.contributors
        )
    }


    interface SocialActivityApi {
        @POST("v1/activities/{activity_id}/remind")
        suspend fun remindActivity(
            @Path("activity_id") activityId: String
        ): SocialActivityResult

        @DELETE("v1/activities/{id}/participation")
        suspend fun cancelParticipation(
            @Path("id") activityId: String
        ): SocialActivityResult

        @GET("v1/activities")
        suspend fun getActivitiesByObject(@Query("represented_object_id") objectId: String): SocialActivitiesResult

        @GET("v1/activities/praises/settings")
        suspend fun getPraiseSettings(
            @Query("program_id") programId: String,
            @Query("praise_id") praiseId: String?
        ): PraiseSettings

        @GET("v1/activities/gatherings/settings")
        suspend fun getGatheringSettings(@Query("program_id") programId: String): GatheringSettings

        @GET("v1/activities/pots/settings")
        suspend fun getPotSettings(@Query("program_id") programId: String): PotSettings

        /**
         * This is the only v0 path here, and it declares no return type, so success yields Unit.
         */
        @DELETE("v0/activities/{id}")
        suspend fun deleteActivity(@Path("id") activityId: String)

        @GET("v1/activities/{activity_id}/celebrated_mates")
        suspend fun getCelebratedMates(
            @Path("activity_id") activityId: String,
            @Query("paginate") paginate: Boolean,
            @Query("per_page") perPage: Int?
        ): ActivityUserListResult

        @FormUrlEncoded
        @PATCH("v1/activities/{id}/participation")
        suspend fun updateParticipation(
            @Path("id") activityId: String,
            @Field("status") status: String
        ): SocialActivityResult

        @GET
        suspend fun getActivityUsersPage(@Url url: String): ActivityUserListResult

        @GET
        suspend fun getActivityUsersNextPage(@Url url: String): ActivityUserListResult

        @GET("v1/activities/{activity_id}/invitees")
        suspend fun getInvitees(
            @Path("activity_id") activityId: String,
            @Query("participation_status") participationType: String?,
            @Query("paginate") paginate: Boolean,
            @Query("per_page") perPage: Int?
        ): ActivityUserListResult

        /**
         * Each nullable part is omitted when null. The program_value_ids[] list becomes one part
         * per element, all with the same name.
         */
        @Multipart
        @PUT("v1/activities/{id}")
        @JvmSuppressWildcards
        suspend fun updateActivity(
            @Path("id") activityId: String,
            @Part("category") category: RequestBody?,
            @Part("name") name: RequestBody?,
            @Part("start_time") startTime: RequestBody?,
            @Part("end_time") endTime: RequestBody?,
            @Part("address") address: RequestBody?,
            @Part("description") description: RequestBody?,
            @Part("website") website: RequestBody?,
            @Part("program_value_ids[]") programValueIds: List<RequestBody>?,
            @Part("capacity") capacity: RequestBody?,
            @Part image: MultipartBody.Part?
        ): SocialActivityResult

        @GET("v1/activities")
        suspend fun getActivities(): SocialActivitiesResult

        @GET("v1/activities/{activity_id}/celebrants")
        suspend fun getCelebrants(
            @Path("activity_id") activityId: String,
            @Query("paginate") paginate: Boolean,
            @Query("per_page") perPage: Int?
        ): ActivityUserListResult

        @POST("v1/activities/{id}/invite")
        suspend fun inviteMates(
            @Path("id") activityId: String,
            @Query("program_id") programId: String,
            @Body matesSelection: UserSelectionMetadataBody
        ): SocialActivityResult

        /**
         * Reads a single activity by id, and the repository keeps only its socialActivity field.
         */
        @GET("v1/activities/{id}")
        suspend fun getActivity(
            @Path("id") activityId: String
        ): SocialActivityResult

        /**
         * Returns a CursorPage of Mate directly, not an ActivityUserListResult like the other user
         * lists.
         */
        @GET("v1/activities/{activity_id}/participants")
        suspend fun getParticipants(
            @Path("activity_id") activityId: String,
            @Query("cursor") cursor: String?,
            @Query("limit") limit: Int
        ): CursorPage<Mate>

        /**
         * program_ids[] takes one body, so only one program id is sent per create. The image part
         * is unnamed here, so its name must come from the MultipartBody.Part itself.
         */
        @Multipart
        @POST("v1/activities")
        @JvmSuppressWildcards
        suspend fun createActivity(
            @Part("program_ids[]") programIds: RequestBody?,
            @Part("category") category: RequestBody?,
            @Part("name") name: RequestBody?,
            @Part("start_time") startTime: RequestBody?,
            @Part("end_time") endTime: RequestBody?,
            @Part("address") address: RequestBody?,
            @Part("description") description: RequestBody?,
            @Part("private") isPrivate: RequestBody?,
            @Part("website") website: RequestBody?,
            @Part("represented_object_type") objectType: RequestBody?,
            @Part("program_value_ids[]") programValueIds: List<RequestBody>?,
            @Part("celebrated_mates_selection") celebratedMates: RequestBody?,
            @Part("capacity") capacity: RequestBody?,
            @Part image: MultipartBody.Part?
        ): SocialActivityResult
    }
}
