package app.di14

import app.common.Base64Decoder
import app.common.TextEncoder

internal object EmptyFactoryDefinition : (Wg.a_2, Tg.a_2) -> TextEncoder {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): TextEncoder {
        // Each call builds a new Base64Decoder, exposed only as TextEncoder.
        return Base64Decoder()
    }
}
