/*
 * Converts a backend meal voucher to the app model, and a null daily balance stays null.
 */
package app.remote.mapping

import hr.vellenex.core.remotemodels.BackendMealVoucher
import hr.vellenex.core.remotemodels.MealVoucher
import hr.vellenex.core.remotemodels.toPriceWithCents

fun BackendMealVoucher.toMealVoucher() = MealVoucher(
    dailyBalance?.toPriceWithCents()
)
