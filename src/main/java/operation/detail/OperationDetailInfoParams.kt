/*
 * Holds an operation's detail sections, extra info, error-title flag and action. Every field
 * defaults to empty, null or false.
 */
package operation.detail

import hr.vellenex.core.remotemodels.OperationTag

data class OperationDetailInfoParams(
    val sections: List<DetailSection> = emptyList(),
    val additionalInfo: String? = null,
    val showErrorTitle: Boolean = false,
    val cta: OperationTag.Cta? = null,
)
