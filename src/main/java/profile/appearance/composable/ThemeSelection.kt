/*
 * Renders a theme picker as a titled, bordered card: a radio group of theme titles, a divider, and
 * a row with a label and a switch for automatic theme mode. The selected theme and the automatic
 * flag are passed in, and user actions go out only through the two callbacks. The caller must
 * supply the updated values for the screen to change. While automatic mode is on, the radio group
 * is disabled.
 */
package profile.appearance.composable

import app.coreui.utils.ThemeMode
import app.resources2.StringResources
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import input.controls.Switch
import radiobutton.RadioButtonGroup
import radiobutton.RadioButtonSize
import app.text.text

/**
 * Displays the selection of available [ThemeMode]s coupled with
 * a switch for automatic theme selection
 */
@Composable
fun ThemeSelection(
    availableThemes: List<ThemeMode>,
    selectedTheme: ThemeMode,
    isAutomatic: Boolean,
    onThemeSelected: (ThemeMode) -> Unit,
    onAutomaticSelected: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        text(
            text = stringResource(StringResources.themeSelectionTitle),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme.typography.body().small().regular()
        )

        // The same shape is used for the border and the clip, so the outline and the clipped
        // content share the same corners. The clip keeps children such as the divider inside the
        // rounded outline.
        val shape = AppTheme.shapes.medium()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 16.dp)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.border().subtle(),
                    shape = shape
                )
                .clip(shape)
        ) {
            // Labels and indices line up because both come from availableThemes in the same order:
            // tapping index 1 maps back to availableThemes[1]. selectedIndex is -1 when
            // selectedTheme is not in the list. getOrNull drops an out-of-range index rather than
            // throwing.
            RadioButtonGroup(
                entries = availableThemes.map { stringResource(it.title) },
                selectedIndex = availableThemes.indexOf(selectedTheme),
                size = RadioButtonSize.Large,
                modifier = Modifier.padding(8.dp),
                enabled = !isAutomatic,
                onClick = { index ->
                    availableThemes.getOrNull(index)?.let(onThemeSelected)
                }
            )

            HorizontalDivider(
                thickness = 1.dp,
                color = AppTheme.colors.border().subtle()
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
            ) {
                // weight(1f) gives the text column all width not taken by the switch, which pushes
                // the switch to the end of the row.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    text(
                        text = stringResource(StringResources.automaticThemeTitle),
                        style = AppTheme.typography.body().medium().strong(),
                        color = AppTheme.colors.text().primary()
                    )
                    text(
                        text = stringResource(StringResources.automaticThemeDescription),
                        modifier = Modifier.padding(top = 2.dp),
                        color = AppTheme.colors.text().secondary(),
                        style = AppTheme.typography.body().small().strong()
                    )
                }
                // The switch shows only isAutomatic. Its new value is passed straight to
                // onAutomaticSelected without any local state.
                Switch(
                    checked = isAutomatic,
                    onCheckedChange = onAutomaticSelected
                )
            }
        }
    }
}
