/*
 * Shows a single celebration, opened either with a full CelebrationDetail or with only a
 * CelebrationIdentifier in the intent extras. Both extras are read and handed to the view model,
 * so at least one of the two arrives there as null. The activity hosts CelebrateFragment in the
 * container and collects two view-model flows. Effects open a delete confirmation dialog or start
 * praise editing. Screen state adds the fragment once and shows or hides the menu button. Choices
 * in the options bottom sheet come back through onOptionSelected and are forwarded to the view
 * model.
 */
package hr.vellenex.praise.celebrate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.ui.BindingActivity
import ui.dialog.MessageDialogBuilder
import app.analytics.enableEdgeToEdge
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.praise.celebrate.CelebrationViewModel.CelebrationEffect.ConfirmDelete as ConfirmDeleteEffect
import hr.vellenex.praise.celebrate.CelebrationViewModel.CelebrationEffect.UpdatePraise as UpdatePraiseEffect
import hr.vellenex.praise.creation.PraiseCreationActivity
import hr.vellenex.praise.databinding.ActivityCelebrateBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class CelebrateActivity : BindingActivity(), OptionsBottomSheet.OptionListener {

    companion object {
        /**
         * Carries only the identifier, so the view model's detail parameter is null for this
         * intent.
         */
        fun createIntent(
            context: Context,
            celebrationIdentifier: CelebrationIdentifier,
        ) = Intent(context, CelebrateActivity::class.java)
            .putExtra("EXTRA_CELEBRATION_IDENTIFIER", celebrationIdentifier)

        /**
         * Carries the full detail, so the view model's identifier parameter is null for this
         * intent.
         */
        fun createDetailIntent(
            context: Context,
            celebration: CelebrationDetail,
        ) = Intent(context, CelebrateActivity::class.java)
            .putExtra("EXTRA_CELEBRATION_DETAIL", celebration)
    }

    /**
     * NONE skips locking, so the binding must be first touched from a single thread.
     */
    override val binding: ActivityCelebrateBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityCelebrateBinding.inflate(layoutInflater) }
    /**
     * The parameters are passed in a fixed order, detail then identifier, and either may be null.
     * A missing extra, or an extra of another Parcelable type, becomes null through `as?` rather
     * than throwing.
     */
    private val viewModel: CelebrationViewModel by viewModel {
        val celebrationDetail = intent.getParcelableExtra<Parcelable>("EXTRA_CELEBRATION_DETAIL") as? CelebrationDetail
        val identifier = intent.getParcelableExtra<Parcelable>("EXTRA_CELEBRATION_IDENTIFIER") as? CelebrationIdentifier
        parametersOf(celebrationDetail, identifier)
    }

    private fun startPraiseCreation(praiseId: String?) {
        startActivity(PraiseCreationActivity.createIntent(this, praiseId))
    }

    /**
     * The leave button only closes the dialog. The confirmCTA text goes on the dismiss button,
     * which closes the dialog and then reports the confirmation to the view model.
     */
    private fun showActionDialog(data: ConfirmDeleteEffect) {
        MessageDialogBuilder(this)
            .setTitle(data.title)
            .setDescription(data.description)
            .setEmoji(data.emoji)
            .setLeaveButton(data.dismissCTA) { it.dismiss() }
            .setDismissButton(data.confirmCTA) {
                it.dismiss()
                viewModel.onDeleteConfirmed()
            }.show()
    }

    private fun createContentFragment(): CelebrateFragment = CelebrateFragment.create()

    /**
     * Uses replace, so whatever already sits in the container is swapped out. It is only called
     * when the container is empty.
     */
    private fun showContentFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.container.id, createContentFragment())
        transaction.commit()
    }

    override fun onOptionSelected(itemId: String) {
        // valueOf throws if itemId is not the exact name of an OptionType constant. Any option
        // other than UPDATE or DELETE is ignored.
        when (OptionsBottomSheet.OptionType.valueOf(itemId)) {
            OptionsBottomSheet.OptionType.UPDATE -> viewModel.onUpdateClicked()
            OptionsBottomSheet.OptionType.DELETE -> viewModel.onDeleteClicked()
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Keep the top buttons below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 16.intToPx()

            (binding.backPress.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.setMargins(params.leftMargin, statusInsets, params.rightMargin, params.bottomMargin)
                // Reassigning layoutParams after mutating them makes the view re-layout with the
                // new top margin. Left, right and bottom margins are kept as they were.
                binding.backPress.layoutParams = params
            }

            (binding.menuButton.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.setMargins(params.leftMargin, statusInsets, params.rightMargin, params.bottomMargin)
                binding.menuButton.layoutParams = params
            }

            // The same insets are returned, so they are passed on rather than consumed.
            insets
        }
        // A fresh bottom sheet is built on each tap, with this activity as its option listener.
        binding.menuButton.setDebouncedClickListener { OptionsBottomSheet(this@CelebrateActivity).show(supportFragmentManager, "menuBottomSheet") }
        binding.backPress.setDebouncedClickListener { onBackPressedDispatcher.onBackPressed() }
        viewModel.getEffects().collectOnLifecycle(
            collector = FlowCollector { effect ->
                when (effect) {
                    is ConfirmDeleteEffect -> showActionDialog(effect)
                    is UpdatePraiseEffect -> startPraiseCreation(effect.praiseId)
                    else -> Unit
                }
            }
        )
        // Consecutive equal states are dropped. The fragment is only added when the container is
        // empty, so a fragment restored by the fragment manager after recreation is not added
        // twice.
        viewModel.getScreenState().distinctUntilChanged().collectOnLifecycle(
            collector = FlowCollector { screenState ->
                if (supportFragmentManager.findFragmentById(binding.container.id) == null) showContentFragment()
                binding.menuButton.visibility = if (screenState.isOptionMenuVisible) View.VISIBLE else View.GONE
            }
        )
        // Called only after both collectors have been registered.
        viewModel.bindViewModel(this)
    }
}
