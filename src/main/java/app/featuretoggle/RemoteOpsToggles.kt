/*
 * Answers each toggle query by reading that toggle's key as a boolean from Remote Config at call
 * time.
 */
package app.featuretoggle

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteOpsToggles(private val firebaseRemoteConfig: FirebaseRemoteConfig) : RemoteToggles {

    /**
     * Every known key maps to true here, whatever the remote values are.
     */
    override val toggleStates: Map<String, Boolean> = OpsToggle.entries.associate { it.key to true }

    override fun isEnabled(opsToggle: OpsToggle) = firebaseRemoteConfig.getBoolean(opsToggle.key)

    private companion object
}
