/*
 * Formats an operation's title and relative-date texts. The title is the amount with a forced
 * positive sign, or a no-amount string for zero. The relative date counts whole days between now
 * and the origin transaction's expiration date.
 */
package app.operations2

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.Duration
import kotlin.math.absoluteValue
import util.date.toEpochMillis

object OperationTexts {

    fun operationTitle(operation: Operation, resources: Resources): String {
        return amountText(operation, resources)
    }

    private fun amountText(operation: Operation, resources: Resources): String {
        return when (operation.amount) {
            // A zero amount uses a dedicated string instead of a formatted zero.
            PriceWithCents.zero() -> resources.getString(StringResources.ResourceIds.operation_no_amount)
            else -> operation.amount.format(showPositiveSign = true)
        }
    }

    fun relativeDateText(
        operation: Operation,
        khronos: TimeSource,
        resources: Resources,
    ): String? {
        val expirationDate = operation.originTransaction.expirationDate
        // Without an expiration date no relative text is produced.
        return expirationDate?.let {
            // Subtracting the expiration epoch millis from now gives a signed gap. toDays
            // truncates and absoluteValue drops the sign, so 36 hours before or after both read as
            // 1 day.
            val start = khronos.instant().minusMillis(it.toEpochMillis())
            val ageMs = start.toEpochMilli()
            val remainingDays = Duration.ofMillis(ageMs).toDays().absoluteValue
            // A gap shorter than one full day shows the today text.
            if (remainingDays > 0)
                resources.getString(StringResources.ResourceIds.operation_relative_days, remainingDays.toString())
            else
                resources.getString(StringResources.ResourceIds.operation_relative_today)
        }
    }

}
