/*
 * Draws the privacy settings list and sends its clicks to the caller. showScreen collects the view
 * model's PrivacyData as lifecycle-aware state that starts at null. It builds click handlers that
 * look up the matching URL and hands them to ScreenContent. ScreenContent lays out a title header
 * followed by the menu items, and only the privacy policy item is optional.
 */
package app.privacy.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.privacy.PrivacyMenuItem
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * A null onPrivacyPolicyClick hides the privacy policy item. The other three entries open their
 * URL through onUrlClick.
 */
@Composable
fun showScreen(
    viewModel: PrivacyViewModel,
    onPrivacyPolicyClick: (() -> Unit)?,
    onUrlClick: (String) -> Unit,
    onBackClick: () -> Unit
) {
    // Holds null until the first PrivacyData arrives, and collection pauses while the lifecycle is
    // below STARTED.
    val privacyUrls = viewModel.observePrivacyData().collectAsStateWithLifecycle(initialValue = null)
    // Each handler reads the state at click time. A click before the first emission, or on an
    // entry whose URL is null, does nothing.
    val onCgpsClick: () -> Unit = { readPrivacyData(privacyUrls)?.cgps?.let { onUrlClick(it) } }
    val onTouClick: () -> Unit = { readPrivacyData(privacyUrls)?.tou?.let { onUrlClick(it) } }
    val onLegalNoticeClick: () -> Unit =
        { readPrivacyData(privacyUrls)?.legalNotice?.let { onUrlClick(it) } }

    ScreenContent(
        onPrivacyPolicyClick = onPrivacyPolicyClick,
        onCgpsClick = onCgpsClick,
        onTouClick = onTouClick,
        onLegalNoticeClick = onLegalNoticeClick,
        onBackClick = onBackClick
    )
}

@Composable
private fun ScreenContent(
    onPrivacyPolicyClick: (() -> Unit)?,
    onCgpsClick: () -> Unit,
    onTouClick: () -> Unit,
    onLegalNoticeClick: () -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(AppTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val text = stringResource(StringResources.ResourceIds.privacy_settings_title)
        titleHeader(title = text, backHandler = BackHandler.Classic(onBackClick))

        // With no handler, the privacy policy item is left out entirely rather than shown
        // disabled.
        if (onPrivacyPolicyClick != null) {
            PrivacyMenuItem(
                text = stringResource(StringResources.ResourceIds.privacy_settings_privacy_policy),
                icon = Icon2.PrivacyPolicy,
                onClick = onPrivacyPolicyClick
            )
        }

        // Terms of use, CGPS and legal notice are always shown in this order, even while their
        // URLs have not yet arrived.
        PrivacyMenuItem(
            text = stringResource(StringResources.ResourceIds.privacy_settings_terms_of_use),
            icon = Icon2.Information,
            onClick = onTouClick
        )

        PrivacyMenuItem(
            text = stringResource(StringResources.ResourceIds.privacy_settings_cgps),
            icon = Icon2.Information,
            onClick = onCgpsClick
        )

        PrivacyMenuItem(
            text = stringResource(StringResources.ResourceIds.privacy_settings_legal_notice),
            icon = Icon2.Information,
            onClick = onLegalNoticeClick
        )
    }
}

/**
 * Returns the last collected value, or null before any emission.
 */
private fun readPrivacyData(state: State<PrivacyViewModel.PrivacyData?>): PrivacyViewModel.PrivacyData? {
    return state.value
}
