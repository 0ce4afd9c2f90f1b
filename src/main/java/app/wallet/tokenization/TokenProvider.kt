/*
 * Lists the token service providers. toTokenProviderId maps each constant to an integer id, and
 * its exhaustive when must cover every constant.
 */
package app.wallet.tokenization

enum class TokenProvider {
    TOKEN_PROVIDER_MASTERCARD,
    TOKEN_PROVIDER_VISA,
    TOKEN_PROVIDER_DISCOVER,
    TOKEN_PROVIDER_EFTPOS,
    TOKEN_PROVIDER_INTERAC,
    TOKEN_PROVIDER_OBERTHUR,
    TOKEN_PROVIDER_PAYPAL,
    TOKEN_PROVIDER_JCB,
    TOKEN_PROVIDER_ELO,
    TOKEN_PROVIDER_GEMALTO,
    TOKEN_PROVIDER_MIR,
}
