/*
 * A payment icon is either a remote image URL or a tinted design-system icon.
 */
package operation.detail

import designsystem.theme.Icon2 as AppIcon

sealed interface PaymentIcon {
    data class Url(val url: String) : PaymentIcon
    data class Icon(
        val icon: AppIcon,
        val tint: IconTint,
    ) : PaymentIcon
}
