package app.text

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import designsystem.theme.AppTheme

/** The design-system text as the screens call it: [Text] with the theme's primary text colour and body style. */
@Composable
fun text(
  text: CharSequence,
  modifier: Modifier = Modifier,
  color: Color = AppTheme.colors.text.primary,
  style: TextStyle = AppTheme.typography.body.medium.regular,
  textAlign: TextAlign = TextAlign.Start,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
  minLines: Int = 1,
  softWrap: Boolean = true,
  inlineContent: Map<String, InlineTextContent> = emptyMap(),
  onTextLayout: (TextLayoutResult) -> Unit = {},
  textDecoration: TextDecoration? = null,
) = Text(
  text = text,
  modifier = modifier,
  color = color,
  style = textDecoration?.let { style.copy(textDecoration = it) } ?: style,
  textAlign = textAlign,
  overflow = overflow,
  softWrap = softWrap,
  maxLines = maxLines,
  minLines = minLines,
  inlineContent = inlineContent,
  onTextLayout = onTextLayout,
)
