package app.card.list

import app.card.ui.SmartCardData

/**
 * Data shown on the smart card screen.
 *
 * @property smartCardData   UI state of the card itself.
 * @property primaryActions  Details, PIN code, lock, unlock and delete actions.
 * @property secondaryActions Additional actions, each with a title, icon and colours.
 */
data class SmartCardScreenData(
    val smartCardData: SmartCardData,
    val primaryActions: PrimaryActions,
    val secondaryActions: List<SecondaryActionData>,
    val analytics: CardAnalytics,
    val cardCgpsUrl: String?,
)
