/*
 * Lays out a centred column that lets the user pick one of the given ineligibility reasons for a
 * merchant: a thumb element, a title, a subtitle, then one full-width text button per reason. The
 * composable keeps no state of its own. It only hands the caller's merchant and the clicked reason
 * to onSuggestEditReasonClick, so what happens after a click is up to the caller.
 */
package feature.merchant.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import core.merchant.IneligibilityReason
import core.merchant.Merchant
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme

@Composable
public fun SuggestEditModal(
    merchant: Merchant,
    reasons: List<IneligibilityReason>,
    modifier: Modifier = Modifier,
    onSuggestEditReasonClick: (Merchant, IneligibilityReason) -> Unit
): kotlin.Unit {
    // Padding is 20dp on the left, right and bottom and none on top. navigationBarsPadding comes
    // after it, so the navigation bar inset is added on top of the 20dp bottom padding, and the
    // background is painted under both.
    Column(modifier.background(AppTheme.colors.background.tertiary).padding(20.dp, 0.dp, 20.dp, 20.dp).navigationBarsPadding(), Arrangement.Top, Alignment.CenterHorizontally) {
        DSThumb(Modifier.padding(top = 4.dp))
        text(stringResource(StringResources.suggest_edit_title), Modifier.padding(vertical = 12.dp).fillMaxWidth(), AppTheme.colors.text.primary, AppTheme.typography.title.medium, TextAlign.Center)
        text(stringResource(StringResources.suggest_edit_subtitle), Modifier.padding(0.dp, 0.dp, 0.dp, 12.dp).fillMaxWidth(), AppTheme.colors.text.primary, AppTheme.typography.body.medium.regular, TextAlign.Center)
        // One text button per reason; a click reports the merchant together with the chosen reason
        reasons.forEach { reason ->
            DSButton(stringResource(reason.stringResource), Modifier.fillMaxWidth().padding(vertical = 4.dp), ButtonStyle.Text, ButtonSize2.Large, onClick = { onSuggestEditReasonClick(merchant, reason) })
        }
    }
}
