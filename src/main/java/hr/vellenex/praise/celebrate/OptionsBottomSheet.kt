/*
 * Shows a bottom sheet with one primary action per OptionType entry, in enum order. A tap
 * dismisses the sheet and hands the tapped entry's name to the listener passed in the constructor,
 * so the listener tells options apart by comparing against OptionType names.
 */
package hr.vellenex.praise.celebrate

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.actions.Action
import app.actions.ActionSheetFragment
import app.resources2.StringResources.ResourceIds
import designsystem.theme.Icon2

class OptionsBottomSheet(
    private val listener: OptionListener
) : ActionSheetFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each action's id is the enum name, for example "UPDATE", which is the string
        // onActionClicked later reports.
        submitActions(
            OptionType.entries.map {
                Action.Primary(
                    id = it.name,
                    iconResId = it.drawableRes,
                    title = getString(it.titleRes),
                    null
                )
            }
        )
    }

    override fun onActionClicked(item: Action?) {
        // The sheet is dismissed even when no id can be reported.
        dismiss()
        // A null item or a null id returns here without calling the listener.
        listener.onOptionSelected(item?.id ?: return)
    }

    enum class OptionType(
        @DrawableRes val drawableRes: Int,
        @StringRes val titleRes: Int
    ) {
        UPDATE(Icon2.Edit.instance.drawableId, ResourceIds.option_update),
        DELETE(Icon2.Trash.instance.drawableId, ResourceIds.option_delete)
    }

    interface OptionListener {
        fun onOptionSelected(itemId: String)
    }
}
