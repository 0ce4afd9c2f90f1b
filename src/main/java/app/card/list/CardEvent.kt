package app.card.list

/**
 * A one-off effect of the card list screen (card detail state, onboarding, empty screen).
 */
interface CardEvent
