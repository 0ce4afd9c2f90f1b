package viewmodel

import androidx.lifecycle.ViewModel
import app.wallet3.ProgramService
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The programs to choose from: all of the user's, or those with messaging. */
class ProgramSelectionViewModel(private val programService: ProgramService) : ViewModel() {
    fun getPrograms(targetMessagingCompanies: Boolean): Flow<List<ProgramEntity>> =
        programService.observePrograms().filterNotNull().map { programs ->
            if (targetMessagingCompanies) programs.filter { it.featureSet.isMessaging() } else programs
        }
}
