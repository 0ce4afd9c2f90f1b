/*
 * Declares how user features are loaded and read: a suspending load, a readiness check, a nullable
 * state flow, a flow of error events and synchronous flag checks.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads and exposes the features available to the user.
 */
interface NeoFeaturesRepository {
    suspend fun loadFeatures(): Result2<NetworkError, *>

    fun isReady(): Boolean

    fun getFeaturesState(): StateFlow<FeaturesState?>

    @Deprecated("Deprecated")
    fun isFeatureEnabled(flag: (UserNeoFeatures) -> Boolean): Boolean

    fun getErrorEvents(): SharedFlow<NetworkError>

    /**
     * Takes the check as a lambda with UserNeoFeatures as receiver, whereas the deprecated
     * isFeatureEnabled takes it as a parameter.
     */
    fun isNeoFeatureEnabledSync(flag: UserNeoFeatures.() -> Boolean): Boolean
}
