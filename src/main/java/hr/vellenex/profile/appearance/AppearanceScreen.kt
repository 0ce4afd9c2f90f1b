/*
 * Lays out the appearance settings page from a ScreenState as a scrolling column with a title
 * header and back navigation, then the theme picker, then the app icon picker when allowed. The
 * screen keeps no state of its own. Each user action goes straight to a caller's callback, so a
 * change shows only once the caller supplies a new ScreenState.
 */
package hr.vellenex.profile.appearance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ThemeMode
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import appearance.AppIconItem
import designsystem.theme.AppTheme
import profile.appearance.composable.AppIconSelection
import profile.appearance.composable.ThemeSelection

@Composable
internal fun AppearanceScreen(
    state: AppearanceViewModel.ScreenState,
    onThemeSelected: (ThemeMode) -> Unit,
    onAutomaticToggle: (Boolean) -> Unit,
    onIconSelected: (AppIconItem) -> Unit,
    onBackPressed: () -> Unit,
    ) {
    // Only forwards every argument, in the same order, to the private ScreenContent.
    ScreenContent(state, onThemeSelected, onAutomaticToggle, onIconSelected, onBackPressed)
}

@Composable
private fun ScreenContent(
    state: AppearanceViewModel.ScreenState,
    onThemeSelected: (ThemeMode) -> Unit,
    onAutomaticToggle: (Boolean) -> Unit,
    onIconSelected: (AppIconItem) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Status bar padding comes before verticalScroll, so the inset stays outside the scrolling
    // area and does not scroll away.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.surface)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back arrow calls onBackPressed, and the actions slot gets the shared empty lambda.
        titleHeader(
            title = stringResource(StringResources.appearance_title),
            backHandler = BackHandler.Classic(onBackPressed),
            actions = AppearanceComposables.titleHeaderLambda,
        )

        // Both pickers share this padding, so they sit on the same 20 dp side margins.
        val modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
        ThemeSelection(
            availableThemes = state.availableThemes,
            selectedTheme = state.currentTheme,
            isAutomatic = state.isAutomaticTheme,
            onThemeSelected = onThemeSelected,
            onAutomaticSelected = onAutomaticToggle,
            modifier = modifier
        )

        // DefaultAppearanceViewModel sets this flag from isAdaptiveIconSupported, so where that
        // returns false the icon picker is left out.
        if (state.canChangeIcon) {
            AppIconSelection(
                appIcons = state.appIcons,
                onAppIconSelected = onIconSelected,
                modifier = modifier
            )
        }
    }
}
