/*
 * Renders a gauge line's footnote text: a main label and, when origin components are given, a
 * second row with a small disabled-tinted icon before the origin label. Each label is a list of
 * text pieces paired with a ColorVariant. CompositeFootnote maps each variant to a span style and
 * joins the pieces, in list order, into one annotated string shown by a single Text.
 */
package operation.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.text.Text

@Composable
private fun CompositeFootnote(components: List<Pair<String, ColorVariant>>) {
    // Every span starts from the footnote typography and uses its normal or medium weight,
    // depending on the variant.
    val typo = AppTheme.typography.text.footnote
    val annotatedText = buildAnnotatedString {
        components.forEach { (text, variant) ->
            val style = when (variant) {
                ColorVariant.Default -> typo.normal.toSpanStyle()
                ColorVariant.Subdued -> typo.normal.toSpanStyle().copy(color = AppTheme.colors.text.subdued)
                ColorVariant.Disabled -> typo.normal.toSpanStyle().copy(color = AppTheme.colors.text.disabled)
                ColorVariant.Medium -> typo.medium.toSpanStyle()
                ColorVariant.MediumSubdued -> typo.medium.toSpanStyle().copy(color = AppTheme.colors.text.subdued)
                ColorVariant.MediumDisabled -> typo.medium.toSpanStyle().copy(color = AppTheme.colors.text.disabled)
            }
            withStyle(style) {
                append(text)
            }
        }
    }
    
    // Spans that set no color fall back to the primary color given here. An empty list renders an
    // empty Text.
    Text(
        text = annotatedText,
        color = AppTheme.colors.text.primary,
        style = typo.normal
    )
}

@Composable
fun OperationDetailGaugeLine(
    mainLabelComponents: List<Pair<String, ColorVariant>>,
    modifier: Modifier = Modifier,
    originLabelComponents: List<Pair<String, ColorVariant>>? = null
) {
    // When originLabelComponents is null, the second row is skipped entirely and only the main
    // label is shown.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Main label
        CompositeFootnote(components = mainLabelComponents)
        
        // Origin label with icon
        originLabelComponents?.let { origin ->
            Row(
                horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The icon is decorative, so it has no content description. Its fixed 16dp size
                // and the 4dp spacing keep it top-aligned beside the origin text.
                Icon(
                    painter = Icon2.Update.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppTheme.colors.text.disabled
                )
                
                CompositeFootnote(components = origin)
            }
        }
    }
}
