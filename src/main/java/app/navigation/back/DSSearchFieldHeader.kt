/*
 * Builds a header with a search field in the title slot and a tappable cancel label in the actions
 * slot, using headerScaffold with no navigation control. The header keeps no text state of its
 * own: the caller supplies the current value, and edits, clears and cancels go back out through
 * the callbacks.
 */
package app.navigation.back

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import designsystem.R
import designsystem.theme.AppTheme
import input.controls.SearchField

/**
 * value goes straight to SearchField, so the caller must hold the query and update it from
 * onValueChange.
 */
@Composable
public fun searchFieldHeader(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    onClearClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Navigation is BackHandler.None, so onCancelClick is the only exit callback this header
    // offers.
    headerScaffold(
        modifier = modifier,
        title = {
            SearchField(
                value = value,
                onValueChange = onValueChange,
                placeholder = placeholder,
                modifier = Modifier.fillMaxWidth()
                    .padding(end = 8.dp),
                onClear = onClearClick,
            )
        },
        navigation = BackHandler.None,
        actions = {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp, end = 4.dp, bottom = 8.dp)
                    .fillMaxHeight()
                    .clip(AppTheme.shapes.medium)
                    .clickableRipple {
                        // The outer padding insets the ripple from the header edges, the clip
                        // limits the ripple to the medium shape, and the inner horizontal padding
                        // adds tap area around the label.
                        onCancelClick()
                    }
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the box's TopStart content alignment, so the label sits
                // centered in the tap area.
                text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.body.medium.regular
                )
            }
        },
    )
}
