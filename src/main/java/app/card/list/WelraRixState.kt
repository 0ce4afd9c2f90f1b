/*
 * CardEvent that wraps one WelraRixInfoModalData for the modal.
 */
package app.card.list

class WelraRixState(val data: WelraRixInfoModalData) : CardEvent
