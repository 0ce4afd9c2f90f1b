package app.di14

import com.google.firebase.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import remoteconfig.getRemoteConfig

/**
 * Ignores scope and parameters; the FirebaseRemoteConfig instance is always obtained for Firebase.
 */
internal object RemoteConfigFactory : Function2<Scope, ParametersHolder, FirebaseRemoteConfig> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): FirebaseRemoteConfig = Firebase.getRemoteConfig()
}
