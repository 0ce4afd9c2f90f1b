/*
 * CardEvent without data; unlike a singleton, each instance is a distinct object.
 */
package app.card.list

class PlaceholderCardScreenState : CardEvent
