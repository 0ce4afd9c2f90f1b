/*
 * Constructs an OcrRecognizer with no arguments, ignoring both the scope and the parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.OcrRecognizer

internal object EmptyStoreFactory : Function2<Scope, ParametersHolder, OcrRecognizer> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): OcrRecognizer = OcrRecognizer()
}
