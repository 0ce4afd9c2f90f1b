/*
 * Lays out a form screen: a header with a back action, a scrolling column of caller-supplied
 * fields, and a validate button pinned over the bottom edge. The single loadingState value drives
 * three indicators: PREPARING shows a progress overlay over the whole body, while SENDING shows an
 * overlay over the fields and puts the button into its loading state. Clicking the button
 * dismisses focus and the keyboard before handing control to onValidateClicked.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.CrossfadeProgressIndicatorOverlay
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.ThemeTokens
import welsavia.ui.SubmitState

@Composable
fun FormScaffold(
	title: String,
	isEnabled: Boolean,
	loadingState: SubmitState,
	onBackPressed: () -> Unit,
	onValidateClicked: () -> Unit,
	modifier: Modifier = Modifier,
	content: @Composable ColumnScope.() -> Unit
) {
	// The status-bar inset is applied to the outer modifier, so the header and body both start
	// below the system bar.
	Scaffold(
		modifier = modifier.statusBarsPadding(),
		topBar = {
			titleHeader(
				title = title,
				backHandler = BackHandler.Classic(onBackPressed = onBackPressed)
			)
		},
		backgroundColor = ThemeTokens.colors.backgrounds.primary
	) { paddingValues ->

		CrossfadeProgressIndicatorOverlay(
			isLoading = loadingState == SubmitState.PREPARING,
			modifier = Modifier
				.padding(paddingValues)
				.fillMaxSize()
		) {
			// BottomCenter alignment stacks the button bar, declared second, on top of the
			// scrolling fields at the bottom of the screen.
			Box(
				modifier = Modifier.fillMaxSize(),
				contentAlignment = Alignment.BottomCenter
			) {
				LoadingOverlay(isLoading = loadingState == SubmitState.SENDING) {
					// The 100.dp bottom padding lets the last field scroll clear of the button bar
					// that overlaps the column.
					Column(
						modifier = Modifier
							.fillMaxSize()
							.verticalScroll(rememberScrollState())
							.padding(start = 20.dp, end = 20.dp, bottom = 100.dp)
							.navigationBarsPadding(),
						verticalArrangement = Arrangement.spacedBy(12.dp),
						horizontalAlignment = Alignment.Start,
						content = content
					)
				}

				// The gradient runs from transparent to the screen background, so fields scrolling
				// underneath fade out behind the button.
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.background(
							brush = Brush.verticalGradient(
								listOf(Color.Transparent, ThemeTokens.colors.backgrounds.primary)
							)
						)
						.padding(20.dp),
					contentAlignment = Alignment.TopStart
				) {
					// The controller can be null, which is why hide() is called with a safe call
					// below.
					val controller = LocalSoftwareKeyboardController.current
					val focusManager = LocalFocusManager.current
					// Only the style reflects isEnabled, while the onClick handler stays the same
					// in both cases.
					DSButton(
						text = stringResource(StringResources.ResourceIds.validate),
						modifier = Modifier
							.fillMaxWidth()
							.navigationBarsPadding(),
						style = if (isEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
						size = ButtonSize.Large,
						loading = loadingState == SubmitState.SENDING,
						onClick = {
							focusManager.clearFocus()
							controller?.hide()
							onValidateClicked()
						}
					)
				}
			}
		}
	}
}
