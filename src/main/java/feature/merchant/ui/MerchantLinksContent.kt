/*
 * Renders a merchant's FAQ entries as a vertical list of tappable titles, 16dp apart, and passes
 * the tapped entry to the caller's callback. The class is itself a composable function value, so a
 * host can invoke it like any composable lambda. The merchant and the callback are fixed at
 * construction.
 */
package feature.merchant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import core.merchant.Merchant
import designsystem.theme.AppTheme

class MerchantLinksContent(
    private val merchant: Merchant,
    private val onLinkClick: (Merchant.Links.Faq) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each FAQ entry gets one title, in list order. An empty list leaves the column empty.
            merchant.links.faq.forEach { faq ->
                val text = buildAnnotatedString {
                    val style = AppTheme.typography.body().medium().regular()
                    withStyle(style = style.toParagraphStyle()) {
                        withStyle(style = style.toSpanStyle()) {
                            // This innermost span sets a fixed color, which overrides any color
                            // from the theme span around it.
                            withStyle(
                                SpanStyle(
                                    color = Color(0xFF007AFF),
                                )
                            ) {
                                append(faq.title)
                            }
                        }
                    }
                }

                // The tap offset is ignored, so a tap anywhere on the title reports the whole
                // entry.
                ClickableText(
                    text = text,
                    onClick = {
                        onLinkClick.invoke(faq)
                    },
                )
            }
        }
    }
}
