/*
 * Shows a full-screen result page: a centered icon, title and description sit above a full-width
 * button that calls onClick. The public GoRenriVexResultScreen2_Screen only forwards its arguments
 * to the private content composable.
 */
package ui.renrivex.result

import designsystem.drawables.AppDrawables
import app.coreui.utils.VerticalSpace
import app.resources2.StringResources.ResourceIds
import app.text.text
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
private fun GoRenriVexResultScreenContent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // systemBarsPadding keeps both the centered content and the button clear of the status and
    // navigation bars.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height the button leaves free. That keeps the icon
        // and texts centered in the space above and pins the button to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is decorative, so the null description keeps accessibility services from
            // announcing it. The tint makes it match the title color.
            Image(
                painter = painterResource(AppDrawables.i_for_bg),
                contentDescription = null,
                modifier = Modifier
                    .size(88.dp)
                    .clip(AppTheme.shapes.icon),
                colorFilter = ColorFilter.tint(AppTheme.colors.content.primary)
            )

            VerticalSpace(24.dp)

            text(
                text = stringResource(ResourceIds.goRenriVexResultTitle),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.text.title.main
            )

            VerticalSpace(8.dp)

            // Only the description sets center alignment, because it can wrap onto several lines.
            text(
                text = stringResource(ResourceIds.goRenriVexResultDescription),
                color = AppTheme.colors.content.secondary,
                style = AppTheme.typography.text.body.main,
                textAlign = TextAlign.Center
            )
        }

        // The bottom padding comes after fillMaxWidth, so it adds space below the button instead
        // of shrinking it. The align call overrides the outer column's Start alignment.
        DSButton(
            text = stringResource(ResourceIds.goRenriVexResultButton),
            onClick = onClick,
            size = ButtonSize2.Large,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 24.dp)
        )
    }
}

@Composable
fun GoRenriVexResultScreen2_Screen(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    GoRenriVexResultScreenContent(
        onClick = onClick,
        modifier = modifier
    )
}
