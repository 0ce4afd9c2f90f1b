/*
 * Keeps an editable personal-data form as Compose snapshot state, seeded from a PersonalData.Full.
 * Each text field has a matching error field that stays null until isValid runs. isValid trims
 * every input in place, then sets or clears each required field's error. Because every write goes
 * through mutableStateOf, composables reading these fields recompose after editing and after
 * validation.
 */
package kyc.form

import android.content.res.Resources
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.resources2.StringResources
import java.time.LocalDate

@Stable
internal class FormState(
    data: PersonalData.Full,
    private val resources: Resources,
) {
    var lastName by mutableStateOf(data.lastName)
    var firstName by mutableStateOf(data.firstName)
    var dateOfBirth: LocalDate by mutableStateOf(data.dateOfBirth)
    /**
     * Missing optional values become empty strings, so an absent street shows as empty and fails
     * the blank check in isValid.
     */
    var street by mutableStateOf(data.street.orEmpty())
    var street2 by mutableStateOf(data.street2.orEmpty())
    var zipCode by mutableStateOf(data.zipCode.orEmpty())
    var city by mutableStateOf(data.city.orEmpty())
    var country by mutableStateOf(data.country.orEmpty())
    var fiscalCode by mutableStateOf(data.fiscalCode.orEmpty())
    var isUSPerson by mutableStateOf(data.isUSPerson)

    /**
     * A null error means the field is currently shown without a message.
     */
    var lastNameError by mutableStateOf<String?>(null)
    var firstNameError by mutableStateOf<String?>(null)
    var streetError by mutableStateOf<String?>(null)
    var zipCodeError by mutableStateOf<String?>(null)
    var cityError by mutableStateOf<String?>(null)
    var countryError by mutableStateOf<String?>(null)
    var fiscalCodeError by mutableStateOf<String?>(null)

    /**
     * Trimming writes back to the state, so the visible text changes too; "  Rome " becomes
     * "Rome".
     */
    private fun trimInputs() {
        lastName = lastName.trim()
        firstName = firstName.trim()
        street = street.trim()
        street2 = street2.trim()
        zipCode = zipCode.trim()
        city = city.trim()
        country = country.trim()
        fiscalCode = fiscalCode.trim()
    }

    // Trims the inputs and flags every blank required field; street2 is optional.
    fun isValid(): Boolean {
        trimInputs()

        // The required-field text is fetched once and shared by every flagged field.
        val errorMessage = resources.getString(StringResources.requiredField)

        lastNameError = if (lastName.isBlank()) errorMessage else null
        firstNameError = if (firstName.isBlank()) errorMessage else null
        streetError = if (street.isBlank()) errorMessage else null
        zipCodeError = if (zipCode.isBlank()) errorMessage else null
        cityError = if (city.isBlank()) errorMessage else null
        countryError = if (country.isBlank()) errorMessage else null
        fiscalCodeError = if (fiscalCode.isBlank()) errorMessage else null

        // Every call reassigns all seven errors, so errors from an earlier call are cleared.
        // dateOfBirth and isUSPerson are never checked here.
        return lastNameError == null &&
            firstNameError == null &&
            streetError == null &&
            zipCodeError == null &&
            cityError == null &&
            countryError == null &&
            fiscalCodeError == null
    }
}
