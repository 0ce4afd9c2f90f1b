package core.merchant

import designsystem.theme.Icon2

data class Wallet(
	val uuid: Uuid,
	val name: String,
	val type: Type,
	val paymentNetworks: List<String>,
	val icon: Icon2,
) {
    /**
     * Value classes keep Uuid and Type strings from being swapped by mistake.
     */
    @JvmInline
    value class Uuid(val value: String)

    @JvmInline
    value class Type(val value: String)
}

/** The name that the merchant page and places analytics use for a merchant's wallet. */
typealias Wallet2 = Wallet
