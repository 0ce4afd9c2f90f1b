/*
 * Base bottom sheet that lists actions in a recycler view, with colored dividers and bottom
 * padding for the navigation bar. Subclasses supply rows through submitActions and receive clicks,
 * since the fragment passes itself to the adapter as listener. The adapter is only created in
 * onViewCreated, so rows must be submitted after it.
 */
package app.actions

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import app.analytics.getFragmentColor
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import designsystem.color.ColorResources
import hr.vellenex.core.databinding.BottomSheetActionBinding

abstract class ActionSheetFragment : ViewBindingBottomSheetFragment<BottomSheetActionBinding>(), ActionAdapter.ActionListener {

    override val bindingClass: Class<BottomSheetActionBinding>
        get() = BottomSheetActionBinding::class.java

    private lateinit var adapter: ActionAdapter

    /**
     * Calling this before onViewCreated, or after it returned early on a null binding, throws
     * because the lateinit adapter is still unset.
     */
    fun submitActions(actions: List<Action>) {
        adapter.submitList(actions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return

        adapter = ActionAdapter(this)
        binding.recyclerView.adapter = adapter

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ColorDrawable(
                getFragmentColor(
                    ColorResources.divider
                )
            )
        )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // Padding is reapplied on every inset dispatch, so the last rows scroll clear of the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { insetView, inset ->
            applyBottomInset(binding, insetView, inset)
        }
    }

    private fun applyBottomInset(binding: BottomSheetActionBinding, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Only the bottom side changes; other padding values are kept.
        binding.recyclerView.updatePadding(bottom = navInsets.bottom)
        return insets
    }
}
