/*
 * Compose screens that collect a person's identity and address data, picking a short or a long
 * form depending on which PersonalData variant arrives. The entry composable routes Partial data
 * to a form that keeps its three values in local state, and Full data to a form whose fields read
 * and write a FormState created once and remembered. In the long form, each input writes straight
 * into FormState and clears its own error when it gains focus, and submitting sends a
 * PersonalData.Full snapshot only when FormState.isValid() passes. The date of birth is chosen
 * through a shared picker field, and isLoading turns off editing while the buttons show their
 * loading state.
 */
package kyc.form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import ui.datepicker.DatePicker
import designsystem.compose.utils.DSDropdownMenu
import input.controls.FormTextField
import input.controls.InputText
import app.resources2.StringResources.ResourceIds
import segmentedcontrol.SegmentedControl
import app.text.text
import designsystem.theme.AppTheme
import app.util.DateFormatProvider
import java.time.LocalDate
import java.util.Locale
import java.util.SortedMap

/**
 * Every free-text field here is cut to its first 100 characters before being stored, so a
 * 150-character paste keeps only 100. Error text shown under a field comes from the matching
 * FormState error property.
 */
@Composable
private fun FullKycForm(
    formState: FormState,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onValidate: (PersonalData.Full) -> Unit
) {
    // Country codes mapped to display names, sorted by code length, then alphabetically
    val countries: SortedMap<String, String> = remember {
        // The country list is built only once, when this composable first enters composition,
        // because remember has no key; a locale change later will not rebuild it.
        Locale.getISOCountries()
            .map {
                // Pairing the default language with each country code makes displayCountry come
                // out in the user's language rather than the country's own.
                Locale(Locale.getDefault().language, it)
            }
            .associate {
                // The key is the ISO code and the value is its display name; since getISOCountries
                // returns two-letter codes, the length-then-alphabetical ordering ends up
                // alphabetical by code.
                it.country to it.displayCountry
            }
            .toSortedMap(
                compareBy<String> { it.length }
                    .thenBy { it })
    }

    // Scroll is applied before padding, so the 20dp padding sits inside the scrolling content and
    // scrolls with it.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title and subtitle use the same resources as the partial form, so both variants
        // share one heading.
        text(
            text = stringResource(ResourceIds.title),
            modifier = Modifier,
            textAlign = TextAlign.Start,
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.heading.large
        )
        // The subtitle uses the secondary content colour to set it apart from the primary-coloured
        // title above.
        text(
            text = stringResource(ResourceIds.subtitle),
            textAlign = TextAlign.Start,
            color = AppTheme.colors.content.secondary,
            style = AppTheme.typography.body.large.strong
        )

        // Last name
        InputText(
            value = formState.lastName,
            label = stringResource(ResourceIds.lastNameLabel),
            onValueChange = remember(formState) { { it: String -> formState.lastName = it.take(100) } },
            modifier = Modifier.onFocusChanged { with(formState) { if (it.hasFocus) lastNameError = null } },
            placeholder = "",
            supportingText = formState.lastNameError,
            isError = formState.lastNameError != null,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )

        // First name
        InputText(
            value = formState.firstName,
            label = stringResource(ResourceIds.firstNameLabel),
            onValueChange = remember(formState) { { it: String -> formState.firstName = it.take(100) } },
            modifier = Modifier.onFocusChanged { with(formState) { if (it.hasFocus) formState.firstNameError = null } },
            placeholder = "",
            supportingText = formState.firstNameError,
            isError = formState.firstNameError != null,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        )

        // The date has no error state in this form; its value can only be set through the picker,
        // and it is never cleared.
        DateOfBirthField(formState.dateOfBirth, !isLoading) {
            // Writing straight into FormState makes the field redraw with the newly formatted date
            // on the next recomposition.
            formState.dateOfBirth = it
        }

        // Street
        InputText(
            value = formState.street,
            label = stringResource(ResourceIds.streetLabel),
            onValueChange = remember(formState) { { it: String -> formState.street = it.take(100) } },
            modifier = Modifier.onFocusChanged { with(formState) { if (it.hasFocus) formState.streetError = null } },
            placeholder = "",
            supportingText = formState.streetError,
            isError = formState.streetError != null,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )

        // Street 2
        InputText(
            value = formState.street2,
            label = stringResource(ResourceIds.street2Label),
            onValueChange = remember(formState) { { it: String -> formState.street2 = it.take(100) } },
            placeholder = "",
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
        // ZIP Code
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The ZIP field gets a fixed 120dp width; the city field is placed after it in the
            // same row.
            InputText(
                value = formState.zipCode,
                label = stringResource(ResourceIds.zipCodeLabel),
                onValueChange = remember(formState) { { it: String -> formState.zipCode = it.take(100) } },
                modifier = Modifier
                    .width(120.dp)
                    .onFocusChanged { with(formState) { if (it.hasFocus) formState.zipCodeError = null } },
                placeholder = "",
                supportingText = formState.zipCodeError,
                isError = formState.zipCodeError != null,
                enabled = !isLoading,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            )

            // City follows the same pattern as the other inputs: cut to 100 characters, error
            // cleared on focus.
            InputText(
                value = formState.city,
                label = stringResource(ResourceIds.cityLabel),
                onValueChange = remember(formState) { { it: String -> formState.city = it.take(100) } },
                modifier = Modifier.onFocusChanged {
                    // The error is cleared only when the field gains focus; losing focus leaves
                    // whatever error FormState holds.
                    with(formState) {
                        // Clearing here means an error shown after a failed submit disappears as
                        // soon as the user returns to correct it.
                        if (it.hasFocus) formState.cityError = null
                    }
                },
                placeholder = "",
                supportingText = formState.cityError,
                isError = formState.cityError != null,
                enabled = !isLoading,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            )
        }
        // The items are country codes, and itemToText turns each one into its localized name,
        // showing an empty label if a code is missing from the map.
        DSDropdownMenu(
            label = stringResource(ResourceIds.countryLabel),
            placeholder = "",
             items = countries.keys.toList(),
            selectedItem = formState.country,
            itemToText = { countries[it] ?: "" },
            onItemSelected = remember(formState) {
                {
                    // Country is stored before fiscalCode is overwritten, so every country change
                    // replaces any fiscal-code choice made earlier.
                    formState.country = it
                    // Selecting a country also preselects it in the second dropdown
                    formState.fiscalCode = it
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading
        )

        // This dropdown only updates fiscalCode, so a different choice here survives until the
        // country changes again.
        DSDropdownMenu(
            label = stringResource(ResourceIds.fiscalCodeLabel),
            placeholder = "",
            items = countries.keys.toList(),
            selectedItem = formState.fiscalCode,
            itemToText = { countries[it] ?: "" },
            onItemSelected = remember(formState) { { formState.fiscalCode = it } },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading
        )
        // US Person selection
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.padding(vertical = 12.dp)
        ) {
            // weight(1f) gives the title and description all the row width left over beside the
            // fixed 100dp segmented control.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The US-person heading sits above its description in this column.
                text(
                    text = stringResource(ResourceIds.usPersonTitle),
                    color = AppTheme.colors.content.primary,
                    style = AppTheme.typography.heading.small,
                )

                // The description text wraps within the weighted column instead of pushing the
                // control out of the row.
                text(
                    text = stringResource(ResourceIds.usPersonDescription),
                    color = AppTheme.colors.content.secondary,
                    style = AppTheme.typography.body.small.strong,
                )
            }

            // Index 0 is the first label (yes) and maps to isUSPerson = true. Both onSelectedIndexChanged
            // and selectedIndex depend on this order, so reordering the labels means changing
            // both.
            SegmentedControl(
                menuTitles = listOf(
                    stringResource(ResourceIds.yesOption),
                    stringResource(ResourceIds.noOption)
                ),
                onSelectedIndexChanged = remember(formState) { { it: Int -> formState.isUSPerson = it == 0 } },
                modifier = Modifier.size(width = 100.dp, height = 32.dp),
                selectedIndex = if (formState.isUSPerson) 0 else 1,
                enabled = !isLoading,
            )
        }

        // This text comes after the US-person row and just before the submit button.
        text(
            text = stringResource(ResourceIds.addressTitle),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.body.small.regular,
        )

        // The click lambda is remembered with formState and onValidate as keys, so a new
        // onValidate from the caller replaces the old callback.
        DSButton(
            text = stringResource(ResourceIds.submitButton),
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize2.Large,
            loading = isLoading,
            onClick = remember(formState, onValidate) {
                {
                    // When isValid() returns false nothing is sent, and the user sees only what
                    // FormState exposes through its error properties.
                    if (formState.isValid()) {
                        // The snapshot copies the current FormState values, with the country and
                        // fiscal code passed as the selected codes, not their display names.
                        onValidate(
                            PersonalData.Full(
                                firstName = formState.firstName,
                                dateOfBirth = formState.dateOfBirth,
                                lastName = formState.lastName,
                                street = formState.street,
                                street2 = formState.street2,
                                zipCode = formState.zipCode,
                                city = formState.city,
                                country = formState.country,
                                fiscalCode = formState.fiscalCode,
                                isUSPerson = formState.isUSPerson,
                            )
                        )
                    }
                }
            }
        )
    }
}

/**
 * Unlike the long form, this form has no error messages and no length limit on its names;
 * readiness is shown only through the button style.
 */
@Composable
private fun PartialKycForm(
    data: PersonalData.Partial,
    onValidate: (PersonalData.Partial) -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {

    // The initial values come from data only on the first composition, with null becoming an empty
    // string; later changes to data are not picked up.
    val lastName = remember { mutableStateOf(data.lastName ?: "") }
    val firstName = remember { mutableStateOf(data.firstName ?: "") }
    // The type is given explicitly so the state can hold null until a date is picked.
    val dateOfBirth = remember { mutableStateOf<LocalDate?>(data.dateOfBirth) }
    // derivedStateOf recomputes only when one of the three states changes; for example, lastName
    // "Doe", an empty firstName and a chosen date give false.
    val isValid by remember { derivedStateOf { lastName.value.isNotEmpty() && firstName.value.isNotEmpty() && dateOfBirth.value != null } }

    // Spacing is 8dp here against 16dp in the long form, and the extra gaps come from the
    // individual top paddings.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Same title resource as the long form.
        text(
            text = stringResource(ResourceIds.title),
            modifier = Modifier,
            textAlign = TextAlign.Start,
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.heading.large
        )
        // The top padding adds to the column spacing, giving 16dp between title and subtitle.
        text(
            text = stringResource(ResourceIds.subtitle),
            textAlign = TextAlign.Start,
            color = AppTheme.colors.content.secondary,
            style = AppTheme.typography.body.large.strong,
            modifier = Modifier.padding(top = 8.dp)
        )

        // Each callback writes the raw input into local state, so nothing is trimmed or truncated.
        LastNameField(lastName.value, !isLoading) { lastName.value = it }
        FirstNameField(firstName.value, !isLoading) { firstName.value = it }
        // The date field is enabled under the same condition as the name fields.
        DateOfBirthField(dateOfBirth.value, !isLoading) { dateOfBirth.value = it }

        // Only the style depends on isValid; onClick itself calls onValidate without checking it,
        // and may pass a null dateOfBirth.
        DSButton(
            text = stringResource(ResourceIds.submitButton),
            style = if (isValid) ButtonStyle.Primary else ButtonStyle.Disabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            size = ButtonSize2.Large,
            onClick = { onValidate(PersonalData.Partial(lastName.value, firstName.value, dateOfBirth.value)) },
            loading = isLoading
        )
    }
}

/**
 * This is the public entry point; the runtime type of data alone decides which form is shown.
 */
@Composable
fun KycForm(
    data: PersonalData,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onValidate: (PersonalData) -> Unit,
) {
    // The when has no else branch, so it needs Partial and Full to cover every PersonalData case.
    when (data) {
        is PersonalData.Partial -> PartialKycForm(data, onValidate, isLoading, modifier)
        is PersonalData.Full -> {
            // The resources are handed to FormState when it is created; they are not read again
            // later.
            val resources = LocalContext.current.resources
            // FormState is built from the first Full data seen and is not rebuilt for later data,
            // because remember has no key; switching to Partial drops it.
            val formState = remember { FormState(data, resources) }
            // The same formState instance is passed on each recomposition, so field edits survive
            // recomposition.
            FullKycForm(
                formState = formState,
                isLoading = isLoading,
                modifier = modifier,
                onValidate = onValidate
            )
        }
    }
}

/**
 * The field itself is not typed into; tapping it opens a date picker, and the formatted date is
 * shown as its value.
 */
@Composable
private fun DateOfBirthField(date: LocalDate?, enabled: Boolean, onDateSelected: (LocalDate) -> Unit) {
    // Picker visibility is local to this field, so each use of the field controls its own picker.
    var showPicker by remember { mutableStateOf(false) }
    // The formatter is created once with the locale current at first composition.
    val dateFormatter = remember {
        DateFormatProvider.create(Locale.getDefault()).fullDate
    }
    // With no date yet, the field shows an empty string.
    val dateText = if (date != null) {
        dateFormatter.format(date)
    } else {
        ""
    }
    // onClick only sets showPicker; the visible text is derived from date, not from any typed
    // input.
    FormTextField(
        value = dateText,
        label = stringResource(ResourceIds.dateOfBirthLabel),
        placeholder = "",
        onClick = { showPicker = true },
        trailingIcon = contentLambda,
        enabled = enabled
    )

    // AnimatedVisibility animates the picker in and out rather than adding or removing it
    // abruptly.
    AnimatedVisibility(visible = showPicker) {
        // The earliest selectable date is 100 years before today, and the latest is today.
        val min = LocalDate.now().minusYears(100)
        val max = LocalDate.now()
        // The wrapper is remembered with onDateSelected as its key, so a new callback from the
        // caller is used for the next selection.
        DatePicker(min, max, date, remember(onDateSelected) {
            {
                // The selected date is reported first and the picker is hidden afterwards.
                onDateSelected(it)
                // The picker closes only through this callback, that is, after a date has been
                // picked.
                showPicker = false
            }
        })
    }
}


/**
 * ImeAction.Done suits this field, which follows the last-name field and is the final text input
 * in the partial form.
 */
@Composable
private fun FirstNameField(value: String, enabled: Boolean, onValueChange: (String) -> Unit) {
    InputText(
        value = value,
        label = stringResource(ResourceIds.firstNameLabel),
        placeholder = "",
        enabled = enabled,
        onValueChange = onValueChange,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    )
}

/**
 * ImeAction.Next moves focus on toward the first-name field that follows.
 */
@Composable
private fun LastNameField(value: String, enabled: Boolean, onValueChange: (String) -> Unit) {
    // The 24dp top padding adds extra space between the subtitle and the first input.
    InputText(
        value = value,
        label = stringResource(ResourceIds.lastNameLabel),
        placeholder = "",
        enabled = enabled,
        onValueChange = onValueChange,
        modifier = Modifier.padding(top = 24.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
    )
}
