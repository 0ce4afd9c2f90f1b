package app.card.list

/**
 * A message of the card list screen: a modal or sheet that shows one item (card info, PIN,
 * placeholder, summary, reorder).
 */
interface CardItem
