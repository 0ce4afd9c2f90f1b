package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.logging.TaggedLogger
import app.remoteconfig.FirebaseRemoteKeyValues
import app.remoteconfig.RemoteKeyValues
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as a_2
import kotlinx.serialization.json.Json

/**
 * Exposes FirebaseRemoteKeyValues as RemoteKeyValues, the type CrashReporterFactory resolves; it
 * uses the same a_2 type and CRASHLYTICS_LOGGER qualifier.
 */
internal object CrashlyticsRecorderFactory :
    Function2<Scope, ParametersHolder, RemoteKeyValues> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RemoteKeyValues {
        val remoteConfig =
            scope.get(a_2::class,
                null,
                null) as a_2
        val fileStore =
            scope.get(Json::class,
                null,
                null) as Json
        val recorderService =
            scope.get(TaggedLogger::class,
                named("CRASHLYTICS_LOGGER"),
                null) as TaggedLogger
        // Argument order: a_2, Json, logger.
        return FirebaseRemoteKeyValues(remoteConfig, fileStore, recorderService)
    }
}
