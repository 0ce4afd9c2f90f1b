package addbankaccount

/** The add-bank-account form's fields: the account name, the IBAN and the BIC. */
data class AddBankAccountFormData(val first: String, val second: String, val third: String)
