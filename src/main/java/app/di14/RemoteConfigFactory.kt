package app.di14

import com.google.firebase.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as a_2
import remoteconfig.getRemoteConfig

/**
 * Ignores scope and parameters; the a_2 instance is always obtained for Firebase.
 */
internal object RemoteConfigFactory : Function2<Scope, ParametersHolder, a_2> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): a_2 = Firebase.getRemoteConfig()
}
