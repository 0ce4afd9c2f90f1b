/*
 * CardItem entry that wraps a single card with no extra data.
 */
package app.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

class CardSummaryItem(val card: LunchrCard) : CardItem
