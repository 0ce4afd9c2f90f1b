/*
 * Defines the closed set of navigation targets a pot screen can emit, and each case carries the
 * single payload its destination needs.
 */
package app.beneficiary

import hr.vellenex.cashflow.cashin.pot.CashinPotActivity
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.pot.Pot

sealed class PotNavigation {
    /**
     * Internal, so only code in this module can create or match this case.
     */
    internal data class GoToCashin(
        val extra: CashinPotActivity.CashinPotExtra,
    ) : PotNavigation()

    data class GoToSelectBeneficiary(
        val settings: UserSelection,
    ) : PotNavigation()

    data class GoToSpendToMate(
        val extra: CreateTransactionActivity.Extra.WithdrawExtra,
    ) : PotNavigation()

    data class GoToSelectBankAccount(
        val extra: Pot,
    ) : PotNavigation()
}
