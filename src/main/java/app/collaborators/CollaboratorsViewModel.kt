/*
 * Loads one program's collaborators into columns, and selecting a card fetches the collaborators
 * under that person as the next column. Every fetch goes through dispatchAction, which launches in
 * viewModelScope, merges the result into the private columns list and then publishes it to rows.
 * Selection trims columns on the right at once, while fetches finish later, so LoadNewRow and
 * Paginate results are checked against the current columns before use.
 */
package app.collaborators

import app.collaborators.CollaboratorGrid.CollaboratorCard
import app.collaborators.CollaboratorGrid.CollaboratorRow
import app.collaborators.CollaboratorGrid.GridAction
import app.collaborators.CollaboratorGrid.GridAction.Initialize
import app.collaborators.CollaboratorGrid.GridAction.LoadNewRow
import app.collaborators.CollaboratorGrid.GridAction.Paginate
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.CorporateCollaboratorsService
import app.result.Ok

class CollaboratorsViewModel(
    private val program: ProgramEntity,
    private val organisationRepository: CorporateCollaboratorsService
) : CollaboratorGrid() {

    override val rows = MutableStateFlow(emptyList<CollaboratorRow>())
    private var columns = emptyList<CollaboratorRow>()
    /**
     * Column indices with a Paginate in flight; add returning false blocks a second request for
     * the same column.
     */
    private val paginatingColumns = mutableSetOf<Int>()

    init {
        dispatchAction(Initialize())
    }

    private fun dispatchAction(action: GridAction) {
        viewModelScope.launch {
            val res = organisationRepository.fetchCollaborators(
                organisationId = program.companyId,
                programId = program.programId,
                superiorId = action.superiorId,
                withSuperior = action.withSuperior,
                pagination = CorporateCollaboratorsService.Pagination(action.page, 20)
            )

            // Cleared before the result is checked, so a failed page request can be retried on the
            // next scroll.
            if (action is Paginate) paginatingColumns -= action.columnIndex

            if (res is Ok) {
                val response = res.value
                when (action) {
                    is Initialize -> {
                        columns += CollaboratorRow(
                            collaborators = toCards(response.collaborators),
                            total = response.pagination.totalCount
                        )
                        // A single top-level collaborator is opened right away
                        if (response.collaborators.size == 1) selectCollaborator(0, 0)
                    }
                    is Paginate -> {
                        val newList = mutableListOf<CollaboratorCard>()
                        // The column may have been dropped by a later selection; then the page is
                        // discarded and rows is not republished.
                        val current = columns.getOrNull(action.columnIndex) ?: return@launch
                        newList += current.collaborators + toCards(response.collaborators)
                        val updatedRow = CollaboratorRow(collaborators = newList.toList(), total = response.pagination.totalCount)
                        columns = columns.mapIndexed { index, row ->
                            if (index == action.columnIndex) updatedRow else row
                        }
                    }
                    is LoadNewRow -> {
                        // Appends only if no column was added or removed to the right in the
                        // meantime and the requesting card is still selected, so a slow response
                        // for a card the user has since deselected or replaced is ignored.
                        if (response.collaborators.isNotEmpty() && columns.size == action.columnIndex + 1 &&
                            columns[action.columnIndex].collaborators.any {
                                it.isSelected && it.collaborator.uuid == action.superiorId
                            })
                            columns += CollaboratorRow(
                                collaborators = toCards(response.collaborators),
                                total = response.pagination.totalCount
                            )
                    }
                }
                rows.value = columns
            }
        }
    }

    private fun paginateIfNeeded(
        columnIndex: Int,
        rowIndex: Int,
        superiorId: String?
    ) {
        val total = columns[columnIndex].total
        val currentSize = columns[columnIndex].collaborators.size
        val hasElementsToPaginate = currentSize < total
        // Example: total 55, 40 cards loaded and rowIndex 31 give 31 >= 30 and 40 < 55, so page 40
        // / 20 = 2 is requested with a size of 20; withSuperior is true for nested columns and
        // null for the first.
        val page = currentSize / 20
        val withSuperior = if (columnIndex > 0) true else null

        // Request the next page once the user is within the last 10 loaded items
        if (rowIndex >= currentSize - 10 && hasElementsToPaginate && paginatingColumns.add(columnIndex))
            dispatchAction(Paginate(columnIndex, superiorId, page, withSuperior))
    }

    private fun toCards(users: List<CorporateCoreUser>) =
        users.map { CollaboratorCard(collaborator = it, isSelected = false) }

    private fun selectInColumn(columnIndex: Int, rowIndex: Int) {
        // Every selection path leaves at most one selected card per column, so this is the
        // previous selection, or -1 if there is none.
        val previouslySelectedIndex =
            columns[columnIndex].collaborators.indexOfFirst { it.isSelected }
        // Tapping the already selected card deselects it
        val selectionColumn = columns[columnIndex].collaborators.mapIndexed { index, collaborator ->
            collaborator.copy(isSelected = index == rowIndex && index != previouslySelectedIndex)
        }
        val updatedColumn = CollaboratorRow(
            collaborators = selectionColumn,
            total = columns[columnIndex].total
        )

        // Columns to the right of the changed one are dropped
        columns = columns
            .toMutableList()
            .apply { this[columnIndex] = updatedColumn }
            .let { it.subList(0, columnIndex + 1) }
        // A copy is published because columns now holds a subList view of the mutable list built
        // above.
        rows.value = columns.toList()
    }

    override fun selectCollaborator(columnIndex: Int, rowIndex: Int) {
        // Read before selectInColumn replaces the cards, so isSelected is the state before the
        // tap: an unselected card becomes selected and loads a new column, while a selected one is
        // deselected and nothing is loaded.
        val collaborator = columns[columnIndex].collaborators[rowIndex]
        selectInColumn(columnIndex, rowIndex)
        if (!collaborator.isSelected)
            dispatchAction(
                LoadNewRow(
                    columnIndex = columnIndex,
                    superiorId = collaborator.collaborator.uuid
                )
            )
    }

    override fun onScrolledNearEnd(columnIndex: Int, rowIndex: Int) {
        val column = columns.getOrNull(columnIndex) ?: return
        // rowIndex must lie within the column's loaded cards, or this throws; the card's
        // superiorId becomes the superiorId of the page fetch.
        val collaborator = column.collaborators[rowIndex]
        paginateIfNeeded(
            columnIndex,
            rowIndex,
            collaborator.collaborator.superiorId
        )
    }

    companion object
}
