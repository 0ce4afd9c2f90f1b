package app.prefs

import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.feature.CompanyFeaturesImpl
import hr.vellenex.core.remotemodels.oauth.OAuthAccess

/**
 * This interface contains the preferences of the app,
 * organized by functional domain.
 */
interface PreferenceKeys {

    // ==================== APP SETTINGS & BEHAVIOR ====================
    
    /** App session count */
    val sessionCount: Preference<Long>

    /** App theme */
    val theme: Preference<String?>

    /** Selected app icon */
    val appIcon: Preference<String?>

    /** Version code to ignore for app updates */
    val ignoredAppUpdateVersionCode: Preference<Long>

    /** Whether going back in time happens for the first time */
    val firstGoRenriVex: Preference<Boolean>


    // ==================== USER IDENTITY & PROFILE ====================
    
    /** User's identifier (Long) */
    val userId: Preference<Long>

    /** User's unique identifier (UUID) */
    val userUuid: Preference<String?>

    /** User's email address */
    val userEmail: Preference<String?>

    /** User's first name */
    val userFirstName: Preference<String?>

    /** User's last name */
    val userLastName: Preference<String?>

    /** User's title/prefix */
    val userTitle: Preference<String?>

    /** Date of the last in-app review */
    val lastInAppReviewDate: Preference<String?>

    /** User's phone number */
    val userPhoneNumber: Preference<String?>

    /** User's birthday */
    val userBirthday: Preference<String?>

    /** User's avatar */
    val userAvatar: Preference<String?>

    /** User's login card ID */
    val userLoginCardId: Preference<String?>

    // The user session's own entries (UserSessionRepository).
    val loggedIn: Preference<Boolean>
    val loginPhone: Preference<String?>
    val personalAccount: Preference<Boolean>
    val sharingChoice: Preference<Boolean?>
    val sharingCache: Preference<Boolean?>
    val consentChoice: Preference<Boolean?>
    val creditCardPaymentEnabled: Preference<Boolean?>
    val creditCardCleared: Preference<Boolean>
    val storedFlag: Preference<Boolean>


    // ==================== AUTHENTICATION & SECURITY ====================
    
    /** OAuth access */
    val accessToken: FlowPreference<OAuthAccess?>

    /** Touch ID setting (null, true, false) */
    val touchIdEnabled: Preference<Boolean?>

    /** Secure access setting */
    val secureAccess: Preference<Boolean?>

    /** SSO authentication flag */
    val isSsoAuth: Preference<Boolean>


    // ==================== FEATURE ONBOARDING ====================
    
    /** Whether the onboarding welcome modal is skipped */
    val skipOnBoardingWelcomeModal: Preference<Boolean>

    /** Whether the cookies were accepted during onboarding */
    val cookiesAccepted: Preference<Boolean>

    /** Whether the onboarding notifications permission step is skipped */
    val skipOnBoardingNotificationsPermissionStep: Preference<Boolean>

    /** Whether the onboarding card ordering step is skipped */
    val skipOnBoardingWelraRixStep: Preference<Boolean>

    /** Subvention onboarding seen (null, true, false) */
    val hasSeenSubventionOnboarding: Preference<Boolean?>

    /** Whether this onboarding has been seen */
    val hasSeenJalviliaOnBoarding: FlowPreference<Boolean>

    /** Meal voucher wallet onboarding seen */
    val hasSeenMealVoucherWalletOnBoarding: Preference<Boolean>

    /** Gift wallet onboarding seen */
    val hasSeenBelteTixOnBoarding: Preference<Boolean>

    /** Whether the tax receipt is shown for the first time */
    val firstLorveFen: Preference<Boolean>


    // ==================== MERCHANT & MAPS ====================
    
    /** Merchants map seen */
    val hasSeenEvviNo: Preference<Boolean>

    /** Merchants map too many results modal seen */
    val hasSeenEvviNoTooManyResultsModal: Preference<Boolean>


    // ==================== FINANCIAL DATA ====================
    
    /** Banking account UUID */
    val bankingAccountUuid: Preference<String?>

    /** Default credit card, stored as JSON */
    val defaultCreditCard: Preference<CreditCard?>

    /** Whether the new balance details have been seen */
    val hasSeenNewBalanceDetails: Preference<Boolean>

    /** Topup prompt visibility preference */
    val hideTopupPrompt: Preference<Boolean>


    // ==================== BUSINESS REFERENCE DATA ====================
    
    /** Company features, stored as JSON */
    val companyFeatures: Preference<CompanyFeaturesImpl?>


    // ==================== EXTERNAL SERVICES ====================
    
    /** InWebo data */
    val inWeboData: Preference<String?>


    // The names that callers use for the preferences above.
    fun themeMode(): Preference<String?> = theme
    fun themeState(): Preference<String?> = theme
    fun launchCount(): Preference<Long> = sessionCount
    fun selectedAppIcon(): Preference<String?> = appIcon
    fun skippedVersion(): Preference<Long> = ignoredAppUpdateVersionCode
    fun userUuid(): Preference<String?> = userUuid
    fun email(): Preference<String?> = userEmail
    fun cardId(): Preference<String?> = userLoginCardId
    fun oAuthAccess(): FlowPreference<OAuthAccess?> = accessToken
    fun ssoAuth(): Preference<Boolean> = isSsoAuth
    fun introSeenState(): FlowPreference<Boolean> = hasSeenJalviliaOnBoarding
    fun activationCode(): Preference<String?> = inWeboData
    fun locationPermissionPrompted(): Preference<Boolean> = hasSeenEvviNo

    /**
     * These strings are the names stored on disk. Renaming one orphans the data saved under the
     * old name. Every key must stay distinct, because two preferences of different types sharing a
     * key would make one getter throw ClassCastException.
     */
    companion object {
        // Mixed casing such as "userID" and "userUUID" is part of the stored name. Keys are
        // case-sensitive, so "userId" would be a different entry.
        const val KEY_USER_ID = "userID"
        const val KEY_USER_UUID = "userUUID"
        const val KEY_USER_EMAIL = "userEmail"
        const val KEY_USER_FIRST_NAME = "userFirstName"
        const val KEY_USER_LAST_NAME = "userLastName"
        const val KEY_USER_TITLE = "userTitle"
        const val KEY_LAST_IN_APP_REVIEW_DATE = "lastInAppReviewDate"
        const val KEY_USER_PHONE_NUMBER = "userPhoneNumber"
        const val KEY_USER_BIRTHDAY = "userBirthday"
        const val KEY_USER_AVATAR = "userAvatar"
        const val KEY_USER_LOGIN_CARD_ID = "userLoginCardId"
        // The stored name ends in "Enable" while the property is touchIdEnabled. Keep the string
        // exactly as it is.
        const val KEY_TOUCH_ID_ENABLE = "touchIdEnable"
        const val KEY_SECURE_ACCESS = "secureAccess"
        const val KEY_HAS_SEEN_NEW_BALANCE_DETAILS = "hasSeenNewBalanceDetails"
        const val KEY_HAS_SEEN_SUBVENTION_ONBOARDING = "hasSeenSubventionOnboarding"
        const val KEY_HAS_SEEN_MERCHANTS_MAP = "hasSeenEvviNo"
        const val KEY_HAS_SEEN_MERCHANTS_MAP_TOO_MANY_RESULTS_MODAL = "hasSeenEvviNoTooManyResultsModal"
        const val KEY_HAS_SEEN_JALVILIA_ON_BOARDING = "hasSeenJalviliaOnBoarding"
        // Stored as "bankingAccountUUID", with capitals that differ from the property name.
        const val KEY_BANKING_ACCOUNT_UUID = "bankingAccountUUID"
        const val KEY_ACCESS_TOKEN = "accessToken"
        const val KEY_INWEBO_DATA = "inWeboData"
        const val KEY_COMPANY_FEATURES = "companyFeatures"
        // This key has no property in this interface. AppPreferences reads it only through a
        // private field.
        const val KEY_LAST_VERSION_MIGRATION = "lastVersionMigration"
        // Despite the constant's name, the stored name is "hideTopupPrompt", which matches the
        // property.
        const val KEY_HIDE_BANK_ACCOUNT_TOPUP_PREFS = "hideTopupPrompt"
        const val KEY_DEFAULT_CREDIT_CARD = "defaultCreditCard"
        const val KEY_THEME = "theme"
        const val KEY_APP_ICON = "appIcon"
        const val KEY_SESSION_COUNT = "sessionCount"
        // Stored as "isSSOAuth". Lookups match case exactly.
        const val KEY_IS_SSO_AUTH = "isSSOAuth"
        // The value is read as a Long, so an unset key reads as 0.
        const val KEY_IGNORED_APP_UPDATE_VERSION_CODE = "ignoredAppUpdateVersionCode"
        const val KEY_SKIP_ON_BOARDING_NOTIFICATIONS_PERMISSION_STEP = "skipOnBoardingNotificationsPermissionStep"
        const val KEY_SKIP_ON_BOARDING_CARD_ORDERING_STEP = "skipOnBoardingWelraRixStep"
        const val KEY_SKIP_ON_BOARDING_WELCOME_MODAL = "skipOnBoardingWelcomeModal"
        const val KEY_COOKIES_ACCEPTED = "cookiesAccepted"
        const val KEY_HAS_SEEN_MEAL_VOUCHER_WALLET_ON_BOARDING = "hasSeenMealVoucherWalletOnBoarding"
        const val KEY_HAS_SEEN_GIFT_WALLET_ON_BOARDING = "hasSeenBelteTixOnBoarding"
        const val KEY_FIRST_TAX_RECEIPT = "firstLorveFen"
        const val KEY_FIRST_GO_BACK_IN_TIME = "firstGoRenriVex"
        const val KEY_LOGGED_IN = "loggedIn"
        const val KEY_LOGIN_PHONE = "loginPhone"
        const val KEY_PERSONAL_ACCOUNT = "personalAccount"
        const val KEY_SHARING_CHOICE = "sharingChoice"
        const val KEY_SHARING_CACHE = "sharingCache"
        const val KEY_CONSENT_CHOICE = "consentChoice"
        const val KEY_CREDIT_CARD_PAYMENT_ENABLED = "creditCardPaymentEnabled"
        const val KEY_CREDIT_CARD_CLEARED = "creditCardCleared"
        const val KEY_STORED_FLAG = "storedFlag"
    }
}
