/*
 * Pairs each charity organisation constant with the fixed backendId string that identifies it,
 * plus an UNKNOWN entry.
 */
package app.charity2

enum class CharityOrg(
    val backendId: String,
) {
    ACTION_CONTRE_LA_FAIM(
        backendId = "8a8f527c-442e-4ceb-8177-f42b5dd576fa",
    ),
    SECOURS_POPULAIRE(
        backendId = "a74dde4e-50e9-44ec-9f86-e6fababf8424",
    ),
    RESTOS_DU_COEUR(
        backendId = "98484223-5e23-4629-8977-71e1ffc517d8",
    ),
    UNKNOWN(
        backendId = "",
    ),
}
