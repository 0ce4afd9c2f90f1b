/*
 * Renders a result screen entirely from the ScreenState passed in and keeps no state of its own. A
 * full-height column is split in two. The upper block takes all leftover height and centres an
 * avatar, an optional badge, an optional title and a description. The lower block sits at the
 * bottom and holds an optional KYC notice above the main button. System back presses go to
 * onBackClick and button taps go to onButtonClick, so the caller decides what happens next.
 */
package hr.vellenex.cashflow.createtransactionresult

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.analytics.ImageSource
import app.common.isNotNullOrBlank
import app.coreui.utils.VerticalSpace
import app.text.text
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import coil.compose.AsyncImage
import app.ui.list2.Avatar
import app.ui.sizes.IconSize
import designsystem.drawables.AppDrawables
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultBaseViewModel.ScreenState

@Composable
fun CreateTransactionResultScreen(
    state: ScreenState,
    onButtonClick: () -> Unit,
    onBackClick: () -> Unit
) {
    val title = state.title
    val description = state.description

    // While this screen is in composition, BackHandler takes the system back event and calls
    // onBackClick instead of the default back handling.
    BackHandler(onBack = onBackClick)

    Column(
        modifier = Modifier
            .fillMaxSize() // Take full available height
            .background(AppTheme.colors.surface.background)
            .padding(horizontal = 20.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top, // Keep it aligned to the top
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this block whatever height the bottom column does not use. That pushes
        // the notice and button down to the bottom edge and centres the avatar and text in the
        // space above them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center, // Center contents within this block
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Avatar(
                modifier = Modifier.size(IconSize.Large.dp),
                bottomEnd = {
                    if (state.isSubIconVisible) {
                        // The badge is drawn only when isSubIconVisible is true, and it is tinted
                        // with the primary text colour.
                        Image(
                            painter = painterResource(AppDrawables.Badge),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(AppTheme.colors.text.primary)
                        )
                    }

                },
                content = {
                    when (val avatarUrl = state.avatar) {
                        is ImageSource.LocalImage -> {
                            // A local image is loaded from its resource id and a remote image is
                            // fetched asynchronously by Coil from its URL. Any other ImageSource
                            // falls into the empty else branch, leaving the avatar slot blank.
                            Image(
                                painter = painterResource(avatarUrl.resId),
                                contentDescription = null,
                            )
                        }

                        is ImageSource.RemoteImage -> {
                            AsyncImage(
                                model = avatarUrl.url,
                                contentDescription = null,
                            )
                        }

                        else -> {}
                    }
                }
            )
            // A null, empty or whitespace-only title skips both the spacer and the text, so no
            // 24dp gap is left above the description.
            if (title.isNotNullOrBlank()) {
                VerticalSpace(24.dp)
                text(
                    text = title.orEmpty(),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.headline.bold
                )
            }
            if (description.values.isNotEmpty()) {
                VerticalSpace(8.dp)
                text(
                    text = buildAnnotatedString {
                        // Segments are appended in list order, and only the bold ones are wrapped
                        // in a bold span. For example, ("Sent ", false) followed by ("10 EUR",
                        // true) gives "Sent 10 EUR" with only the amount in bold.
                        description.values.forEach { (text, isBold) ->
                            if (isBold) {
                                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                    append(text)
                                }
                            } else {
                                append(text)
                            }
                        }
                    },
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.body.medium.regular,
                    textAlign = TextAlign.Center
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When kycError is null, no notice is shown and the button stands alone. When
            // isCritical is true, the critical surface and text colours are used; otherwise the
            // warning colours are used.
            state.kycError?.let {
                val (kycBackgroundColor, kycTextColor) = when {
                    it.isCritical -> Pair(
                        AppTheme.colors.surface.critical,
                        AppTheme.colors.text.critical
                    )

                    else -> Pair(
                        AppTheme.colors.surface.warning,
                        AppTheme.colors.text.warning
                    )
                }
                text(
                    text = it.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = kycBackgroundColor,
                            shape = AppTheme.shapes.medium
                        )
                        .padding(24.dp),
                    color = kycTextColor,
                    style = AppTheme.typography.body.small.bold,
                    textAlign = TextAlign.Center,
                )
            }

            // The 16dp spacedBy gap separates the button from the notice when one is shown. The
            // bottom padding keeps the button 24dp above the system bar inset.
            DSButton(
                text = state.bottomButtonText,
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 24.dp),
                size = ButtonSize2.Large
            )
        }
    }
}
