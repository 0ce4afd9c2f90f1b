/*
 * Lists the six visual styles a button can take, including disabled and destructive.
 */
package cta

enum class ButtonStyle {
    Primary, Secondary, Text, Disabled, Contrast, Destructive
}
