/*
 * Groups a status description, its bolded part, a main icon and a badge icon.
 */
package app.operations2

import designsystem.theme.Icon2
import operation.detail.PaymentIcon

data class GoRenriVexStatus(
    val description: String,
    val boldComponent: String,
    val mainIcon: PaymentIcon,
    val badgeIcon: Icon2
)
