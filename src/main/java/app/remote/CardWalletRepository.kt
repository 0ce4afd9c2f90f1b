/*
 * Wraps three Retrofit service interfaces behind suspend methods that return Result values typed
 * on NetworkError. The interfaces cover card activation, KYC and CGPS lookups, and wallet
 * activation and bank statements. Each public method runs its API call inside
 * responseWrapper.safeApiCall, so callers get Ok or Err rather than the raw response type. Two
 * methods post-process an Ok value: wallet activation maps WalletWithPrice to Wallet, and card
 * item lookup filters the CGPS list. In both, Err values pass through unchanged.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result
import app.wallet2.toWallet
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletWithPrice
import hr.vellenex.core.ws.BankStatement
import hr.vellenex.core.ws.CgpsItem
import hr.vellenex.core.ws.KycRequest
import hr.vellenex.core.ws.KycResponse
import hr.vellenex.core.ws.PhysicalCardActivationBody
import hr.vellenex.core.ws.VirtualCardActivationBody
import app.wallet3.TransactionSealing
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class CardWalletRepository(
    private val cardApi: CardApi,
    private val kycApi: KycApi,
    private val walletsApi: WalletsApi,
    private val responseWrapper: ResponseWrapper,
) {

    /**
     * When params is null both OTP headers are given null values, and Retrofit leaves out a header
     * whose value is null, so the request is sent without them.
     */
    suspend fun activateVirtualCard(
        cardId: String,
        cardType: String,
        params: TransactionSealing?,
    ): Result<NetworkError, LunchrCard> = responseWrapper.safeApiCall {
        cardApi.activateVirtualCard(
            cardId = cardId,
            otp = params?.otp,
            metadata = params?.metadata,
            body = VirtualCardActivationBody(cardType),
        )
    }

    /**
     * Hits the same PATCH endpoint as activateVirtualCard but sends a public token body and no OTP
     * headers.
     */
    suspend fun activatePhysicalCard(cardId: String, publicToken: String): Result<NetworkError, LunchrCard> = responseWrapper.safeApiCall {
        cardApi.activatePhysicalCard(cardId, PhysicalCardActivationBody(publicToken))
    }

    suspend fun activateWallet(walletId: String): Result<NetworkError, Wallet> =
        when (val result = responseWrapper.safeApiCall { walletsApi.activateWallet(walletId) }) {
            is Ok -> Ok(result.value.toWallet())
            is Err -> result
        }

    suspend fun getBankStatements(
        walletId: String,
        per: Int?,
        before: String?,
    ): Result<NetworkError, CursorPage<BankStatement>> = responseWrapper.safeApiCall {
        // The parameters are declared here as per then before but passed in the API's
        // before-then-per order; a null per or before leaves that query parameter out, since
        // Retrofit skips null query values.
        walletsApi.getBankStatements(walletId, before, per)
    }

    suspend fun getCgpsItems(userId: String): Result<NetworkError, List<CgpsItem>> = responseWrapper.safeApiCall {
        kycApi.getCgps(userId)
    }

    // Keeps only the CGPS items of type "CARD".
    suspend fun getCardItems(userId: String): Result<NetworkError, List<CgpsItem>> =
        when (val result = getCgpsItems(userId)) {
            is Ok -> Ok(result.value.filter { item -> item.type == "CARD" })
            is Err -> result
        }

    suspend fun startKyc(userId: String, kycRequest: KycRequest): Result<NetworkError, KycResponse> = responseWrapper.safeApiCall {
        kycApi.startKyc(userId, kycRequest)
    }

    /**
     * Both methods share one PATCH path and differ only in body type and the virtual variant's OTP
     * headers.
     */
    interface CardApi {
        @PATCH("v0/cards/{card_id}/activate")
        suspend fun activatePhysicalCard(
            @Path("card_id") cardId: String,
            @Body body: PhysicalCardActivationBody,
        ): LunchrCard

        @PATCH("v0/cards/{card_id}/activate")
        suspend fun activateVirtualCard(
            @Path("card_id") cardId: String,
            @Header("X-Device-OTP") otp: String?,
            @Header("X-Device-OTP-Metadata") metadata: String?,
            @Body body: VirtualCardActivationBody,
        ): LunchrCard
    }

    interface KycApi {
        @GET("v0/users/{user_id}/cgps")
        suspend fun getCgps(@Path("user_id") userId: String): List<CgpsItem>

        @POST("v0/users/{user_id}/kyc/start")
        suspend fun startKyc(
            @Path("user_id") userId: String,
            @Body kycRequest: KycRequest,
        ): KycResponse
    }

    /**
     * Returns a CursorPage; before and per are optional query parameters.
     */
    interface WalletsApi {
        @GET("v0/wallets/{wallet_id}/bank_statements")
        suspend fun getBankStatements(
            @Path("wallet_id") walletId: String,
            @Query("before") before: String?,
            @Query("per") per: Int?,
        ): CursorPage<BankStatement>

        /**
         * Responds with a WalletWithPrice, which activateWallet converts to Wallet before
         * returning.
         */
        @POST("v0/wallets/{wallet_id}/activate")
        suspend fun activateWallet(@Path("wallet_id") walletId: String): WalletWithPrice
    }
}
