/*
 * The two shipping styles this flow package defines: Classic and Dissuade.
 */
package app.card.physical

enum class ShippingStyle {
    Classic,
    Dissuade,
}
