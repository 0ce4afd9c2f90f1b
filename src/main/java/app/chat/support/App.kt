/*
 * Holds an app's id, status, name and whether multiple conversations are enabled.
 */
package app.chat.support

data class App(
    val id: String,
    private val status: String,
    private val name: String,
    val isMultiConvoEnabled: Boolean,
)
