/*
 * Shows a pending-verification modal whose only action is a full-width close button that hands the
 * click back to the caller.
 */
package kyc.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import resources.R
import cta.DSButton
import cta.ButtonSize
import cta.ButtonStyle
import actionsmenu.DSModal

@Composable
fun KycPendingModal(
	onCloseClicked: () -> Unit,
	modifier: Modifier = Modifier
) {
	// The icon and body come from lambdas held on KycPendingModalComposables, so only the title
	// and the close footer are assembled here.
	DSModal(
		title = stringResource(R.string.kyc_pending_title),
		modifier = modifier,
		icon = KycPendingModalComposables.iconLambda,
		body = KycPendingModalComposables.contentLambda,
		footer = {
			DSButton(
				text = stringResource(R.string.close),
				modifier = Modifier.fillMaxWidth(),
				style = ButtonStyle.Primary,
				size = ButtonSize.Large,
				onClick = onCloseClicked
			)
		}
	)
}
