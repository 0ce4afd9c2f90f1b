/*
 * A KycSupport variant that holds an optional identifier, which toString prints as
 * SSO(identifier=...).
 */
package app.wallet3

data class SsoAction(val identifier: String?) : KycSupport() {
    override fun toString(): String = "SSO(identifier=$identifier)"
}
