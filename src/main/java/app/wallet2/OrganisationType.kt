/*
 * Enumerates two organisation kinds, CSE and HR, with no extra data.
 */
package app.wallet2

enum class OrganisationType {
    CSE,
    HR,
}
