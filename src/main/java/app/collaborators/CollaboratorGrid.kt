/*
 * Declares the view-model contract for a grid of collaborator columns: rows exposes one
 * CollaboratorRow per column, selection opens or closes cards, and near-end scrolling asks for
 * more entries. Each GridAction variant carries the superiorId, page and withSuperior parameters
 * of one fetch, and Paginate and LoadNewRow also name the target column.
 */
package app.collaborators

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import kotlinx.coroutines.flow.StateFlow

abstract class CollaboratorGrid : BaseViewModel() {
    abstract val rows: StateFlow<List<CollaboratorRow>>
    abstract fun selectCollaborator(columnIndex: Int, rowIndex: Int)
    abstract fun onScrolledNearEnd(columnIndex: Int, rowIndex: Int)

    /**
     * One column of cards; total is the server-side count used to decide whether more pages
     * remain.
     */
    data class CollaboratorRow(val collaborators: List<CollaboratorCard>, val total: Int)
    data class CollaboratorCard(val collaborator: CorporateCoreUser, val isSelected: Boolean)

    sealed class GridAction {
        abstract val superiorId: String?
        abstract val page: Int?
        abstract val withSuperior: Boolean?

        data class Initialize(
            override val superiorId: String? = null,
            override val page: Int? = null,
            override val withSuperior: Boolean? = false
        ) : GridAction()

        data class Paginate(
            val columnIndex: Int,
            override val superiorId: String?,
            override val page: Int,
            override val withSuperior: Boolean?
        ) : GridAction()

        data class LoadNewRow(
            val columnIndex: Int,
            override val superiorId: String?,
            override val page: Int? = null,
            override val withSuperior: Boolean? = true
        ) : GridAction()
    }
}
