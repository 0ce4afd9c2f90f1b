/*
 * Lists actions that are each bound to a fixed identifier string. The strings cannot be derived
 * from the enum names: CASH_IN maps to cashin and VIRTUAL_CARD_INFO to virtual-card-infos.
 */
package app.wallet3

enum class TransactionAction(val identifier: String) {
    ADD_BENEFICIARY("add-beneficiary"),
    CONTRIBUTION("contribution"),
    CASH_IN("cashin"),
    CASH_OUT("cashout"),
    WITHDRAWAL("withdrawal"),
    TRANSFER("transfer"),
    VIRTUAL_CARD_INFO("virtual-card-infos"),
    GOOGLE_PAY("google-pay"),
    ACCEPT_PAYMENT_REQUEST("accept-payment-request"),
    FILES_VAULT_ACCESS("files-vault-access"),
    UPDATE_USER_INFO("user-info"),
    CARD_ORDER("card-order"),
    CARD_PHYSICAL_CONVERSION("card-physical-conversion"),
}
