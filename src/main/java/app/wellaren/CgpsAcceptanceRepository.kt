package app.wellaren

import app.remote.ResponseWrapper
import app.result.Result2
import app.result.discardValue
import retrofit2.http.Body
import retrofit2.http.POST
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cgps.CgpsName
import hr.vellenex.core.remotemodels.cgps.CgpsResult
import hr.vellenex.core.remotemodels.cgps.CgpsType
import retrofit2.Response

class CgpsAcceptanceRepository(
    private val api: CgpsApi,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun acceptCgps(type: CgpsType): Result2<NetworkError, Unit> {
        // The enum constant name is lowercased independently of the device locale before sending.
        // The response value is dropped, so callers see only success or a NetworkError.
        return responseWrapper.safeApiCall { api.postAcceptance(CgpsResult(CgpsName(type.name.lowercase()))) }.discardValue()
    }

    interface CgpsApi {
        @POST("users/cgps_acceptances")
        suspend fun postAcceptance(@Body cgpsResult: CgpsResult): Response<Unit>
    }
}
