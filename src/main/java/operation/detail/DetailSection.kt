package operation.detail

/** One card of the operation detail: an optional highlight, its content above, then its property rows. */
data class DetailSection(
    val highlighted: Boolean = false,
    val content: SectionContent? = null,
    val properties: List<OperationDetailProperty> = emptyList(),
)

/** What a section shows above its properties: a titled gauge of several transactions, or a single row. */
sealed interface SectionContent {
    data class GaugeItems(val title: String, val items: List<OperationDetailGaugeParams>) : SectionContent

    data class SingleItem(val property: OperationDetailProperty) : SectionContent
}
