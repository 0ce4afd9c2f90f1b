/*
 * Supplies a java.time.Clock that reads the system clock in the device's default time zone,
 * ignoring scope and parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.time.Clock

internal object ClockProvider : Function2<Scope, ParametersHolder, Clock> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): Clock =
        Clock.systemDefaultZone()
}
