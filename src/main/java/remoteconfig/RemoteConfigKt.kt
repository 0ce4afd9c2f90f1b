package remoteconfig

import L4.a_2
import a5.k
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Ignores the receiver and returns the default FirebaseRemoteConfig instance.
 */
public fun a_2.getRemoteConfig(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Runs init on a fresh builder, then returns c().
 */
public inline fun remoteConfigSettings(init: k.b_2.() -> Unit): k {
    val builder = k.b_2()
    init(builder)
    return builder.c()
}
