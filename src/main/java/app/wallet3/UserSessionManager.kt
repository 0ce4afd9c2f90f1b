/*
 * Declares the session contract: starting and stopping a session, login state, and the current
 * user and corporate user, read directly or observed as flows. It also covers token login,
 * configuration, profile fetch, update and avatar upload, sharing and consent choices, a captcha
 * check, a saved credit card and password reset. Network calls return a result or a NetworkError,
 * while cached reads and the choice setters return plain values.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.LoginResult
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.result.Result2

interface UserSessionManager {

    fun startSession()
    fun stopSession()

    fun isLoggedIn(): Boolean

    fun clearLoginState()

    /**
     * If available, returns the current signed-in's user corporate data.
     */
    fun getCorporateUser(): CorporateCoreUser?

    /**
     * Returns the current signed-in's user data.
     */
    fun getUser(): User?
    fun observeUser(): Flow<User?>
    fun observeCorporateUser(): Flow<CorporateCoreUser?>
    /**
     * Unlike observeUser, this returns a StateFlow, so the latest user can be read at once through
     * its value.
     */
    fun getUserState(): StateFlow<User?>
    fun isCorporate(): Boolean

    fun getSessionState(): StateFlow<KycSupport?>

    suspend fun authenticateWithToken(
        token: String,
    ): Result2<out NetworkError, LoginResult>

    fun applyConfiguration(configuration: Configuration?): Boolean

    suspend fun fetchCurrentUser(): Result2<out NetworkError, LoginResult>

    suspend fun logout(): Result2<out NetworkError, Unit>

    suspend fun getCachedUser(): User?

    suspend fun fetchUser(): Result2<out NetworkError, User>

    suspend fun updateUser(user: User): Result2<out NetworkError, LoginResult>

    /**
     * Unlike updateUser, this returns nothing and reports no NetworkError.
     */
    suspend fun saveUser(user: User)

    fun clearCache()

    suspend fun uploadAvatar(avatar: String): Result2<out NetworkError, User>

    /**
     * The sharing choice may be null in its flow, whereas the consent choice below is never null.
     */
    fun getSharingChoice(): StateFlow<ToggleState?>
    fun setSharingChoice(choice: ToggleState)

    fun getConsentChoice(): StateFlow<FeatureStatus>
    fun setConsentChoice(choice: FeatureStatus)

    /**
     * @param   recaptchaToken Captcha token.
     */
    suspend fun verifyRecaptcha(recaptchaToken: String): Result2<out NetworkError, String>

    suspend fun resendConfirmation(): Result2<out NetworkError, Unit>

    fun saveCreditCard(creditCard: CreditCard)
    /**
     * Null until a card is saved.
     */
    fun getCreditCard(): CreditCard?
    fun clearCreditCard()

    /**
     * Needs both the email and a captcha token, and a success carries a String.
     */
    suspend fun requestPasswordReset(email: String, recaptchaToken: String): Result2<out NetworkError, String>
}
