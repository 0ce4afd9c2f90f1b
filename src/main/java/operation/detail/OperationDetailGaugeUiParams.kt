/*
 * Same content as the gauge params, but with an IconStyle bullet, marked @Stable for Compose.
 */
package operation.detail

import androidx.compose.runtime.Stable

@Stable
data class OperationDetailGaugeUiParams(
    val bullet: IconStyle,
    val percent: Float,
    val operationDetailGaugeLineParams: OperationDetailGaugeLineParams
)
