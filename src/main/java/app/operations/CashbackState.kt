/*
 * Models the two cashback display states. Each state carries a background drawable and icon tint
 * and label color resource ids, which default to the matching pending or validated resources, so a
 * view can style itself from whichever subtype it receives.
 */
package app.operations

import designsystem.color.ColorResources
import designsystem.drawables.AppDrawables as DrawableRes2

sealed class CashbackState {
    abstract val background: Int
    abstract val iconTint: Int
    abstract val labelColor: Int

    data class PendingCashback(
        override val iconTint: Int = ColorResources.pendingCashback,
        override val labelColor: Int = ColorResources.pendingCashback,
        override val background: Int = DrawableRes2.pendingCashbackBackground
    ) : CashbackState()

    data class ValidatedCashback(
        override val iconTint: Int = ColorResources.validatedCashback,
        override val labelColor: Int = ColorResources.validatedCashback,
        override val background: Int = DrawableRes2.validatedCashbackBackground
    ) : CashbackState()
}
