/*
 * Selects the border, text and icon colours used by AvatarButton.
 */
package cta

enum class ButtonVariant {
    Default,
    Warning,
    Critical
}
