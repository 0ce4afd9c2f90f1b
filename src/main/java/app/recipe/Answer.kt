/*
 * Holds one selectable answer, its selection state and optional extra information.
 */
package app.recipe

data class Answer(
    val id: Int,
    val title: String,
    val isSelected: Boolean,
    val information: Information? = null
) {

    class Information
}
