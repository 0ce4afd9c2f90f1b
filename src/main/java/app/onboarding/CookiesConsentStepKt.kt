/*
 * Renders an onboarding step that asks the user about cookie consent and reports completion
 * through a single callback. CookiesConsentStep wires three button actions into the stateless
 * CookiesConsentContent layout. Accept and reject record a blanket choice on the ConsentManager
 * and advance right away. Settings opens the manager's preference center in a coroutine and
 * advances only when it returns CONSENT_GIVEN.
 */
package app.onboarding

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentResult
import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentUiType
import kotlinx.coroutines.launch

@Composable
fun CookiesConsentStep(
    onCookiesConsentSelected: () -> Unit,
    sdkComplianceOrchestrator: ConsentManager,
    modifier: Modifier = Modifier,
) {
    // The composition's context must itself be an AppCompatActivity, since showConsentUi needs it;
    // any other context type makes this cast throw ClassCastException.
    val activity = LocalContext.current as AppCompatActivity
    // The scope is tied to this composition, so leaving the step cancels a pending
    // preference-center call and its callback never runs.
    val coroutineScope = rememberCoroutineScope()
    // Accept and reject update the manager before calling onCookiesConsentSelected, so the choice
    // is recorded before the flow moves on.
    CookiesConsentContent(onAcceptClick = {
        sdkComplianceOrchestrator.acceptAll()
        onCookiesConsentSelected()
    },
        onRejectClick = {
            sdkComplianceOrchestrator.rejectAll()
            onCookiesConsentSelected()
        },
        onSettingsClick = {
            coroutineScope.launch {
                // This runs inside the launched coroutine, so the click handler returns at once
                // while the preference center is shown.
                val consentGiven = sdkComplianceOrchestrator.showConsentUi(
                    activity = activity,
                    uiType = ConsentUiType.PREFERENCE_CENTER,
                )

                if (consentGiven == ConsentResult.CONSENT_GIVEN) {
                    onCookiesConsentSelected()
                }
                // Any other result keeps the user on the cookies step
            }
        },
        modifier = modifier
    )
}

@Composable
private fun CookiesConsentContent(
    onAcceptClick: () -> Unit,
    onRejectClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        text(
            text = stringResource(StringResources.ResourceIds.cookiesConsentTitle),
            style = AppTheme.typography.heading().regular(),
            color = AppTheme.colors.text().primary()
        )

        text(
            text = stringResource(StringResources.ResourceIds.cookiesConsentDescription),
            style = AppTheme.typography.body().medium().regular(),
            color = AppTheme.colors.text().primary()
        )
        // The weighted spacer takes all leftover height, which pushes the three buttons to the
        // bottom while the title and description stay at the top.
        Spacer(modifier = Modifier.weight(1f))
        DSButton(
            text = stringResource(StringResources.ResourceIds.cookiesConsentAccept),
            size = ButtonSize2.Large,
            onClick = onAcceptClick,
            modifier = Modifier.fillMaxWidth()
        )
        DSButton(
            text = stringResource(StringResources.ResourceIds.cookiesConsentReject),
            size = ButtonSize2.Large,
            onClick = onRejectClick,
            modifier = Modifier.fillMaxWidth()
        )
        // Only the settings button sets ButtonStyle.Secondary; accept and reject use DSButton's
        // default style.
        DSButton(
            text = stringResource(StringResources.ResourceIds.cookiesConsentSettings),
            size = ButtonSize2.Large,
            style = ButtonStyle.Secondary,
            onClick = onSettingsClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
