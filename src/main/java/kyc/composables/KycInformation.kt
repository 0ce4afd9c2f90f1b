/*
 * Shows a card inviting the user into KYC onboarding, with an icon, a title, the caller's
 * description and a small button. The public overload gets a Navigator from Koin and makes the
 * click start the activity for KycOnBoarding. The private overload only lays out the card and
 * calls the onClick it receives.
 */
package kyc.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.KycOnBoarding
import app.navigation.Navigator
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as DsIcons
import org.koin.compose.koinInject

/**
 * If the caller passes no router, koinInject resolves one, so Koin must be able to provide a
 * Navigator here.
 */
@Composable
public fun KycInformation(
    description: String,
    modifier: Modifier = Modifier,
    router: Navigator = koinInject(),
) {
    // Read during composition because the click lambda runs later, outside composition, where
    // CompositionLocals cannot be read.
    val context = LocalContext.current
    KycInformation(
        description = description,
        onClick = { context.startActivity(router.intentFor(KycOnBoarding)) },
        modifier = modifier,
    )
}

@Composable
private fun KycInformation(
    description: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shapes.card()
    // The shadow and the background share one shape so their outlines match. Padding comes after
    // the background, so the 16.dp inset sits inside the coloured card.
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .shadow(
                elevation = 5.dp,
                shape = shape,
            )
            .background(color = AppTheme.colors.backgroundColors().card(), shape = shape)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has a null contentDescription, so screen readers skip it, and the tint gives it
        // the primary content colour.
        Image(
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = AppTheme.colors.contentColors().primary()),
            painter = DsIcons.UserSettings.painter(),
            contentDescription = null,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(ResourceIds.kyc_information_title),
                style = AppTheme.typography.text().title().primary(),
                color = AppTheme.colors.contentColors().primary(),
            )
            text(
                text = description,
                style = AppTheme.typography.text().body().secondary(),
                color = AppTheme.colors.contentColors().secondary(),
            )

            // The 6.dp top padding adds to the column's 2.dp spacing, so the button sits further
            // from the description than the texts sit from each other.
            DSButton(
                text = stringResource(ResourceIds.kyc_information_action),
                modifier = Modifier.padding(top = 6.dp),
                size = ButtonSize.Small,
                onClick = onClick,
            )
        }
    }
}
