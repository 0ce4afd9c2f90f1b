/*
 * Wraps a Retrofit donation API so that callers receive Result2 values holding app-side donation
 * models rather than backend ones. Each public method runs one API call through
 * ResponseWrapper.safeApiCall, maps an Ok payload through the app.mapper conversions and returns
 * an Err unchanged. Outgoing models are converted to backend form and wrapped in a result envelope
 * before sending, and responses are unwrapped in reverse.
 */
package app.donation

import app.mapper.toBackendDonation
import app.mapper.toBackendUserDonationSettings
import app.mapper.toDonation
import app.mapper.toUserDonationSettings
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.DonationResult
import hr.vellenex.core.remotemodels.donation.DonationsResult
import hr.vellenex.core.remotemodels.donation.UserDonationSettingResult
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import hr.vellenex.core.remotemodels.donation.UserDonationSettingsResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class DonationRepository(
    private val api: DonationApi,
    private val responseWrapper: ResponseWrapper
) {

    /**
     * Request and response bodies are envelope types whose field holds a backend model or a list
     * of them, and the repository wraps and unwraps them.
     */
    interface DonationApi {

        @POST("v0/user_donation_settings")
        suspend fun postUserDonationSettings(
            @Body userDonationSettingsBody: UserDonationSettingResult
        ): UserDonationSettingResult

        @GET("v0/donations")
        suspend fun getDonations(
            @Query("charity_id") charityId: String,
        ): DonationsResult

        @POST("v0/donations")
        suspend fun postDonation(
            @Body donationResult: DonationResult
        ): DonationResult

        @GET("v0/user_donation_settings")
        suspend fun getUserDonationSettings(
        ): UserDonationSettingsResult

        /**
         * The id fills the {id} path segment, so the URL picks which settings record is replaced.
         */
        @PUT("v0/user_donation_settings/{id}")
        suspend fun putUserDonationSettings(
            @Body userDonationSettingsBody: UserDonationSettingResult,
            @Path("id") id: String
        ): UserDonationSettingResult
    }

    /**
     * Every returned settings entry is mapped, so an empty server list gives Ok with an empty
     * list.
     */
    suspend fun getUserDonationSettings(): Result2<NetworkError, List<UserDonationSettings>> =
        when (val res = responseWrapper.safeApiCall { api.getUserDonationSettings() }) {
            is Ok -> Ok(res.value.userDonationSettings.map { it.toUserDonationSettings() })
            is Err -> res
        }

    /**
     * The charity id is sent as the charity_id query parameter.
     */
    suspend fun getDonations(charity_id: String): Result2<NetworkError, List<Donation>> =
        when (val res = responseWrapper.safeApiCall { api.getDonations(charity_id) }) {
            is Ok -> Ok(res.value.donations.map { it.toDonation() })
            is Err -> res
        }

    /**
     * The result is built from the response body, not from the argument passed in.
     */
    suspend fun createUserDonationSettings(userDonationSettings: UserDonationSettings): Result2<NetworkError, UserDonationSettings> =
        when (val res = responseWrapper.safeApiCall { api.postUserDonationSettings(UserDonationSettingResult(userDonationSettings.toBackendUserDonationSettings())) }) {
            is Ok -> Ok(res.value.userDonationSettings.toUserDonationSettings())
            is Err -> res
        }

    /**
     * Same wrap, send and unwrap pattern as createUserDonationSettings, for a single donation.
     */
    suspend fun createDonation(donation: Donation): Result2<NetworkError, Donation> =
        when (val res = responseWrapper.safeApiCall { api.postDonation(DonationResult(donation.toBackendDonation())) }) {
            is Ok -> Ok(res.value.donation.toDonation())
            is Err -> res
        }

    /**
     * The settings must carry an id. When it is null, requireNotNull throws
     * IllegalArgumentException while the call arguments are evaluated, so no PUT is made.
     */
    suspend fun updateUserDonationSettings(userDonationSettings: UserDonationSettings): Result2<NetworkError, UserDonationSettings> =
        when (val res = responseWrapper.safeApiCall { api.putUserDonationSettings(UserDonationSettingResult(userDonationSettings.toBackendUserDonationSettings()), requireNotNull(userDonationSettings.id)) }) {
            is Ok -> Ok(res.value.userDonationSettings.toUserDonationSettings())
            is Err -> res
        }
}
