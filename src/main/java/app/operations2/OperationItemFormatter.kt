/*
 * Holds the amount text, tint, description and tag-row rules for an operation as top-level
 * functions; the public wrappers delegate to private helpers.
 */
package app.operations2

import android.content.res.Resources

import app.resources2.R
import app.util.TimeSource
import app.operations2.OperationTexts.relativeDateText

import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.PriceWithCents

import operation.detail.IconTint

// Shared formatting functions for transforming domain operation data
// into presentation values consumed by operation item builders.

fun formatOperationAmount(operation: Operation, resources: Resources): String =
    formatAmount(operation, resources)

fun createOperationTag(tag: OperationTag, resources: Resources): ListEntry =
    buildTagItem(tag, resources)

/**
 * A zero amount shows a fixed resource string. Any other amount keeps its sign, with a plus added
 * to positive values.
 */
private fun formatAmount(operation: Operation, resources: Resources): String =
    if (operation.amount == PriceWithCents.zero()) {
        resources.getString(R.string.amount_default_zero)
    } else {
        operation.amount.format(showPositiveSign = true)
    }

/**
 * The flag check runs first, so a positive amount on an unflagged operation is still DISABLED.
 * When the flag holds, zero and negative amounts both get DEFAULT.
 */
fun resolveStatus(operation: Operation): IconTint = when {
    !operation.noTransactionIsFlagged -> IconTint.DISABLED
    operation.amount.compareTo(0) > 0 -> IconTint.PRIMARY
    else -> IconTint.DEFAULT
}

/**
 * The branches are tried in priority order. An authorized operation shows pending even when it has
 * an origin transaction date, and a missing relative date gives "" instead of falling through to
 * displayType.
 */
fun formatDescription(
    operation: Operation,
    khronos: TimeSource,
    resources: Resources,
): String = when {
    operation.isAuthorized -> resources.getString(R.string.operation_status_pending)
    operation.hasOriginTransactionDate ->
        relativeDateText(operation, khronos, resources).orEmpty()
    operation.displayType != null -> operation.displayType.orEmpty()
    else -> ""
}

/**
 * The title is always the approved-transaction string; the body text and CTAs come from the tag
 * unchanged.
 */
private fun buildTagItem(tag: OperationTag, resources: Resources): ListEntry =
    ListEntry.DescriptionUsingCtas(
        title = resources.getString(R.string.operation_approved_transaction),
        text = tag.long,
        ctas = tag.ctas,
    )
