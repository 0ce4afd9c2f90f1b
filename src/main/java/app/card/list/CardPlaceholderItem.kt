/*
 * Stateless singleton CardItem entry that holds no data of its own.
 */
package app.card.list

object CardPlaceholderItem : CardItem
