/*
 * Holds the icon, title and click handler for one permanent detail action.
 */
package operation.detail

import designsystem.theme.Icon2

data class OperationDetailPermanentCta(
    val icon: Icon2,
    val title: String,
    val onClick: () -> Unit,
)
