/*
 * Wraps the account's credit-card REST calls so each returns a Result2 of NetworkError or payload
 * instead of throwing. Listing and deleting go through CreditCardApi, while creation goes through
 * the separate CreditCardCreationApi. Every call runs inside responseWrapper.safeApiCall, and
 * creation additionally unwraps the response envelope.
 */
package app.creditcard

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.cashin.CreditCardResult
import hr.vellenex.core.remotemodels.cashin.CreditCardsResult
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Repository used to handle all Credit Card related methods */
internal class CreditCardRepository(
    private val bankingAPI: CreditCardApi,
    private val bankingProxyAPI: CreditCardCreationApi,
    private val responseWrapper: ResponseWrapper
) {
  suspend fun getCreditCards(accountId: String): Result2<NetworkError, CreditCardsResult> =
      responseWrapper.safeApiCall { bankingAPI.getCreditCards(accountId) }

  /**
   * cardId fills the {cardID} segment under the account's credit_cards path, and the API's
   * CreditCardResult is returned unchanged.
   */
  suspend fun deleteCreditCard(
      accountId: String,
      cardId: String
  ): Result2<NetworkError, CreditCardResult> =
      responseWrapper.safeApiCall { bankingAPI.deleteCreditCard(accountId, cardId) }

  /**
   * Sends the card inside a CreditCardResult envelope and unwraps the returned envelope, so
   * callers get only the CreditCard. An Err from safeApiCall is passed through as it is.
   */
  suspend fun addCreditCard(
      accountId: String,
      creditCard: CreditCard
  ): Result2<NetworkError, CreditCard> =
      when (val response =
          responseWrapper.safeApiCall {
            // The body comes first and the account id second here, matching createCreditCard's
            // parameter order, which is the reverse of the other calls.
            bankingProxyAPI.createCreditCard(CreditCardResult(creditCard), accountId)
          }) {
        is Ok -> Ok(response.value.creditCard)
        is Err -> response
      }

  // Credit Cards Api
  interface CreditCardApi {

    /**************GET***************/
    @GET("v0/accounts/{id}/credit_cards") suspend fun getCreditCards(@Path("id") accountId: String): CreditCardsResult

    /************DELETE*************/
    @DELETE("v0/accounts/{accountID}/credit_cards/{cardID}")
    suspend fun deleteCreditCard(
        @Path("accountID") accountId: String,
        @Path("cardID") cardId: String
    ): CreditCardResult
  }

  // Credit Cards Api
  interface CreditCardCreationApi {

    /**************POST***************/
    @POST("v0/accounts/{id}/credit_cards")
    suspend fun createCreditCard(
        @Body creditCardResult: CreditCardResult,
        @Path("id") accountId: String
    ): CreditCardResult
  }
}
