/*
 * Holds the bank statement list's composable slot contents as object-level lambda values: a title,
 * an empty header row, an empty-state message, icon avatars and a trailing chevron. Each lambda is
 * built once when the object initializes, so callers reuse the same instance on every
 * recomposition.
 */
package app.bankstatement.ui

import app.text.text
import app.resources2.StringResources
import app.ui.error.ErrorEmptyState
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

internal object BankStatementSingletons {
    val textLambda: @Composable () -> Unit =
        { text(stringResource(StringResources.bank_statement_list_title), style = AppTheme.typography.heading.medium) }
    /**
     * The empty body makes this header slot render nothing.
     */
    val headerScaffoldLambda: @Composable RowScope.() -> Unit = {}
    /**
     * The empty state shows an emoji plus localized title and description text.
     */
    val emptyStateLambda: @Composable BoxScope.() -> Unit = {
        ErrorEmptyState(
            emojiIcon = "📥",
            title = stringResource(StringResources.bank_statement_list_empty_title),
            description = stringResource(StringResources.bank_statement_list_empty_message),
        )
    }
    val chartLabelLambda: @Composable () -> Unit = { IconAvatar(Icon2.Releve, IconSize.Large) }
    /**
     * The chevron is fixed at 24dp and tinted with the theme's secondary icon color; a null
     * contentDescription keeps screen readers from announcing it.
     */
    val iconLambda: @Composable () -> Unit = {
        Image(
            painter = Icon2.ChevronRight.painter(),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = AppTheme.colors.icon.secondary),
            contentDescription = null,
        )
    }
    val footerLambda: @Composable () -> Unit = { IconAvatar(Icon2.Releve, IconSize.Large) }
}
