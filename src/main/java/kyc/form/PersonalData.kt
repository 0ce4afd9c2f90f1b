/*
 * Models personal data in two shapes: Full requires names and a birth date with optional address
 * fields and seeds FormState, while Partial lets names and date be absent.
 */
package kyc.form

import java.time.LocalDate

sealed interface PersonalData {

    data class Full(
        val firstName: String,
        val dateOfBirth: LocalDate,
        val lastName: String,
        val street: String?,
        val street2: String?,
        val zipCode: String?,
        val city: String?,
        val country: String?,
        val fiscalCode: String?,
        val isUSPerson: Boolean,
    ) : PersonalData

    data class Partial(
        val lastName: String?,
        val firstName: String?,
        val dateOfBirth: LocalDate?,
    ) : PersonalData
}
