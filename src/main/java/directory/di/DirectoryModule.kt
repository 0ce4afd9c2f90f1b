/*
 * Registers Koin bindings for the directory view models and one shared engagement filter; the
 * typed lambda parameters come from the caller, and each get() is resolved from the graph.
 */
package directory.di

import app.collaborators.CollaboratorGrid
import app.collaborators.CollaboratorsViewModel
import app.common.UserEngagementFilter
import app.userlist.UserListViewModel
import app.userlist.UserListViewModelImpl
import directory.teams.DefaultTeamsViewModel
import directory.teams.TeamsViewModel
import directory.users.DirectoryUsersViewModel
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import hr.vellenex.directory.view.directory.DirectoryViewModel
import hr.vellenex.directory.view.directory.teamdetail.QuareNorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val DirectoryModule = module {
    viewModel { DirectoryViewModel(get(), get(), get()) }
    // The team id must be passed through parametersOf; the two get() arguments are resolved by
    // type.
    viewModel { (teamId: String) ->QuareNorViewModel(teamId, get(), get()) }
    viewModel { (entity: ProgramEntity) -> DirectoryUsersViewModel(get(), get(), entity) }
    // Registered under the TeamsViewModel interface, so callers must request that type rather than
    // DefaultTeamsViewModel.
    viewModel<TeamsViewModel> { (entity: ProgramEntity) -> DefaultTeamsViewModel(get(), entity) }
    viewModel<UserListViewModel> { (companyId: String, jobTitles: List<CommonUserInfo>) -> UserListViewModelImpl(companyId, jobTitles) }
    viewModel<CollaboratorGrid> { (entity: ProgramEntity) -> CollaboratorsViewModel(entity, get()) }
    // One instance is created on first use and shared by every consumer, unlike the per-screen
    // view models.
    single { UserEngagementFilter(get()) }
}
