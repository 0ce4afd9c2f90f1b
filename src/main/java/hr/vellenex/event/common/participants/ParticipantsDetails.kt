/*
 * Shows a list of participants, with an optional segmented tab control above it, and a
 * contribution badge next to each user. The caller owns the state: the selected tab comes in
 * through screenState.indexSelected, and changes go back out through onIndexChange. The paged rows
 * come from matePaged. Each loaded row goes to ItemContributors, which makes the whole row open
 * the user's profile. It also picks a badge style from the user's contribution value.
 */
package hr.vellenex.event.common.participants

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.resources2.StringResources
import app.text.Text
import app.ui.common.clickableRipple
import app.ui.list.UserListItem
import designsystem.theme.AppTheme
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel.UserWithContribution
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel.UserWithContribution.Contribution2 as Contribution
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import segmentedcontrol.SegmentedControl

/**
 * This composable only draws what it is given and keeps no state of its own, so switching tabs has
 * no effect until the caller updates screenState.
 */
@Composable
fun ParticipantsDetailsContent(
    screenState: ParticipantsDetailsViewModel.ScreenState,
    matePaged: LazyPagingItems<UserWithContribution>,
    onProfileClicked: (DisplayableUser) -> Unit,
    onIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tab control appears only when there are two or more titles. With zero or one title,
        // only the list is drawn.
        if (screenState.tabTitles.count() > 1) {
            SegmentedControl(
                menuTitles = screenState.tabTitles.map { stringResource(it) },
                onSelectedIndexChanged = onIndexChange,
                modifier = Modifier.padding(horizontal = 20.dp),
                selectedIndex = screenState.indexSelected,
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 10.dp, bottom = 30.dp)
        ) {

            // Reading matePaged[index] also tells the Paging library which item is being accessed,
            // which can start loading the next page. A null item is a placeholder that is not
            // loaded yet, so nothing is drawn for that slot.
            items(matePaged.itemCount) { index ->
                val item = matePaged[index]
                if (item != null) {
                    ItemContributors(
                        item = item,
                        onProfileClicked = onProfileClicked
                    )
                }
            }
        }
    }
}

@Composable
private fun ItemContributors(
    item: UserWithContribution,
    onProfileClicked: (DisplayableUser) -> Unit
) {
    // The click handler passes item.user, the same object that is displayed, to onProfileClicked.
    UserListItem(
        displayableUser = item.user,
        modifier = Modifier.fillMaxWidth().clickableRipple(
            onClick = { onProfileClicked(item.user) }
        ),
    ) {
        // When contributions is null, no badge is drawn. This is different from
        // Contribution.Empty, which shows a "no contribution" label.
        item.contributions?.let { contributions ->
            val cornerRadius60 = AppTheme.shapes.large
            // The two branches share the same shape, typography and padding. Empty shows a fixed
            // localized label in the secondary colors, while Content uses the primary colors.
            when (val contribution = contributions) {
                Contribution.Empty -> {
                    Text(
                        text = stringResource(StringResources.participants_no_contribution),
                        color = AppTheme.colors.text.secondary,
                        style = AppTheme.typography.body.medium.regular,
                        modifier = Modifier
                            .background(
                                color = AppTheme.colors.background.secondary,
                                shape = cornerRadius60
                            )
                            .padding(horizontal = 6.dp)
                            .padding(bottom = 1.dp)
                    )
                }
                is Contribution.Content -> {
                    // This branch shows the contribution's own contributions string exactly as it
                    // is stored, without changing its format.
                    Text(
                        text = contribution.contributions,
                        color = AppTheme.colors.text.primary,
                        style = AppTheme.typography.body.medium.regular,
                        modifier = Modifier
                            .background(
                                color = AppTheme.colors.background.primary,
                                shape = cornerRadius60
                            )
                            .padding(horizontal = 6.dp)
                            .padding(bottom = 1.dp)
                    )
                }
            }
        }
    }
}
