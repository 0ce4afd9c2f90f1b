/*
 * Configures Firebase Remote Config when constructed and fetches remote values on demand. The init
 * block applies the fetch settings and registers defaults built from the toggle states and the
 * key-values, so reads made before a successful fetch return these defaults. fetchConfig suspends
 * until fetch-and-activate finishes. It logs any failure together with the current config entries
 * and returns the result unchanged.
 */
package remoteconfig2

import app.featuretoggle.RemoteToggles
import app.featuretoggle.fetchAndActivateAwait
import app.featuretoggle.allElements
import app.logging.TaggedLogger
import app.remoteconfig.RemoteKeyValues
import app.result.Err
import app.result.Result2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import remoteconfig.remoteConfigSettings

/**
 * Service responsible for managing the Firebase Remote Config.
 */
class RemoteConfigFetcher(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    opsToggles: RemoteToggles,
    remoteKeyValues: RemoteKeyValues,
    private val logger: TaggedLogger,
) {
    init {
        configureSettings()

        // The maps are joined with plus, so when a key appears in both, the remoteKeyValues entry
        // wins.
        val allDefaults = opsToggles.toggleStates + remoteKeyValues.values
        firebaseRemoteConfig.setDefaultsAsync(allDefaults)
    }

    private fun configureSettings() {
        val configSettings = remoteConfigSettings {
            // Fetches made within 15 minutes of the last successful fetch are answered from the
            // cached values.
            setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(15))
            setFetchTimeoutInSeconds(60)
        }
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
    }

    suspend fun fetchConfig(): Result2<Exception, Unit> {
        val result = firebaseRemoteConfig.fetchAndActivateAwait()
        if (result is Err) {
            logger.error(
                throwable = result.error,
                message = "Error when fetching Remote Configs",
                attributes = firebaseRemoteConfig.allElements(),
            )
        }
        return result
    }
}
