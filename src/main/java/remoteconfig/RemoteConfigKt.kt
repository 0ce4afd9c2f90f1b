package remoteconfig

import com.google.firebase.Firebase as a_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as k

/**
 * Ignores the receiver and returns the default FirebaseRemoteConfig instance.
 */
public fun a_2.getRemoteConfig(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Runs init on a fresh builder, then returns build().
 */
public inline fun remoteConfigSettings(init: k.Builder.() -> Unit): k {
    val builder = k.Builder()
    init(builder)
    return builder.build()
}
