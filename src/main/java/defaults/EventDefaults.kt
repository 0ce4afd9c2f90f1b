package defaults

import designsystem.drawables.AppDrawables

/**
 * The icons the activity detail summary shows by default: the dates, the amount collected by a pot and the
 * activity's external link.
 */
object EventDefaults {
    val calendarDrawable: Int = AppDrawables.calendar
    val totalAmountDrawable: Int = AppDrawables.donation
    val externalLinkDrawable: Int = AppDrawables.external
}
