package app.di14

import firebase.FirebaseApp
import parameter.ParametersHolder
import scope.Scope
import com.google.firebase.remoteconfig.a_2
import kotlin.jvm.functions.Function2
import remoteconfig.getRemoteConfig

/**
 * Ignores scope and parameters; the a_2 instance is always obtained for FirebaseApp.INSTANCE.
 */
internal object RemoteConfigFactory : Function2<Scope, ParametersHolder, a_2> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): a_2 = getRemoteConfig(FirebaseApp.INSTANCE)
}
