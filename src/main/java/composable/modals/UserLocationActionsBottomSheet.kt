/*
 * Renders a bottom sheet for one saved user location: a drag thumb above a horizontal list of
 * three actions, which are set as default, edit and delete. The location's isDefault and
 * isSelectable flags choose the colours of the first and last items, and decide whether those
 * items get their click callbacks or null instead. The edit item always gets its callback. The
 * column adds navigation bar padding so the items stay clear of that bar.
 */
package composable.modals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.color.contentColorFor
import app.map.places.UserLocation
import app.resources2.StringResources
import compose.list.DSHorizontalList
import compose.list.DSHorizontalListIconItem
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import designsystem.theme.ThemeTokens

@Composable
fun UserLocationActionsBottomSheet(
    userLocation: UserLocation,
    onSetDefaultClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before the padding, so the sheet colour also fills the padded
    // margins. navigationBarsPadding comes last and adds its inset space inside that coloured
    // area.
    Column(
        modifier =
            modifier
                .background(AppTheme.colors.surface.background)
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 16.dp)
                .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        DSThumb(modifier = Modifier.padding(top = 4.dp))
        DSHorizontalList(modifier = Modifier.fillMaxWidth()) {
            // A location that is already the default gets the secondary surface with primary text.
            // Any other location gets the background surface with the content colour that matches
            // it.
            val setDefaultContainerColor =
                if (userLocation.isDefault) {
                    AppTheme.colors.surface.secondary
                } else {
                    AppTheme.colors.surface.background
                }
            val setDefaultContentColor =
                if (userLocation.isDefault) {
                    AppTheme.colors.text.primary
                } else {
                    contentColorFor(setDefaultContainerColor)
                }
            // onClick is null when the location is already the default, because takeIf then gives
            // null. When the receiver is kept, let turns it into onSetDefaultClick.
            DSHorizontalListIconItem(
                icon = ThemeTokens.Icon2.Flag,
                text = stringResource(StringResources.user_location_set_default),
                onClick = takeIf { !userLocation.isDefault }?.let { onSetDefaultClick },
                backgroundColor = setDefaultContainerColor,
                iconColor = setDefaultContentColor,
                textColor = setDefaultContentColor
            )
            DSHorizontalListIconItem(
                icon = ThemeTokens.Icon2.Edit,
                text = stringResource(StringResources.user_location_edit),
                onClick = onEditClick,
                backgroundColor = AppTheme.colors.surface.background
            )
            val deleteContainerColor =
                if (userLocation.isSelectable) {
                    AppTheme.colors.surface.tint
                } else {
                    AppTheme.colors.surface.secondary
                }
            val deleteContentColor =
                if (userLocation.isSelectable) {
                    contentColorFor(AppTheme.colors.surface.tint)
                } else {
                    AppTheme.colors.text.primary
                }
            // Delete gets its callback only for selectable locations. For any other location
            // onClick is null, and the item uses the secondary surface with primary text.
            DSHorizontalListIconItem(
                icon = ThemeTokens.Icon2.Trash,
                text = stringResource(StringResources.user_location_delete),
                onClick = onDeleteClick.takeIf { userLocation.isSelectable },
                backgroundColor = deleteContainerColor,
                iconColor = deleteContentColor,
                textColor = deleteContentColor
            )
        }
    }
}
