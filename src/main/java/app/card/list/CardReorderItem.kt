/*
 * CardItem pairing a card with whether its user may reorder.
 */
package app.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

class CardReorderItem(val card: LunchrCard, val userCanReorder: Boolean) : CardItem
