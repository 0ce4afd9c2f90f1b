/*
 * Kotlin helpers for Firebase Remote Config: an extension returning the default instance, and a
 * builder function for settings.
 */
package remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * The Firebase receiver is not used; the result always comes from getInstance.
 */
public fun Firebase.getRemoteConfig(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Runs init on a fresh builder, then returns build().
 */
public inline fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    init(builder)
    return builder.build()
}
