/*
 * Pairs a client device id with a wallet account id, and both may be null.
 */
package samsungpay

data class SamsungWalletInfo(
    val clientDeviceId: String?,
    val clientWalletAccountId: String?
)
