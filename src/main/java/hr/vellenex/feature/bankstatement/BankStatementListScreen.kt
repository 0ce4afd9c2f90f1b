/*
 * Draws a full-screen column: a header with back, then a paged list that mixes section labels and
 * statement rows. Items come from LazyPagingItems, so the list grows as pages load. A tap on a
 * statement row hands that statement to onStatementSelected, and swipe or retry goes to onRetry.
 */
package hr.vellenex.feature.bankstatement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.bankstatement.ui.BankStatementSingletons
import app.bankstatement.ui.PagingLazyColumn
import app.navigation.back.BackHandler
import app.navigation.back.headerScaffold
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme

/** The wallet's statements under their year headers; a statement row opens its PDF through [onStatementSelected]. */
@Composable
fun BankStatementListScreen(
    statements: LazyPagingItems<BankStatementItem>,
    onStatementSelected: (BankStatementItem.Statement) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) = Column(Modifier.fillMaxSize()) {
    // Title and actions come from shared lambdas in BankStatementSingletons; only back is wired to
    // this screen's onBack.
    headerScaffold(
        title = BankStatementSingletons.textLambda,
        navigation = BackHandler.Classic(onBack),
        actions = BankStatementSingletons.headerScaffoldLambda,
    )
    // onRetry serves both the swipe-to-refresh gesture and the retry after a failed load.
    PagingLazyColumn(
        items = statements,
        onSwipeToRefreshOrRetry = onRetry,
        emptyContent = BankStatementSingletons.emptyStateLambda,
        modifier = Modifier.fillMaxSize(),
        itemContent = { item ->
            when (item) {
                is BankStatementItem.Section -> text(
                    item.text,
                    Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    color = AppTheme.colors.content.secondary,
                    style = AppTheme.typography.body.large.regular,
                )
                is BankStatementItem.Statement -> Row(
                    Modifier.fillMaxWidth().clickableRipple { onStatementSelected(item) }.padding(horizontal = 20.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The leading and trailing icons come from shared lambdas and are the same for
                    // every row; only the two texts vary.
                    BankStatementSingletons.chartLabelLambda()
                    // weight(1f) gives the texts all the width left between the leading and
                    // trailing icons, which keeps the trailing icon in the row when titles are
                    // long.
                    Column(Modifier.weight(1f)) {
                        text(item.title, color = AppTheme.colors.content.primary, style = AppTheme.typography.body.medium.regular)
                        text(item.subtitle, color = AppTheme.colors.content.secondary, style = AppTheme.typography.body.medium.regular)
                    }
                    BankStatementSingletons.iconLambda()
                }
                // LazyPagingItems yields null for a placeholder that has not loaded yet, so such a
                // slot draws nothing.
                null -> Unit
            }
        },
    )
}
