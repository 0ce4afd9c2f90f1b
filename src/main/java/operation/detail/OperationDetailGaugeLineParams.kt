/*
 * Groups the main label pieces with optional origin label pieces, matching
 * OperationDetailGaugeLine's parameters.
 */
package operation.detail

data class OperationDetailGaugeLineParams(
    val mainLabelComponents: List<Pair<String, ColorVariant>>,
    val originLabelComponents: List<Pair<String, ColorVariant>>? = null
)
