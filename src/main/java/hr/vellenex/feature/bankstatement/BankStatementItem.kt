/*
 * Models list rows that are either a text section header or a statement with a PDF link.
 */
package hr.vellenex.feature.bankstatement

sealed interface BankStatementItem {
    data class Section(val text: String) : BankStatementItem
    data class Statement(
        val id: String,
        val pdfUrl: String,
        val year: Int,
        val title: String,
        val subtitle: String
    ) : BankStatementItem
}
