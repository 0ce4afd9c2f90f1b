/*
 * Closed set of trailing choices that InputText matches exhaustively to decide what its decoration
 * shows.
 */
package input.controls

import designsystem.theme.Icon2

sealed interface InputTrailing {

    object NoTrailing : InputTrailing

    data class Counter(val limit: Int) : InputTrailing
    data class Password(val isHiddenAtFirst: Boolean) : InputTrailing
    class IconTrailing(val icon: Icon2, val onClicked: () -> Unit): InputTrailing
}
