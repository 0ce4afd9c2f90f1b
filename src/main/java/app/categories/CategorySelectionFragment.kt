/*
 * Shows a sheet where the user picks an activity category and sends the pick back to the caller as
 * a fragment result. create packs the categories, emoji, title and request key into the arguments.
 * The view model is built from those arguments the first time it is used. Once the view exists,
 * each category event is posted as a result under the request key.
 */
package app.categories

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.base.activity.ScaffoldFragment
import app.base.ui.collectWithLifecycle
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CategorySelectionFragment : ScaffoldFragment() {

    /**
     * The block runs lazily on first access, so the arguments must already be set, as create does.
     */
    private val viewModel by viewModel<CategorySelectionViewModel> {
        val bundle = requireArguments()
        val categories =
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelableArrayList("extra_categories", ActivityCategory::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelableArrayList<ActivityCategory>("extra_categories")
            }
        // A missing emoji comes through as null and a missing title as 0.
        parametersOf(bundle.getString("extra_emoji"), bundle.getInt("extra_title"), categories)
    }

    companion object {
        fun create(
            categories: List<ActivityCategory>,
            emoji: String,
            @StringRes title: Int,
            requestKey: String,
        ): CategorySelectionFragment {
            return CategorySelectionFragment().apply {
                // Categories are added after bundleOf because putParcelableArrayList takes an
                // ArrayList, so the list is copied into one.
                arguments =
                    bundleOf(
                        "extra_request_key" to requestKey,
                        "extra_emoji" to emoji,
                        "extra_title" to title,
                    ).apply { putParcelableArrayList("extra_categories", ArrayList(categories)) }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        collectWithLifecycle(viewModel.categoryEvents) { category: ActivityCategory ->
            // The selected category is delivered under the request key itself.
            val key = arguments?.getString("extra_request_key") ?: return@collectWithLifecycle
            // The request key is both the result key and the entry key, so the listener reads the
            // category with the key it registered; with no key stored, the event is dropped.
            setFragmentResult(key, bundleOf(key to category))
        }
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Back goes through the activity's dispatcher, so any registered back callbacks still run.
        Screen(
            viewModel = viewModel,
            goBack = requireActivity().onBackPressedDispatcher::onBackPressed,
        )
    }
}
