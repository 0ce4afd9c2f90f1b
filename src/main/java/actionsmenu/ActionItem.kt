package actionsmenu

import androidx.compose.ui.graphics.Color
import designsystem.theme.Icon2

/**
 * One row of an [ActionsMenu]: its icon and title, an optional subtitle, colour and text on the
 * right, and what a tap on it does.
 */
data class ActionItem(
    val title: String,
    val icon: Icon2,
    val onClick: () -> Unit,
    val subtitle: String? = null,
    val color: Color? = null,
    val rightText: String? = null,
)
