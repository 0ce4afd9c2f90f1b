/*
 * Models a detail screen's action slot as absent, disabled, or labeled with one of four kinds,
 * each kind carrying its title string resource.
 */
package hr.vellenex.event.common.detail

import androidx.annotation.StringRes
import app.resources2.StringResources

sealed interface ActionLabel {
    object NoActionLabel : ActionLabel
    object DisabledActionLabel : ActionLabel
    data class Labeled(val actionLabel: ActionLabelKind) : ActionLabel

    enum class ActionLabelKind(@StringRes val titleRes: Int) {
        CONTRIBUTE(StringResources.contribute),
        PARTICIPATE(StringResources.participate),
        JOIN_WAITING_LIST(StringResources.joinWaitingList),
        LEAVE_WAITING_LIST(StringResources.leaveWaitingList),
    }
}
