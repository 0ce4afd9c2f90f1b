/*
 * A row in the paged refund list: either a refund request or a separator with a titled section.
 */
package app.refunds

import androidx.annotation.StringRes
import hr.vellenex.core.remotemodels.BenefitRefundRequest

sealed class RefundListItem {
    data class RequestItem(val request: BenefitRefundRequest) : RefundListItem()
    data class SeparatorItem(@StringRes val titleRes: Int) : RefundListItem()
}
