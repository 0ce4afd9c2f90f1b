/*
 * Models the rows of an operations list as a sealed set of row kinds, so a when over ListEntry can
 * cover every case without an else branch.
 */
package app.operations2

import androidx.annotation.ColorRes
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTag
import operation.detail.IconTint
import operation.detail.PaymentIcon

sealed class ListEntry {

    data class Header(
        val name: String?,
        val uiOperationIcon: PaymentIcon,
        val description: String,
        val smallIcon: Icon2?,
        val amount: String?,
        val amountTint: IconTint,
        val isAmountStrikeThrough: Boolean,
        val date: String?,
        val tags: List<Tag>?
    ) : ListEntry()

    data class Actions(
        val actions: List<Pair<Int, Icon2>>,
        val goRenriVexStatus: GoRenriVexStatus?
    ) : ListEntry()

    data class DescriptionUsingCtas(
        val title: String,
        val text: String?,
        val ctas: List<OperationTag.Cta>
    ) : ListEntry()

    /**
     * isShort defaults to false, so Separator() gives the non-short form.
     */
    data class Separator(val isShort: Boolean = false) : ListEntry()

    data class PendingRequest(val label: String) : ListEntry()

    /**
     * Tag does not extend ListEntry, so it only appears inside Header.tags, and its strokeColor
     * may be null.
     */
    data class Tag(
        val label: String,
        @ColorRes val textColor: Int,
        @ColorRes val strokeColor: Int?
    )

}
