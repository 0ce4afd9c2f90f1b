/*
 * Assembles the RemoteKeyValues implementation from the Firebase Remote Config instance, the Json
 * binding and the Crashlytics-qualified logger, and ignores the supplied parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.logging.TaggedLogger
import app.remoteconfig.FirebaseRemoteKeyValues
import app.remoteconfig.RemoteKeyValues
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.Json

/**
 * Exposes FirebaseRemoteKeyValues as RemoteKeyValues, the type CrashReporterFactory resolves; it
 * uses the same FirebaseRemoteConfig type and CRASHLYTICS_LOGGER qualifier.
 */
internal object CrashlyticsRecorderFactory :
    Function2<Scope, ParametersHolder, RemoteKeyValues> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RemoteKeyValues {
        val remoteConfig =
            scope.get(FirebaseRemoteConfig::class,
                null,
                null) as FirebaseRemoteConfig
        // The Json instance comes from the scope, so it carries whatever configuration that
        // binding sets up and is shared with its other consumers.
        val fileStore =
            scope.get(Json::class,
                null,
                null) as Json
        // Without the CRASHLYTICS_LOGGER qualifier the lookup would ask for a different,
        // unqualified TaggedLogger definition.
        val recorderService =
            scope.get(TaggedLogger::class,
                named("CRASHLYTICS_LOGGER"),
                null) as TaggedLogger
        // Argument order: FirebaseRemoteConfig, Json, logger.
        return FirebaseRemoteKeyValues(remoteConfig, fileStore, recorderService)
    }
}
