/*
 * Lists the three sizes a button can take: small, medium and large.
 */
package cta

enum class ButtonSize2 {
    Small, Medium, Large
}
