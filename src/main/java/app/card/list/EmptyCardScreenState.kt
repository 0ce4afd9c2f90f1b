/*
 * Singleton CardEvent with no data, one instance shared by every use.
 */
package app.card.list

object EmptyCardScreenState : CardEvent
