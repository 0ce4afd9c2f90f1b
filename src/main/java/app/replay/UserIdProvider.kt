package app.replay

import org.json.JSONException
import org.json.JSONObject

/**
 * [UserIdProvider] retrieves the saved user id
 * and returns an empty string if not present.
 */
internal class UserIdProvider(
    private val preferencesStore: PreferencesHolder.PreferenceStore
) {
    private val logger = JsonDefaultsHolder.Logger("UserId")
    private val defaultUserId: String = ""

    /**
     * Returns the user id
     */
    fun getUserId(): String {
        var userIdJson: JSONObject? = null
        try {
            val savedUserId = preferencesStore.getString(
                PreferencesHolder.PreferenceKey.USER_ID,
                defaultUserId)
            // A null or empty saved value skips parsing and yields the empty default.
            userIdJson =
                if (savedUserId.isNullOrEmpty()) null else JSONObject(savedUserId)
        } catch (e: JSONException) {
            // Malformed JSON is logged and treated as absent, so callers get an empty string, not
            // an exception.
            logger.errorWithThrowable(e, "Cannot parse the user id.")
        }
        // A missing "uid" key also yields the empty default.
        return userIdJson?.optString("uid", defaultUserId) ?: defaultUserId
    }
}
