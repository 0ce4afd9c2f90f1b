/*
 * Draws one list row. DefaultListItem hands its selection state and optional leading and trailing
 * slots to ListItemScaffold, which builds a full-width padded Row. That Row holds a fixed-width
 * leading box, a weighted column and a trailing box. DefaultListItem fills the column with a title
 * and an optional subtitle, and both get the placeholder modifier while loading is true.
 */
package compose.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme

@Composable
public fun DefaultListItem(
  title: AnnotatedString,
  modifier: Modifier = Modifier,
  subtitle: AnnotatedString? = null,
  selected: Boolean = false,
  customColors: Boolean = true,
  titleColor: Color = AppTheme.colors.text.primary,
  subtitleColor: Color = AppTheme.colors.text.secondary,
  subtitleMaxLines: Int = 1,
  loading: Boolean = false,
  leading: (@Composable () -> Unit)? = null,
  trailing: (@Composable () -> Unit)? = null,
) {
  ListItemScaffold(
    modifier = modifier,
    selected = selected,
    leading = leading,
    trailing = trailing,
  ) {
    // The title gets two lines when there is no subtitle to show, null or blank, and one line
    // otherwise. Setting customColors to false replaces both text colors with the theme's disabled
    // color.
    text(
      text = title,
      modifier = Modifier
        .fillMaxWidth()
        .defaultPlaceholder(loading),
      color = if (customColors) titleColor else AppTheme.colors.text.disabled,
      style = AppTheme.typography.body.large.regular,
      overflow = TextOverflow.Ellipsis,
      maxLines = if (subtitle == null || subtitle.isBlank()) 2 else 1,
    )
    subtitle?.let {
      // A blank subtitle is not drawn at all, which matches the title's two-line case above.
      if (it.isNotBlank()) {
        text(
          text = it,
          modifier = Modifier
            .defaultPlaceholder(loading)
            .padding(top = 2.dp),
          color = if (customColors) subtitleColor else AppTheme.colors.text.disabled,
          style = AppTheme.typography.body.small.strong,
          overflow = TextOverflow.Ellipsis,
          maxLines = subtitleMaxLines,
        )
      }
    }
  }
}

@Composable
private fun ListItemScaffold(
  modifier: Modifier = Modifier,
  selected: Boolean = false,
  leading: (@Composable () -> Unit)? = null,
  trailing: (@Composable () -> Unit)? = null,
  content: @Composable ColumnScope.() -> Unit,
) {
  Row(
    modifier = modifier
      .fillMaxWidth()
      .background(
        when {
          selected -> AppTheme.colors.background.selected
          else -> AppTheme.colors.background.primary
        }
      )
      .padding(horizontal = 20.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The leading slot is always IconSize wide and centered, so rows with leading content line up
    // their text even when their icons differ in size.
    leading?.let { Box(modifier = Modifier.width(IconSize), contentAlignment = Alignment.Center) { it() } }

    // With weight(1f), the column takes whatever width is left after the leading box, the trailing
    // box and the 16.dp gaps.
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.SpaceEvenly,
      horizontalAlignment = Alignment.Start,
      content = content,
    )

    trailing?.let { Box(contentAlignment = Alignment.Center) { it() } }
  }
}

private val IconSize = 56.dp
