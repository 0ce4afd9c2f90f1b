/*
 * Lists remote-config keys, each with its backend key string, a default value and a private
 * description; the only entry defaults to the empty-object placeholder that decoding skips.
 */
package app.remoteconfig

enum class RemoteKey(val key: String, val defaultValue: Any, private val description: String) {
    AppUpdateConfig(
        "app_update_config_android",
        " { } ",
        """
            This is the android AppUpdateConfig that will determine whether or not an update is available for the app.
            Example of a value would be { "app_version_code": 12000, "rollout_end_date":"2023-04-19", "minimum_os_api_level": 1 }".
            """,
    ),
}
