/*
 * Lays out a full-screen donation amount form with a title header and back action, an amount entry
 * field and a confirm button. It holds no state of its own: the text and the enabled, loading and
 * error flags come from the caller, and edits, confirm clicks and back presses go back out through
 * the three callbacks.
 */
package app.talberen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.AmountContent
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
fun TalbeRenScreen(text: String, isButtonEnabled: Boolean, isLoading: Boolean, isError: Boolean, onTextChange: (String) -> Unit, onDonateClick: () -> Unit, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // Passes every argument through unchanged to the private content composable.
    TalbeRenScreenContent(text, isButtonEnabled, isLoading, isError, onTextChange, onDonateClick, onBackClick, modifier)
}


@Composable
private fun TalbeRenScreenContent(text: String, isButtonEnabled: Boolean, isLoading: Boolean, isError: Boolean, onTextChange: (String) -> Unit, onDonateClick: () -> Unit, onBackClick: () -> Unit, modifier: Modifier) {
    // The background is applied before the status bar, navigation bar and keyboard paddings, so it
    // fills the area behind the system bars while the content is inset and shrinks when the
    // keyboard is shown.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundColors().screenBackground())
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleHeader(
            title = stringResource(StringResources.ResourceIds.single_donation_title),
            backHandler = BackHandler.Classic(onBackClick)
        )

        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) lets the amount field take the height that the button leaves in this
            // column, which keeps the button below it at the bottom.
            AmountContent(
                onValueChange = onTextChange,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                detail = text,
                error = isError
            )
            
            // The button's style comes from isButtonEnabled and switches to the Disabled style
            // when it is false, while its trailing lambda calls onDonateClick.
            DSButton(
                text = stringResource(StringResources.ResourceIds.single_donation_confirm),
                modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(),
                size = ButtonSize.Large,
                style = if (isButtonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                loading = isLoading,
            ) { onDonateClick() }
        }
    }
}
