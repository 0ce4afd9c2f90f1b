/*
 * Builds the identity-check modal on top of the design system's icon modal. The caller supplies
 * the headline message resource and two callbacks. The body shows that message above a fixed
 * description, and the footer shows a link-styled text above a primary button. Both clicks go
 * straight back to the caller, and the modal keeps no state of its own beyond one remembered click
 * wrapper.
 */
package kyc.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.R
import app.text.text
import app.ui.common.clickableRipple
import cta.DSButton
import cta.ButtonSize
import cta.ButtonStyle
import actionsmenu.DSModalWithIcon
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as DSIcon

/**
 * Renders a DSModalWithIcon with a shield icon, a localized title and the given message.
 * The buttons let the user report an invalid card ID or continue as verified.
 */
@Composable
fun KycModal(
	@StringRes messageRes: Int,
	onInvalidCardID: () -> Unit,
	onVerifiedClicked: () -> Unit,
	modifier: Modifier = Modifier
) {
	// The caller's modifier reaches only this outer modal call; nothing inside the body or footer
	// uses it.
	DSModalWithIcon(
		title = stringResource(R.string.kyc_modal_title),
		modifier = modifier,
		icon = DSIcon.KycShield,
		body = {
			Column(
				modifier = Modifier.padding(bottom = 8.dp),
				verticalArrangement = Arrangement.spacedBy(8.dp),
				horizontalAlignment = Alignment.Start
			) {
				// Only this headline changes between uses, so callers vary the modal through
				// messageRes alone; the description below always comes from the same resource.
				text(
					text = stringResource(messageRes),
					color = AppTheme.colors.text.primary,
					style = AppTheme.typography.base.title.large,
					textAlign = TextAlign.Center
				)

				text(
					text = stringResource(R.string.kyc_modal_description),
					color = AppTheme.colors.text.secondary,
					style = AppTheme.typography.base.body.large,
					textAlign = TextAlign.Center
				)
			}
		},
		footer = {
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.spacedBy(8.dp),
				horizontalAlignment = Alignment.Start
			) {
				// Keyed on the callback, so the same wrapper is returned across recompositions and
				// rebuilt only when the caller passes a different onInvalidCardID.
				val onInvalidCardIDClick = remember(onInvalidCardID) { { onInvalidCardID() } }
				// Shadows the function's modifier parameter within this footer. Because padding
				// follows clickableRipple in the chain, the tappable ripple area covers the full
				// width plus the 8dp above and below the text.
				val modifier = Modifier
					.fillMaxWidth()
					.clickableRipple(onClick = onInvalidCardIDClick)
					.padding(vertical = 8.dp)

				// Plain text in the link colour serves as the invalid-card action through the
				// clickable modifier built above.
				text(
					text = stringResource(R.string.kyc_invalid_card_id),
					modifier = modifier,
					color = AppTheme.colors.text.link,
					style = AppTheme.typography.base.body.medium,
					textAlign = TextAlign.Center
				)

				// The primary button passes onVerifiedClicked directly, without the remembered
				// wrapper used for the text link.
				DSButton(
					text = stringResource(R.string.kyc_verified),
					modifier = Modifier.fillMaxWidth(),
					style = ButtonStyle.Primary,
					size = ButtonSize.Large,
					onClick = onVerifiedClicked
				)
			}
		}
	)
}
