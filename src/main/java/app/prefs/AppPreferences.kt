/*
 * Binds every entry of the PreferenceKeys contract to one key in a single SharedPreferences file,
 * picking the wrapper by stored type: Boolean, nullable Boolean, Long, String or JSON. Each
 * wrapper reads the stored value on every access and writes with apply. The two flow wrappers also
 * hold the last value written through them in a StateFlow. JSON entries share the injected Json
 * instance for encoding and decoding.
 */
package app.prefs

import android.content.SharedPreferences
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.feature.CompanyFeaturesImpl
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.serialization.json.Json
import app.prefs.PreferenceKeys.Companion.KEY_ACCESS_TOKEN
import app.prefs.PreferenceKeys.Companion.KEY_APP_ICON
import app.prefs.PreferenceKeys.Companion.KEY_BANKING_ACCOUNT_UUID
import app.prefs.PreferenceKeys.Companion.KEY_COMPANY_FEATURES
import app.prefs.PreferenceKeys.Companion.KEY_DEFAULT_CREDIT_CARD
import app.prefs.PreferenceKeys.Companion.KEY_FIRST_GO_BACK_IN_TIME
import app.prefs.PreferenceKeys.Companion.KEY_FIRST_TAX_RECEIPT
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_GIFT_WALLET_ON_BOARDING
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_JALVILIA_ON_BOARDING
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_MEAL_VOUCHER_WALLET_ON_BOARDING
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_MERCHANTS_MAP
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_MERCHANTS_MAP_TOO_MANY_RESULTS_MODAL
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_NEW_BALANCE_DETAILS
import app.prefs.PreferenceKeys.Companion.KEY_HAS_SEEN_SUBVENTION_ONBOARDING
import app.prefs.PreferenceKeys.Companion.KEY_HIDE_BANK_ACCOUNT_TOPUP_PREFS
import app.prefs.PreferenceKeys.Companion.KEY_IGNORED_APP_UPDATE_VERSION_CODE
import app.prefs.PreferenceKeys.Companion.KEY_INWEBO_DATA
import app.prefs.PreferenceKeys.Companion.KEY_IS_SSO_AUTH
import app.prefs.PreferenceKeys.Companion.KEY_LAST_IN_APP_REVIEW_DATE
import app.prefs.PreferenceKeys.Companion.KEY_LAST_VERSION_MIGRATION
import app.prefs.PreferenceKeys.Companion.KEY_SECURE_ACCESS
import app.prefs.PreferenceKeys.Companion.KEY_SESSION_COUNT
import app.prefs.PreferenceKeys.Companion.KEY_SKIP_ON_BOARDING_CARD_ORDERING_STEP
import app.prefs.PreferenceKeys.Companion.KEY_SKIP_ON_BOARDING_NOTIFICATIONS_PERMISSION_STEP
import app.prefs.PreferenceKeys.Companion.KEY_SKIP_ON_BOARDING_WELCOME_MODAL
import app.prefs.PreferenceKeys.Companion.KEY_COOKIES_ACCEPTED
import app.prefs.PreferenceKeys.Companion.KEY_THEME
import app.prefs.PreferenceKeys.Companion.KEY_TOUCH_ID_ENABLE
import app.prefs.PreferenceKeys.Companion.KEY_USER_AVATAR
import app.prefs.PreferenceKeys.Companion.KEY_USER_BIRTHDAY
import app.prefs.PreferenceKeys.Companion.KEY_USER_EMAIL
import app.prefs.PreferenceKeys.Companion.KEY_USER_FIRST_NAME
import app.prefs.PreferenceKeys.Companion.KEY_USER_ID
import app.prefs.PreferenceKeys.Companion.KEY_USER_LAST_NAME
import app.prefs.PreferenceKeys.Companion.KEY_USER_LOGIN_CARD_ID
import app.prefs.PreferenceKeys.Companion.KEY_USER_PHONE_NUMBER
import app.prefs.PreferenceKeys.Companion.KEY_USER_TITLE
import app.prefs.PreferenceKeys.Companion.KEY_USER_UUID

/**
 * All wrappers are built eagerly in the constructor, so a JSON type without a serializer fails
 * here rather than on first use.
 */
open class AppPreferences(prefs: SharedPreferences, jsonSerializer: Json): PreferenceKeys {

    // ==================== AUTHENTICATION & SECURITY ====================
    override val accessToken: FlowPreference<OAuthAccess?> = JsonPreference(KEY_ACCESS_TOKEN, null, prefs, jsonSerializer, OAuthAccess::class.java).toFlowPreference()

    /**
     * Plain Boolean entries read false when the key is absent, so an unset flag and an explicit
     * false look the same.
     */
    override val isSsoAuth: BooleanPreference = BooleanPreference(KEY_IS_SSO_AUTH, prefs = prefs)


    // ==================== USER IDENTITY & PROFILE ====================
    override val userUuid: StringPreference = StringPreference(KEY_USER_UUID, prefs = prefs)

    /**
     * Reads 0 when no id has been stored, and callers cannot tell 0 from unset through this
     * wrapper.
     */
    override val userId: LongPreference = LongPreference(KEY_USER_ID, prefs = prefs)

    /**
     * String entries default to null, and writing null removes the key, since SharedPreferences
     * treats putting a null string as a removal.
     */
    override val userEmail: StringPreference = StringPreference(KEY_USER_EMAIL, prefs = prefs)

    override val userFirstName: StringPreference = StringPreference(KEY_USER_FIRST_NAME, prefs = prefs)

    override val userLastName: StringPreference = StringPreference(KEY_USER_LAST_NAME, prefs = prefs)

    override val userTitle: StringPreference = StringPreference(KEY_USER_TITLE, prefs = prefs)

    /**
     * Kept as free text; nothing here checks or parses its date format.
     */
    override val lastInAppReviewDate: StringPreference = StringPreference(KEY_LAST_IN_APP_REVIEW_DATE, prefs = prefs)

    override val userPhoneNumber: StringPreference = StringPreference(KEY_USER_PHONE_NUMBER, prefs = prefs)

    override val userBirthday: StringPreference = StringPreference(KEY_USER_BIRTHDAY, prefs = prefs)

    override val userAvatar: StringPreference = StringPreference(KEY_USER_AVATAR, prefs = prefs)

    override val userLoginCardId: StringPreference = StringPreference(KEY_USER_LOGIN_CARD_ID, prefs = prefs)

    /**
     * These nine entries use the qualified PreferenceKeys constants and inferred types; the
     * inferred concrete types still satisfy the Preference types the interface declares.
     */
    override val loggedIn = BooleanPreference(PreferenceKeys.KEY_LOGGED_IN, prefs = prefs)
    override val loginPhone = StringPreference(PreferenceKeys.KEY_LOGIN_PHONE, prefs = prefs)
    override val personalAccount = BooleanPreference(PreferenceKeys.KEY_PERSONAL_ACCOUNT, prefs = prefs)
    /**
     * Tri-state: it reads null while the key is absent, and setting null removes the key, so null
     * means no choice stored rather than false.
     */
    override val sharingChoice = NullableBooleanPreference(PreferenceKeys.KEY_SHARING_CHOICE, prefs)
    override val sharingCache = NullableBooleanPreference(PreferenceKeys.KEY_SHARING_CACHE, prefs)
    override val consentChoice = NullableBooleanPreference(PreferenceKeys.KEY_CONSENT_CHOICE, prefs)
    override val creditCardPaymentEnabled = NullableBooleanPreference(PreferenceKeys.KEY_CREDIT_CARD_PAYMENT_ENABLED, prefs)
    override val creditCardCleared = BooleanPreference(PreferenceKeys.KEY_CREDIT_CARD_CLEARED, prefs = prefs)
    override val storedFlag = BooleanPreference(PreferenceKeys.KEY_STORED_FLAG, prefs = prefs)


    // ==================== BUSINESS REFERENCE DATA ====================
    override val companyFeatures: JsonPreference<CompanyFeaturesImpl> =
        JsonPreference(
            KEY_COMPANY_FEATURES,
            null,
            prefs,
            jsonSerializer,
            CompanyFeaturesImpl::class.java
        )


    // ==================== AUTHENTICATION & SECURITY ====================
    override val touchIdEnabled: NullableBooleanPreference = NullableBooleanPreference(KEY_TOUCH_ID_ENABLE, prefs)

    /**
     * Also tri-state, so null (never set) stays distinct from an explicit false.
     */
    override val secureAccess: NullableBooleanPreference = NullableBooleanPreference(KEY_SECURE_ACCESS, prefs)


    // ==================== FINANCIAL DATA ====================
    override val hasSeenNewBalanceDetails: BooleanPreference = BooleanPreference(KEY_HAS_SEEN_NEW_BALANCE_DETAILS, prefs = prefs)

    /**
     * Stored under the string "hideTopupPrompt"; the constant's name differs from its value, and
     * only the value ties this entry to data already on disk.
     */
    override val hideTopupPrompt: BooleanPreference = BooleanPreference(KEY_HIDE_BANK_ACCOUNT_TOPUP_PREFS, prefs = prefs)

    /**
     * Private and absent from PreferenceKeys, so only this class can reach it; it reads 0 when
     * nothing has been recorded.
     */
    private val lastVersionMigration: LongPreference = LongPreference(KEY_LAST_VERSION_MIGRATION, prefs = prefs)

    /**
     * Reads null when the key is absent or its JSON no longer decodes into CreditCard, because the
     * default given here is null.
     */
    override val defaultCreditCard: JsonPreference<CreditCard> =
        JsonPreference(
            KEY_DEFAULT_CREDIT_CARD,
            null,
            prefs,
            jsonSerializer,
            CreditCard::class.java
        )


    // ==================== EXTERNAL SERVICES ====================
    override val inWeboData: StringPreference = StringPreference(KEY_INWEBO_DATA, prefs = prefs)


    // ==================== FEATURE ONBOARDING ====================
    override val hasSeenSubventionOnboarding: NullableBooleanPreference = NullableBooleanPreference(
        KEY_HAS_SEEN_SUBVENTION_ONBOARDING,
        prefs
    )


    // ==================== MERCHANT & MAPS ====================
    override val hasSeenEvviNo: BooleanPreference = BooleanPreference(KEY_HAS_SEEN_MERCHANTS_MAP, prefs = prefs)

    /**
     * Property names, constant names and stored key strings differ across these entries; changing
     * a stored key string would make existing installs read the default.
     */
    override val hasSeenEvviNoTooManyResultsModal: BooleanPreference = BooleanPreference(KEY_HAS_SEEN_MERCHANTS_MAP_TOO_MANY_RESULTS_MODAL, prefs = prefs)


    // ==================== APP SETTINGS & BEHAVIOR ====================
    override val theme: StringPreference = StringPreference(KEY_THEME, prefs = prefs)

    /**
     * Reads "Default" when unset; writing null removes the key, so the next read returns "Default"
     * again rather than null.
     */
    override val appIcon: StringPreference = StringPreference(KEY_APP_ICON, "Default", prefs)

    /**
     * Starts at 0 and changes only when a caller writes a new count.
     */
    override val sessionCount: LongPreference = LongPreference(KEY_SESSION_COUNT, prefs = prefs)

    override val ignoredAppUpdateVersionCode: LongPreference = LongPreference(KEY_IGNORED_APP_UPDATE_VERSION_CODE, prefs = prefs)

    /**
     * Default false: the step is not skipped until something stores true.
     */
    override val skipOnBoardingNotificationsPermissionStep: BooleanPreference = BooleanPreference(KEY_SKIP_ON_BOARDING_NOTIFICATIONS_PERMISSION_STEP, prefs = prefs)

    /**
     * The key constant is named for card ordering, but the string it stores under is
     * "skipOnBoardingWelraRixStep".
     */
    override val skipOnBoardingWelraRixStep: BooleanPreference = BooleanPreference(KEY_SKIP_ON_BOARDING_CARD_ORDERING_STEP, prefs = prefs)

    override val skipOnBoardingWelcomeModal: BooleanPreference = BooleanPreference(KEY_SKIP_ON_BOARDING_WELCOME_MODAL, prefs = prefs)

    override val cookiesAccepted: BooleanPreference = BooleanPreference(KEY_COOKIES_ACCEPTED, prefs = prefs)

    override val hasSeenMealVoucherWalletOnBoarding: BooleanPreference = BooleanPreference(KEY_HAS_SEEN_MEAL_VOUCHER_WALLET_ON_BOARDING, prefs = prefs)

    /**
     * The key constant is named for the gift wallet, while the stored string is
     * "hasSeenBelteTixOnBoarding".
     */
    override val hasSeenBelteTixOnBoarding: BooleanPreference = BooleanPreference(KEY_HAS_SEEN_GIFT_WALLET_ON_BOARDING, prefs = prefs)

    /**
     * The StateFlow is seeded with the stored value once, at construction. After that it changes
     * only on writes made through this wrapper, so collectors do not see a write to the same key
     * made by another object.
     */
    override val hasSeenJalviliaOnBoarding: FlowPreference<Boolean> = BooleanPreference(
        KEY_HAS_SEEN_JALVILIA_ON_BOARDING,
        prefs = prefs
    ).toFlowPreference()


    // ==================== FINANCIAL DATA ====================
    override val bankingAccountUuid: StringPreference = StringPreference(KEY_BANKING_ACCOUNT_UUID, prefs = prefs)


    /**
     * Defaults to true, so it reads true until false is stored, and clear() makes it read true
     * again.
     */
    override val firstLorveFen: BooleanPreference = BooleanPreference(KEY_FIRST_TAX_RECEIPT, prefs = prefs, defaultValue = true)

    /**
     * Same first-time pattern: true while the key is absent.
     */
    override val firstGoRenriVex: BooleanPreference = BooleanPreference(KEY_FIRST_GO_BACK_IN_TIME, prefs = prefs, defaultValue = true)

}
