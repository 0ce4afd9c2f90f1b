/*
 * Shows a modal sheet with a title, a subtitle and one full-width primary button whose label comes
 * from a string resource. The public wrapper at the end only forwards its arguments to the private
 * composable that builds the sheet.
 */
package pulse.view

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import actionsmenu.DSModal
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton

/**
 * The label is read with stringResource during composition, so buttonTextRes must be a valid
 * string id, and onClick goes to the button unchanged.
 */
@Composable
private fun PulseInformationSheet(
    title: String,
    subtitle: String,
    @StringRes buttonTextRes: Int,
    onClick: () -> Unit,
) {
    DSModal(
        title = title,
        subtitle = subtitle,
    ) {
        // navigationBarsPadding lifts the button clear of the system navigation bar, and
        // fillMaxWidth stretches it across the sheet.
        DSButton(
            text = stringResource(buttonTextRes),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
        )
    }
}

/** The pulse's information sheet, as its bottom sheet fragment draws it. */
@Composable
fun showPulseInformationSheet(title: String, subtitle: String, @StringRes buttonTextRes: Int, onClick: () -> Unit) =
    PulseInformationSheet(title, subtitle, buttonTextRes, onClick)
