/*
 * Exposes the wallet HTTP endpoints so that each call yields a Result holding either a
 * NetworkError or the value. Each repository method runs one WalletApi call through
 * ResponseWrapper.safeApiCall. Some return that Result as it is. Others rebuild only the Ok branch
 * with a domain model (toWallet, toPot) and pass Err through. The two endpoints typed
 * Response<Unit> have their value dropped with discardValue. The repository keeps no state beyond
 * the injected api and wrapper.
 */
package app.wallet

import app.remote.ResponseWrapper
import app.remote.pot.toPot
import app.result.Err
import app.result.Ok
import app.result.Result
import app.result.discardValue
import app.wallet2.toWallet
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Attestation
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.pot.PotResult
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletArchiveResult
import hr.vellenex.core.remotemodels.wallet.WalletWithPrice
import hr.vellenex.core.remotemodels.wallet.WalletsResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class WalletRepository(
    private val api: WalletApi,
    private val responseWrapper: ResponseWrapper
) {
    suspend fun archiveWallet(walletId: String): Result<NetworkError, WalletArchiveResult> =
        responseWrapper.safeApiCall { api.archiveWallet(walletId) }

    /**
     * Returns the updated WalletWithPrice as the server sends it, without converting it to a
     * Wallet.
     */
    suspend fun setTopUp(walletId: String, enable: Boolean): Result<NetworkError, WalletWithPrice> =
        responseWrapper.safeApiCall { api.topUpWallet(walletId, enable) }

    suspend fun unarchiveWallet(walletId: String): Result<NetworkError, WalletArchiveResult> =
        responseWrapper.safeApiCall { api.unarchiveWallet(walletId) }

    /**
     * Err is returned unchanged, which type-checks because it carries only the error. Only Ok is
     * rebuilt, with the WalletWithPrice converted by toWallet.
     */
    suspend fun getWallet(walletId: String): Result<NetworkError, Wallet> =
        when (val result = responseWrapper.safeApiCall { api.getWallet(walletId) }) {
            is Ok -> Ok(result.value.toWallet())
            is Err -> result
        }

    /**
     * Converts every entry of WalletsResult.wallets with toWallet, keeping the order. An empty
     * wallets list yields Ok with an empty list.
     */
    suspend fun getWallets(): Result<NetworkError, List<Wallet>> =
        when (val result = responseWrapper.safeApiCall { api.getWallets() }) {
            is Ok -> Ok(result.value.wallets.map { it.toWallet() })
            is Err -> result
        }

    suspend fun getAttestation(walletId: String): Result<NetworkError, Attestation> =
        responseWrapper.safeApiCall { api.getAttestation(walletId) }

    /**
     * The endpoint gives Response<Unit>, so discardValue reduces the success value to Unit. The
     * caller learns only success or a NetworkError.
     */
    suspend fun updateAttestation(walletId: String): Result<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.updateAttestation(walletId) }.discardValue()

    suspend fun migrateWallet(walletId: String): Result<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.migrateWallet(walletId) }.discardValue()

    /**
     * Takes the pot field out of PotResult and converts it with toPot. Errors pass through
     * unchanged.
     */
    suspend fun getPot(walletId: String) : Result<NetworkError, Pot> =
        when (val result = responseWrapper.safeApiCall { api.getPot(walletId) }) {
            is Ok -> Ok(result.value.pot.toPot())
            is Err -> result
        }

    interface WalletApi {
        @GET("v0/wallets/{wallet_id}")
        suspend fun getWallet(
            @Path("wallet_id") walletId: String
        ): WalletWithPrice

        @PUT("v0/wallets/{wallet_id}/archive")
        suspend fun archiveWallet(
            @Path("wallet_id") walletId: String
        ): WalletArchiveResult

        @PUT("v0/wallets/{wallet_id}/unarchive")
        suspend fun unarchiveWallet(
            @Path("wallet_id") walletId: String
        ): WalletArchiveResult

        @GET("v0/wallets")
        suspend fun getWallets(): WalletsResult

        /**
         * The placeholder here is named uuid, but it is still filled from walletId.
         */
        @GET("v0/wallets/{uuid}/pot")
        suspend fun getPot(
            @Path("uuid") walletId: String
        ): PotResult

        /**
         * The flag goes in the query string, so enable = true becomes topup?enable=true.
         */
        @PUT("v0/wallets/{wallet_id}/topup")
        suspend fun topUpWallet(
            @Path("wallet_id") walletId: String,
            @Query("enable") enable: Boolean
        ): WalletWithPrice

        @GET("v0/wallets/{wallet_id}/attestation")
        suspend fun getAttestation(
            @Path("wallet_id") walletId: String
        ): Attestation

        /**
         * With Response<Unit>, Retrofit returns the response wrapper instead of a parsed body
         * model.
         */
        @PUT("v0/wallets/{wallet_id}/attestation")
        suspend fun updateAttestation(
            @Path("wallet_id") walletId: String
        ): Response<Unit>

        @POST("v0/wallets/{wallet_id}/migrate")
        suspend fun migrateWallet(
            @Path("wallet_id") walletId: String
        ): Response<Unit>
    }
}
