/*
 * Builds a stateless top-up settings screen from the values it is given. It shows a title header
 * with back handling, an optional critical warning, and two form fields for the card and the
 * overrun limit. Below them sit an informational banner with a learn-more action, and save and
 * disable buttons pinned to the bottom. The caller holds all state and receives every interaction
 * through the callbacks, so each recomposition simply reflects the latest parameters.
 */
package card.topup.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.text.Text
import cta.ButtonSize
import cta.ButtonStyle
import cta.Cta
import cta.DSButton
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.compose.utils.banner
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents
import input.controls.FormTextField
import app.resources2.StringResources as Strings

/**
 * Trailing content shared by both form fields, drawn in the accent text colour with the
 * labelMedium style.
 */
@Composable
private fun EditMention() {
    Text(stringResource(Strings.COMPOSITION_LOCAL_PROVIDED_PARAM), color = AppTheme.colors.textAccent, style = AppTheme.typography.labelMedium)
}

/**
 * A null value means the card is still loading; a null warning hides the critical banner.
 * saveVisible shows or hides the save button, while isSaveLoading is handed straight to that
 * button.
 */
@Composable
fun TopupConfigurationScreenContent(
    value: String?,
    warning: String?,
    price: PriceWithCents?,
    isSaveLoading: Boolean,
    saveVisible: Boolean,
    onBackPressed: () -> Unit,
    onCardClicked: () -> Unit,
    onOverrunLimitClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onDisableClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    modifier: Modifier = Modifier
) {


    // Fills the screen and pads for the system bars, so neither the header nor the bottom buttons
    // sit under the status or navigation bars.
    Column(
        modifier
            .background(AppTheme.colors.backgroundPrimary)
            .fillMaxSize()
            .systemBarsPadding(),
        Arrangement.Top,
        Alignment.Start
    ) {
        titleHeader(stringResource(Strings.STRING_RESOURCE), backHandler = BackHandler.Classic(onBackPressed))



        // The two inner columns overlap inside this Box. One is aligned to the top and the other
        // to the bottom, so the buttons stay at the bottom edge whatever the height of the
        // content, all within the 20dp padding.
        Box(
            Modifier.fillMaxSize().padding(20.dp),
            Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxWidth().align(Alignment.TopCenter),
                Arrangement.spacedBy(12.dp),
                Alignment.Start
            ) {
                // The banner text is the caller's warning under a fixed title, shown only when
                // warning is non-null.
                if (warning != null) {
                    infoText(
                        title = stringResource(Strings.PARENT_NAVIGATION_CONTAINER), description = warning,
                        bannerStyle = BannerStyle.CRITICAL
                    )
                }
                // While value is null the field shows an empty string with a spinner; once a value
                // arrives the spinner is swapped for the edit label.
                FormTextField(
                    value ?: "",
                    stringResource(Strings.FORM_TEXT_FIELD_LABEL), "", onCardClicked
                ) {
                    // Spinner until the card value is loaded
                    if (value == null) {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    } else {
                        EditMention()
                    }
                }
                // A null price shows an empty field, but unlike the card field it shows no
                // spinner, only the edit label.
                FormTextField(
                    price?.format() ?: "",
                    stringResource(Strings.ABSTRACT_LAZY_LIST_SCROLL_TRIGGER),
                    "",
                    onOverrunLimitClicked
                ) {
                    EditMention()
                }

                // Held in one local so the banner and both of its texts take their colours from
                // the same style.
                val bannerVisual = BannerStyle.INFO

                banner(
                    bannerStyle = bannerVisual, cta = Cta(stringResource(Strings.FOOTER_INFORMATIONS), onClick = onLearnMoreClicked)
                ) {
                    Text(stringResource(Strings.MANIFEST_FACTORY), color = bannerVisual.contentColor(), style = AppTheme.typography.titleSmall)
                    Text(
                        stringResource(Strings.MENTION_DESCRIPTION), color = bannerVisual.contentColor(),
                        style = AppTheme.typography.bodySmall
                    )
                }

            }

            Column(
                Modifier.align(Alignment.BottomCenter),
                Arrangement.spacedBy(8.dp), Alignment.Start
            ) {


                // The button fades in when shown but has no exit transition, so it disappears at
                // once when saveVisible becomes false.
                AnimatedVisibility(saveVisible, enter = fadeIn(), exit = ExitTransition.None) {
                    DSButton(
                        stringResource(Strings.EDIT_SCREEN_TAB), Modifier.fillMaxWidth(),
                        ButtonStyle.Primary,
                        ButtonSize.Large, isSaveLoading, onClick = onSaveClicked
                    )
                }

                // The disable button is always present, whatever saveVisible and isSaveLoading
                // are.
                DSButton(
                    stringResource(Strings.BadgePresentation),
                    Modifier.fillMaxWidth(),
                    ButtonStyle.Secondary, ButtonSize.Large,
                    onClick = onDisableClicked
                )


            }
        }

    }

}
