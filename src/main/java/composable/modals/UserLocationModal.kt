/*
 * Shows a form for naming a location with its address shown read-only. The add and edit entry
 * points both call one generic form and give it an item that is passed back unchanged when the
 * user confirms. The typed name is kept in local Compose state, starting from initialText. The
 * keyboard Done action or the confirm button sends the name and the item to onConfirmClick, while
 * cancel calls onCancelClick and clears the text.
 */
package composable.modals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.map.places.UserLocation
import app.places.Address2
import app.resources2.StringResources
import app.text.Text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import input.controls.InputText

/**
 * The name starts empty because no initialText is given, and the Address2 is returned with the
 * typed name on confirm.
 */
@Composable
fun AddUserLocationModal(
    address: Address2,
    onCancelClick: () -> Unit,
    onConfirmClick: (String, Address2) -> Unit
) = UserLocationModal(
    title = stringResource(StringResources.ResourceIds.user_location_add_title),
    address = address.address,
    item = address,
    onCancelClick = onCancelClick,
    onConfirmClick = onConfirmClick
)

/**
 * The field starts with the location's current name, and the same UserLocation comes back with the
 * edited name on confirm.
 */
@Composable
fun EditUserLocationModal(
    userLocation: UserLocation,
    onCancelClick: () -> Unit,
    onConfirmClick: (String, UserLocation) -> Unit
) = UserLocationModal(
    title = stringResource(StringResources.ResourceIds.user_location_edit_title),
    address = userLocation.address,
    item = userLocation,
    onCancelClick = onCancelClick,
    onConfirmClick = onConfirmClick,
    initialText = userLocation.name
)

/**
 * T only ties item to the type onConfirmClick expects, and the form reads nothing from item
 * itself.
 */
@Composable
private fun <T> UserLocationModal(
    title: String,
    address: String,
    item: T,
    onCancelClick: () -> Unit,
    onConfirmClick: (String, T) -> Unit,
    initialText: String = ""
) = Column(
    modifier = Modifier
        .background(
            color = AppTheme.colors.background.primary
        )
        .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 16.dp)
        .imePadding()
        .navigationBarsPadding(),
    verticalArrangement = Arrangement.spacedBy(18.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {

    DSThumb()

    Text(
        title,
        color = AppTheme.colors.text.primary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title.medium
    )

    // Because remember has no key, initialText is read only on first composition, so a later
    // change to it does not reset the field while this form stays composed.
    var input by remember { mutableStateOf(initialText) }
    // Pressing Done confirms with the current text but does not clear it, unlike the confirm
    // button.
    InputText(
        value = input,
        onValueChange = { input = (it) },
        label = "",
        placeholder = stringResource(StringResources.ResourceIds.user_location_name_placeholder),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            onConfirmClick(input, item)
        }),
        singleLine = true
    )

    // Read-only field showing the address
    InputText(
        value = address,
        onValueChange = {},
        label = "",
        enabled = false,
        placeholder = stringResource(StringResources.ResourceIds.user_location_address_placeholder)
    )

    // Each button has weight 1f, so the two share the row width equally after the 16.dp gap.
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The lambda is rebuilt only when onCancelClick changes, and it writes input through the
        // state delegate.
        val cancel = remember(onCancelClick) {
            {
                onCancelClick()
                // Clearing runs after the callback, so onCancelClick still sees the form as it
                // was.
                input = ""
            }
        }
        DSButton(
            text = stringResource(StringResources.ResourceIds.user_location_cancel),
            modifier = Modifier.weight(1f),
            style = ButtonStyle.Secondary,
            size = ButtonSize2.Large,
            onClick = cancel
        )

        // The callback gets the text before it is cleared, and the reset leaves an empty field if
        // the form stays on screen.
        DSButton(
            text = stringResource(StringResources.ResourceIds.user_location_confirm),
            modifier = Modifier.weight(1f),
            style = ButtonStyle.Primary,
            size = ButtonSize2.Large,
            onClick = {
                onConfirmClick(input, item)
                input = ""
            }
        )
    }
}
