/*
 * Shows a user-selection screen inside a sheet scaffold and returns the user's choice through the
 * fragment result API. The fragment gets its settings as a parcelable argument, and the view model
 * receives them as a parameter. The Compose content renders the view model's state, effects and
 * paged list, and sends user actions back to it. Each event the view model emits is posted as a
 * fragment result under the key that event carries.
 */
package hr.vellenex.userselection

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.activity.ScaffoldFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.engagement.selection.UsersSelectionViewModel
import selection.showScreenContent
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class UserSelectionFragment : ScaffoldFragment() {

    private val viewModel: UsersSelectionViewModel by viewModel {
        // The key must match the one written in newInstance, and requireArguments throws if the
        // fragment was created without arguments.
        parametersOf(requireArguments().getParcelable<UserSelectionSettings>("user_selection_settings_extra"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event's resultKey is both the request key and the bundle key, so a listener reads
        // the metadata back with that same key.
        viewModel.events.collectOnLifecycle { resultSettings ->
            setFragmentResult(resultSettings.resultKey, bundleOf(resultSettings.resultKey to resultSettings.userSelectionMetadata))
        }
    }

    @Composable
    override fun SheetContentHost.Content(
        scaffoldState: ToastSheetState,
    ) {
        val state by viewModel.state.collectAsStateWithLifecycle()
        // The effects flow starts as null before its first emission, so the screen must handle a
        // missing effect.
        val uiState by viewModel.effects.collectAsStateWithLifecycle(initialValue = null)
        val pagedItems = viewModel.pagedItems.collectAsLazyPagingItems()

        // The remember(viewModel) wrappers keep each callback reference stable across
        // recompositions. findItemPositions searches only the items already loaded in the paging
        // snapshot.
        showScreenContent(
            sheetContentHost = this,
            state = state,
            sheetState = scaffoldState,
            effects = uiState,
            pagedItems = pagedItems,
            onSelection = remember(viewModel) { viewModel::selectTab },
            onSearchQueryTextChanged = remember(viewModel) { viewModel::updateQuery },
            findItemPositions = { item ->
                viewModel.findItemPositions(item, pagedItems.itemSnapshotList.items)
            },
            onSelectALl = remember(viewModel) { viewModel::selectAll },
            onBackPressed = requireActivity().onBackPressedDispatcher::onBackPressed
        )
    }

    companion object {

        /**
         * This stores the settings under the key that the viewModel delegate reads.
         */
        fun newInstance(settings: UserSelectionSettings): UserSelectionFragment {
            return UserSelectionFragment().apply {
                arguments = bundleOf(
                    "user_selection_settings_extra" to settings
                )
            }
        }
    }

}
