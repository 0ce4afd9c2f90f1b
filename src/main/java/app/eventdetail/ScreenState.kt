/*
 * Bundles the event detail screen's state into one immutable data class, built from this package's
 * cover, category, address, mate and seat types. Nullable fields such as category, address,
 * highlightedMate and remainingSeats may be absent, and the booleans are flags for privacy,
 * inviting, reminders and KYC visibility.
 */
package app.eventdetail

import designsystem.theme.Icon2
import hr.vellenex.event.common.detail.ActionLabel
import hr.vellenex.event.common.detail.SummaryItem
import hr.vellenex.widget.helper.interfaces.DisplayableUser

data class ScreenState(
    val menuIcon: Icon2,
    val bottomButtonState: ActionLabel,
    val cover: CoverDetail,
    val category: CategoryDetail?,
    val isPrivate: Boolean,
    val canInviteMore: Boolean,
    val canSendReminder: Boolean,
    val title: String,
    val description: String,
    val author: DisplayableUser,
    val kycVisible: Boolean,
    val highlightedMate: HighlightedMate?,
    val details: List<SummaryItem>,
    val address: DisplayableAddress?,
    val remainingSeats: RemainingSeats?,
)
