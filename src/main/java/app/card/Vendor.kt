package app.card

/**
 * Card issuer of a smart card, as VendorSerializer reads it from the API.
 */
enum class Vendor {
    Treezor,
    TreezorConnect,
    Monext,
    Enfuce,
    Unknown,
}
