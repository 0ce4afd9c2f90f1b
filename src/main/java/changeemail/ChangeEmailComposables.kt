/*
 * Shows a modal telling the user whether an email change failed or succeeded. The single isError
 * flag picks both the title string and which circular icon is drawn above it. The footer holds one
 * full-width close button wired to onCloseClicked. The two image composables share one layout and
 * differ only in glyph and color pair.
 */
package changeemail

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import actionsmenu.DSModal
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2.Error as ErrorIcon
import designsystem.theme.Icon2.Checkmark as SuccessIcon

@Composable
internal fun ChangeEmailModal(
	isError: Boolean,
	onCloseClicked: () -> Unit,
	modifier: Modifier = Modifier,
) {
	// Picked from the same isError flag as the icon below, so title and icon always match; true
	// gives the error title.
	val title =
		stringResource(
			if (isError) {
				ResourceIds.changeEmailErrorTitle
			} else {
				ResourceIds.changeEmailSuccessTitle
			},
		)

	// The modal's own title is empty; the title text is drawn in the body, under the icon,
	// instead.
	DSModal(
		title = "",
		modifier = modifier,
		body = {
			Column(
				modifier = Modifier.fillMaxWidth().offset(y = (-32).dp),
				verticalArrangement = Arrangement.spacedBy(16.dp),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				if (isError) {
					ImageError()
				} else {
					ImageSuccess()
				}
				text(
					text = title,
					modifier = Modifier.fillMaxWidth(),
					color = AppTheme.colors.content.primary,
					style = AppTheme.typography.title.bold,
					textAlign = TextAlign.Center,
					overflow = TextOverflow.Ellipsis,
				)
			}
		},
		footer = {
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.spacedBy(8.dp),
				horizontalAlignment = Alignment.Start,
			) {
				// This is the only action in the modal; closing is left to the caller through
				// onCloseClicked.
				DSButton(
					text = stringResource(ResourceIds.changeEmailClose),
					modifier = Modifier.fillMaxWidth(),
					style = ButtonStyle.Primary,
					size = ButtonSize2.Large,
					onClick = onCloseClicked,
				)
			}
		},
	)
}

@Composable
fun ImageError(modifier: Modifier = Modifier) {
	// Padding comes after size and background, so the glyph gets 88 - 2 × 24 = 40dp inside the
	// tinted circle; there is no content description, since the title text carries the meaning.
	Image(
		painter = ErrorIcon.painter(),
		contentDescription = null,
		modifier =
			modifier
				.size(88.dp)
				.clip(CircleShape)
				.background(AppTheme.colors.surface.errorSubtle)
				.padding(24.dp),
		colorFilter = ColorFilter.tint(AppTheme.colors.content.error),
	)
}

@Composable
fun ImageSuccess(modifier: Modifier = Modifier) {
	Image(
		painter = SuccessIcon.painter(),
		contentDescription = null,
		modifier =
			modifier
				.size(88.dp)
				.clip(CircleShape)
				.background(AppTheme.colors.surface.successSubtle)
				.padding(24.dp),
		colorFilter = ColorFilter.tint(AppTheme.colors.content.success),
	)
}
