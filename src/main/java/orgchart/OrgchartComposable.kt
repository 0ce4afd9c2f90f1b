/*
 * Shows one row of an org-chart style browser: a horizontal pager of collaborator cards, with a
 * connector image and a superior-count caption above every row after the first. Each card shows an
 * avatar, full name and job title, and draws a highlighted border when its item is selected. Taps
 * on a card or on its info icon go back through callbacks carrying the row and page indices or the
 * user. The caller is also told the pager's current page whenever it changes, so selection and
 * paging state live with the caller while this code only draws them.
 */
package orgchart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.components2.UserAvatar
import app.collaborators.CollaboratorGrid
import app.text.text
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import designsystem.drawables.AppDrawables as Drawables
import app.resources2.StringResources
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.userformat.formatJobTitle
import app.userformat.fullName

/**
 * Card for one user; selection comes only from the selected flag, and both tap kinds are passed
 * out as callbacks.
 */
@Composable
private fun CollaboratorCard(
    selected: Boolean,
    user: DisplayableUser,
    onDetailClick: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The border keeps a 1dp width in both states, so selecting a card changes only its color and
    // not its size.
    val borderColor = if (selected) AppTheme.colors.border.selected else AppTheme.colors.border.default
    Card(
        shape = AppTheme.shapes.medium,
        backgroundColor = AppTheme.colors.card.background,
        border = BorderStroke(1.dp, borderColor),
        modifier = modifier
    ) {
        // The whole box takes onClick, while the info icon inside has its own clickable, so a tap
        // on the icon reaches onDetailClick instead.
        Box(modifier = Modifier.clickable { onClick.invoke() }) {
            InfoButton(
                modifier = Modifier.align(Alignment.TopEnd).clickable {
                    onDetailClick.invoke()
                }
            )
            Column(
                modifier = Modifier.padding(vertical = 20.dp).align(Alignment.TopCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UserAvatar(
                    user = user,
                    size = IconSize.Large
                )
                text(
                    text = user.fullName(),
                    modifier = Modifier.padding(top = 8.dp),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.content.title,
                    textAlign = TextAlign.Center
                )
                // A null job title becomes empty text, so the card keeps its second text line and
                // its top padding.
                text(
                    text = user.formatJobTitle() ?: "",
                    modifier = Modifier.padding(top = 2.dp),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.content.body.medium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}

/**
 * The clickable area is the full 32dp box, since the caller's clickable modifier comes before
 * size, while 8dp padding leaves a 16dp drawn icon.
 */
@Composable
private fun InfoButton(modifier: Modifier = Modifier) {
    Image(
        painter = Icon2.Information.painter(),
        contentDescription = null,
        modifier = modifier
            .size(32.dp)
            .padding(8.dp),
        alignment = Alignment.Center,
        colorFilter = ColorFilter.tint(AppTheme.colors.text.secondary),
    )
}

/**
 * rowIndex is passed back unchanged in both index callbacks, so the caller can tell rows apart.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CollaboratorRow(
    rowIndex: Int,
    collaboratorRow: CollaboratorGrid.CollaboratorRow,
    onPageChanged: (row: Int, page: Int) -> Unit,
    onCollaboratorDetailClicked: (CorporateCoreUser) -> Unit,
    onCollaboratorClicked: (row: Int, page: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val cardHorizontalPadding = 8.dp
    BoxWithConstraints {
        // The page count is read through a lambda, so the pager follows the current size of
        // collaborators, and an empty list gives zero pages.
        val pagerState = rememberPagerState(pageCount = { collaboratorRow.collaborators.size })

        // With maxWidth 360dp: grow is 16dp, width is 360/2+16 = 196dp, and peek is (360-196)/2 =
        // 82dp on each side, which centers the current card and leaves part of its neighbors
        // showing.
        val grow: Dp = cardHorizontalPadding * 2
        val width: Dp = maxWidth/2+grow
        val peek = (maxWidth - width)/2
        Column(modifier = modifier.padding(bottom = 24.dp), verticalArrangement = Arrangement.Top) {
            Box(modifier = Modifier) {
                // Row 0 is the top of the chart, so it gets no connector image.
                if(rowIndex>0){
                    Image(
                        painter = painterResource(Drawables.rowConnector),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
                // Later rows pass total both as the plural quantity and as the format argument.
                // Row 0 gets empty text, which still takes its padding.
                text(
                    text = if(rowIndex>0)LocalContext.current.resources.getQuantityString(
                        StringResources.superiorCount,
                        collaboratorRow.total,
                        collaboratorRow.total
                    )else "",
                    modifier = Modifier.padding(start = 8.dp, top = 6.dp, bottom = 3.dp),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.caption.medium
                )
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = peek),
                verticalAlignment = Alignment.Top,
            ) { page ->
                val item = collaboratorRow.collaborators[page]
                // The page index can index collaborators directly because the page count is that
                // list's size.
                val collaborator = item.collaborator
                // onDetailClick passes the user itself, while onClick passes only indices and
                // leaves the change of selection to the caller.
                CollaboratorCard(
                    selected = item.isSelected,
                    user = collaborator,
                    onDetailClick = { onCollaboratorDetailClicked(collaborator) },
                    onClick = { onCollaboratorClicked(rowIndex, page) },
                    modifier = Modifier
                        .padding(horizontal = cardHorizontalPadding)
                        .width(width)
                )
            }
        }
        // snapshotFlow emits the current page first and then each distinct change, so
        // onPageChanged also fires once with the starting page.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                onPageChanged.invoke(rowIndex, page)
            }
        }
    }
}
