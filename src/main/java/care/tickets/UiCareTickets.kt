/*
 * Holds mapped care tickets split into open and closed lists, plus optional extra help-center
 * info.
 */
package care.tickets

import helpcenter.HelpCenterAdditionalInfo
import helpcenter.HelpCenterListItem

data class UiCareTickets(
    val openRequests: List<HelpCenterListItem>,
    val closedRequests: List<HelpCenterListItem>,
    val additionalInfo: HelpCenterAdditionalInfo?,
)
