/*
 * Builds fixed lists of ItemAttachment slots for refund and bug-report requests. Each slot pairs
 * an ItemAttachmentId key with an AttachmentType, an index and a string resource paired with null.
 * The wallet variant adds or drops an IBAN slot depending on the wallet type. Each call creates a
 * new list.
 */
package requestresult

import app.resources2.StringResources
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.request.ItemAttachment

object ItemAttachmentProvider {

    /**
     * A single receipt slot at index 0, with the same id and values as the first slot of
     * walletAttachments.
     */
    fun refundAttachments(): List<ItemAttachment> {
        return listOf(
            ItemAttachment(
                ItemAttachmentId("REFUND1"),
                null,
                AttachmentType.RECEIPT_OR_BILL,
                0,
                StringResources.refundReceiptAttachment to null,
                false,
                true
            )
        )
    }

    fun walletAttachments(wallet: Wallet?): List<ItemAttachment> {
        // each attachment gets its position in the list
        return buildList {
            add(
                ItemAttachment(
                    ItemAttachmentId("REFUND1"),
                    null,
                    AttachmentType.RECEIPT_OR_BILL,
                    size,
                    StringResources.refundReceiptAttachment to null,
                    false,
                    true
                )
            )
            // A null wallet gives a null walletType, which is not MOBILITY, so the IBAN slot is
            // still included; only MOBILITY wallets skip it.
            if (wallet?.walletType != WalletType.MOBILITY) {
                add(
                    ItemAttachment(
                        ItemAttachmentId("REFUND3"),
                        null,
                        AttachmentType.IBAN,
                        size,
                        StringResources.refundIbanAttachment to null,
                        false,
                        true
                    )
                )
            }
            // Here size is 2 when the IBAN slot was added and 1 for MOBILITY wallets, so the
            // indices stay contiguous; in list order the id REFUND2 therefore comes after REFUND3.
            add(
                ItemAttachment(
                    ItemAttachmentId("REFUND2"),
                    null,
                    AttachmentType.CARD_TICKET,
                    size,
                    StringResources.refundCardTicketAttachment to null,
                    true,
                    true
                )
            )
        }
    }

    /**
     * Two slots with the same type and string resource, indexed 0 and 1, that differ only in the
     * last flag.
     */
    fun bugReportAttachments(): List<ItemAttachment> {
        return listOf(
            ItemAttachment(
                ItemAttachmentId("BUGREPORT1"),
                null,
                AttachmentType.UNKNOWN,
                0,
                StringResources.bugReportAttachment to null,
                true,
                true
            ),
            ItemAttachment(
                ItemAttachmentId("BUGREPORT2"),
                null,
                AttachmentType.UNKNOWN,
                1,
                StringResources.bugReportAttachment to null,
                true,
                false
            )
        )
    }
}
