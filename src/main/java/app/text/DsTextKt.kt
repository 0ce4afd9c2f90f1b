/*
 * Shows design-system text: any CharSequence is turned into an AnnotatedString, then passed with
 * every styling and layout argument to Material 3 Text, with theme colour and body style as
 * defaults.
 */
package app.text

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import designsystem.theme.AppTheme

/**
 * Design-system text that accepts plain or annotated text and forwards it to the Material 3 [Text].
 */
@Composable
fun Text(
  text: CharSequence,
  modifier: Modifier = Modifier,
  color: Color = AppTheme.colors.text.primary,
  style: TextStyle = AppTheme.typography.text.body.regular,
  textAlign: TextAlign = TextAlign.Start,
  letterSpacing: TextUnit = TextUnit.Unspecified,
  decoration: TextDecoration? = null,
  lineHeight: TextUnit = TextUnit.Unspecified,
  overflow: TextOverflow = TextOverflow.Clip,
  softWrap: Boolean = true,
  maxLines: Int = Int.MAX_VALUE,
  minLines: Int = 1,
  inlineContent: Map<String, InlineTextContent> = emptyMap(),
  onTextLayout: (TextLayoutResult) -> Unit = {},
) {
  // Annotated input is passed through unchanged, so its spans and any inline-content placeholders
  // survive.
  val annotated = if (text is AnnotatedString) {
    text
  } else {
    // Plain input such as a String or StringBuilder is copied into an AnnotatedString with no
    // spans.
    buildAnnotatedString { append(text) }
  }
  // Only Material 3 Text has a textDecoration parameter, so this call resolves there rather than
  // back into this function; here that argument is named decoration.
  Text(
    text = annotated,
    modifier = modifier,
    color = color,
    style = style,
    textAlign = textAlign,
    letterSpacing = letterSpacing,
    textDecoration = decoration,
    lineHeight = lineHeight,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLines,
    minLines = minLines,
    inlineContent = inlineContent,
    onTextLayout = onTextLayout,
  )
}
