/*
 * Returns true when every non-optional attachment has a file; an empty list returns true.
 */
package welsavia.ui

import hr.vellenex.wallet.request.ItemAttachment

fun List<ItemAttachment>.allRequiredAreFilled(): Boolean =
    all { it.isOptional || it.file != null }
