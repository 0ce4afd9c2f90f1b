/*
 * Gathers Firebase Remote Config, the remote toggle source, the key-value source and a qualified
 * logger from the scope, then hands them to RemoteConfigFetcher. The supplied parameters are never
 * read.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.featuretoggle.RemoteToggles
import app.logging.TaggedLogger
import app.remoteconfig.RemoteKeyValues
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import remoteconfig2.RemoteConfigFetcher

/**
 * Builds RemoteConfigFetcher from the FirebaseRemoteConfig instance, remote toggles, key values and a logger.
 */
internal object CrashReporterFactory : Function2<Scope, ParametersHolder, RemoteConfigFetcher> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RemoteConfigFetcher {
        // Because the instance is resolved from the scope instead of created here, the fetcher
        // shares whatever FirebaseRemoteConfig instance that binding provides.
        val firebaseConfig =
            scope.get(FirebaseRemoteConfig::class,
                null,
                null) as FirebaseRemoteConfig
        val toggles =
            scope.get(RemoteToggles::class,
                null,
                null) as RemoteToggles
        // This resolves to the binding that CrashlyticsRecorderFactory supplies for the
        // RemoteKeyValues interface.
        val keyValues =
            scope.get(RemoteKeyValues::class,
                null,
                null) as RemoteKeyValues
        // The CRASHLYTICS_LOGGER qualifier selects one specific TaggedLogger definition. Without
        // it the lookup targets the unqualified TaggedLogger, which is a separate binding.
        val logger =
            scope.get(TaggedLogger::class,
                named("CRASHLYTICS_LOGGER"),
                null) as TaggedLogger
        // Argument order: FirebaseRemoteConfig, toggles, key values, logger.
        return RemoteConfigFetcher(firebaseConfig, toggles, keyValues, logger)
    }
}
