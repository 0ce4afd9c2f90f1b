package app.wallet2

import kotlinx.serialization.Serializable

/** The organisation that funds a wallet: the works council (CSE) or the employer (HR). */
@Serializable
enum class WalletGroup {
    CSE,
    HR,
}
