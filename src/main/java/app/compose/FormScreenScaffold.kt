/*
 * Lays out a form screen with a titled top bar that has a back action, a vertically scrolling
 * column of caller-supplied fields, and one full-width action button pinned over the bottom of
 * that column. The caller owns all state. The loading and enabled flags only pick visuals, and the
 * callbacks are forwarded unchanged.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.AppTheme
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader

@Composable
fun FormScreenScaffold(
	topBarTitle: String,
	buttonTitle: String,
	isLoading: Boolean,
	isButtonEnabled: Boolean,
	onButtonClicked: () -> Unit,
	onBackPressed: () -> Unit,
	content: @Composable () -> Unit,
	modifier: Modifier = Modifier,
) {
	// The header and body share the primary background. The body applies navigation-bar and
	// keyboard insets before the scaffold's contentPadding, so the bottom-aligned button stays
	// above the soft keyboard.
	Scaffold(
		modifier = modifier,
		topBar = {
			titleHeader(
				title = topBarTitle,
				modifier = Modifier
					.background(AppTheme.colors.background.primary)
					.statusBarsPadding(),
				backHandler = BackHandler.Classic(onBackPressed = onBackPressed)
			)
		}
	) { contentPadding ->
		Box(modifier = Modifier
			.background(AppTheme.colors.background.primary)
			.navigationBarsPadding()
			.imePadding()
			.padding(contentPadding)
			.fillMaxSize(),
		contentAlignment = Alignment.BottomCenter) {
			// Only the scrolling column is wrapped, so the button is not inside the overlay.
			LoadingOverlay(isLoading = isLoading) {
				// The 100dp bottom padding lets the last field scroll up from under the overlaid
				// button, and each emitted field is spaced 24dp apart.
				Column(
					modifier = Modifier
						.fillMaxSize()
						.verticalScroll(rememberScrollState())
						.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 100.dp),
					verticalArrangement = Arrangement.spacedBy(24.dp)
				) {
					content()
				}
			}
			// This box is declared after the overlay, so it draws on top. The
			// transparent-to-background gradient fades content that scrolls behind the button.
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.background(Brush.verticalGradient(listOf(Color.Transparent, AppTheme.colors.background.primary)))
					.padding(20.dp),
				contentAlignment = Alignment.TopStart
			) {
				// isButtonEnabled only switches between the Primary and Disabled styles, and
				// onButtonClicked is passed in both cases.
				DSButton(
					modifier = Modifier.fillMaxWidth(),
					text = buttonTitle,
					style = if(isButtonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
					loading = isLoading,
					onClick = onButtonClicked,
					size = ButtonSize2.Large
				)
			}
		}
		
	}
}
