/*
 * Supplies TextEncoder with a new Base64Decoder and needs nothing from the scope; the object is
 * internal to its module.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.Base64Decoder
import app.common.TextEncoder

internal object EmptyFactoryDefinition : (Scope, ParametersHolder) -> TextEncoder {
    override fun invoke(scope: Scope, holder: ParametersHolder): TextEncoder {
        return Base64Decoder()
    }
}
