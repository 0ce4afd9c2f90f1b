/*
 * Wraps a list of DocumentInfo as one serializable payload; HolderKind has a single value.
 */
package hr.vellenex.core.remotemodels.filesvault

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class DocumentsHolder(
    val documents: List<DocumentInfo>
) {
    enum class HolderKind {
        ISR
    }
}
