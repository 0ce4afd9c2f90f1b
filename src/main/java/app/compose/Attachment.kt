/*
 * Holds an attachment row's title, optional and file-present flags, and click handler.
 */
package app.compose

data class Attachment(
    val title: String, val isOptional: Boolean, val hasAFileInIt: Boolean, val onClick: () -> Unit
)
