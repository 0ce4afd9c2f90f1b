/*
 * Lays out the form for a gathering as one vertical column of inputs: name, address, website,
 * description, date, a privacy toggle and capacity. The composable holds no state of its own.
 * Every shown value and error comes in as a parameter, and every edit or tap goes out through a
 * method on the EventFormListener. The caller must feed updated values back in for the fields to
 * change. Fields appear in the order they are declared, with 6dp between each.
 */
package event.gathering.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import input.controls.DSInput
import input.controls.FormTextField
import input.controls.InputKind
import input.controls.Toggle

/**
 * isEnabled is passed only to the privacy Toggle. The text inputs take no enabled flag here, so
 * they stay editable whatever its value.
 */
@Composable
fun FormContent(
    name: String,
    description: String,
    website: String,
    websiteError: String?,
    capacity: String,
    capacityError: String?,
    address: String,
    date: String,
    isPrivate: Boolean,
    isEnabled: Boolean,
    gatheringFormUpdateHandler: EventFormListener,
    modifier: Modifier = Modifier
) {
    // The background comes before the padding in the modifier chain, so it also fills the 20dp
    // sides and the 60dp bottom gap.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary)
            .padding(horizontal = 20.dp)
            .padding(bottom = 60.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DSInput(
            value = name,
            label = stringResource(ResourceIds.gathering_name_label),
            placeholder = stringResource(ResourceIds.gathering_name_placeholder),
            onValueChange = gatheringFormUpdateHandler::setName,
            kind = InputKind.SingleLine
        )

        // Address is not typed here. Tapping opens another input through the listener's onAddressClick, and the
        // label string doubles as the placeholder.
        FormTextField(
            value = address,
            label = stringResource(ResourceIds.gathering_address_label),
            placeholder = stringResource(ResourceIds.gathering_address_label),
            onClick = gatheringFormUpdateHandler::onAddressClick
        )

        // websiteError is shown as the field's supportingText. Any checking of the website text
        // happens in the caller, not here.
        DSInput(
            value = website,
            label = stringResource(ResourceIds.gathering_website_label),
            placeholder = stringResource(ResourceIds.gathering_website_placeholder),
            onValueChange = gatheringFormUpdateHandler::setWebsite,
            supportingText = websiteError,
            kind = InputKind.SingleLine,
        )

        // No kind is passed, so this input uses DSInput's default, unlike the SingleLine name,
        // website and capacity inputs.
        DSInput(
            value = description,
            label = stringResource(ResourceIds.gathering_description_label),
            placeholder = stringResource(ResourceIds.gathering_description_placeholder),
            onValueChange = gatheringFormUpdateHandler::setDescription,
        )

        // Same pattern as address: the date is chosen elsewhere via the listener's onDateClick.
        FormTextField(
            value = date,
            label = stringResource(ResourceIds.gathering_date_label),
            placeholder = stringResource(ResourceIds.gathering_date_label),
            onClick = gatheringFormUpdateHandler::onDateClick
        )

        // The description follows the current value, so isPrivate true shows the private text and
        // false shows the public text. It changes with each recomposition after setPrivate.
        val toggleDescriptionResource =
            if (isPrivate) ResourceIds.gathering_private_description else ResourceIds.gathering_public_description
        val toggleDescription = stringResource(toggleDescriptionResource)
        Toggle(
            checked = isPrivate,
            label = stringResource(ResourceIds.gathering_privacy_label),
            onCheckedChange = gatheringFormUpdateHandler::setPrivate,
            description = toggleDescription,
            enabled = isEnabled
        )

        // KeyboardOptions.Default.copy keeps the other default options and only switches the
        // keyboard type. That type asks for a number keyboard but does not stop other text, so
        // validation is left to the caller, which reports it through capacityError.
        DSInput(
            value = capacity,
            label = stringResource(ResourceIds.capacity_label),
            placeholder = stringResource(ResourceIds.capacity_placeholder),
            onValueChange = gatheringFormUpdateHandler::setCapacity,
            supportingText = capacityError,
            kind = InputKind.SingleLine,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
            ),
        )
    }
}
