/*
 * Describes one call-to-action button: its label, loading flag, style and click handler.
 */
package cta

data class Cta(
    val title: String,
    val isLoading: Boolean = false,
    val type: ButtonStyle = ButtonStyle.Primary,
    val onClick: () -> Unit,
)
