/*
 * Builds the screen's toolbar title as an ordered list of text pieces, each tagged with a display
 * style. formatLabels returns one bold default title for non-P2P sources and delegates P2P sources
 * to buildLabels. For P2P it adds a subdued send or ask title followed by the bold beneficiary
 * name.
 */
package hr.vellenex.cashflow.createtransaction

import android.content.res.Resources
import app.resources2.StringResources
import app.userformat.fullName

class TransactionLabelFormatter(private val resources: Resources) {

    /**
     * Subdued marks the action word and Bold marks the emphasised name or default title.
     */
    enum class TextStyle2 { Subdued, Bold }

    private fun buildLabels(
        state: CreateTransactionViewModel2.TransactionSource.P2P,
        beneficiary: CreateTransactionActivity.BeneficiaryExtra
    ): List<Pair<String, TextStyle2>> {
        val list = mutableListOf<Pair<String,TextStyle2>>()
        // P2P types other than SEND and ASK add no title piece, so the list then holds only the
        // name piece.
        when (state.selectedType) {
            CreateTransactionActivity.P2PType.SEND -> list.add(Pair(resources.getString(StringResources.p2pSendTitle), TextStyle2.Subdued))
            CreateTransactionActivity.P2PType.ASK -> list.add(Pair(resources.getString(StringResources.p2pAskTitle), TextStyle2.Subdued))
            else -> {}
        }

        // A beneficiary that is not a MateExtra, or has no mate, yields an empty label, so the
        // result still ends with a bold piece holding just a space.
        val beneficiaryLabel = (beneficiary as? CreateTransactionActivity.BeneficiaryExtra.MateExtra)?.mate?.fullName() ?: ""

        // The leading space keeps the name apart from the title when the pieces are joined.
        list.add(Pair(" $beneficiaryLabel", TextStyle2.Bold))
        return list
    }

    fun formatLabels(
        state: CreateTransactionViewModel2.TransactionSource,
        beneficiary: CreateTransactionActivity.BeneficiaryExtra
    ): List<Pair<String, TextStyle2>> {

        // For example, a P2P source with SEND and a mate gives two pieces, the subdued send title
        // and the bold space-prefixed full name, while an Other source gives one bold default
        // title.
        return if (state is CreateTransactionViewModel2.TransactionSource.P2P)
            buildLabels(state, beneficiary)
        else
            listOf(Pair(resources.getString(StringResources.defaultTitle), TextStyle2.Bold))
    }
}
