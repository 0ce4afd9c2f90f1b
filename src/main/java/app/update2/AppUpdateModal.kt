/*
 * Shows a modal asking the user to update the app, with an icon, a title and a description taken
 * from string resources. The caller's two callbacks are wired straight to the two buttons, so this
 * code keeps no state and handles neither choice itself; the caller decides what happens.
 */
package app.update2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import actionsmenu.DSModalWithIcon
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2

/**
 * Both actions share the footer slot as one column, so they stack at full width 16.dp
 * apart.
 */
@Composable
fun AppUpdateModal(
    onUpdateClicked: () -> Unit,
    onReminderClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes only to the modal container, while each button gets its own
    // fillMaxWidth modifier.
    DSModalWithIcon(
        title = stringResource(StringResources.update_app_title),
        subtitle = stringResource(StringResources.update_app_description),
        footer = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
            ) {
                // The style is left at its default, while the reminder button is explicitly
                // Secondary, so the two actions look different.
                DSButton(
                    text = stringResource(StringResources.update_now),
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onUpdateClicked
                )

                DSButton(
                    text = stringResource(StringResources.remind_me_later),
                    style = ButtonStyle.Secondary,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onReminderClicked
                )
            }
        },
        icon = Icon2.Update,
        modifier = modifier
    )
}
