/*
 * Hosts the screen for picking users to invite to a channel. It reads a channel identifier and a
 * program id from the launching intent. The channel goes to InviteMembersViewModel as a Koin
 * parameter, and a SelectUserFragment loads backend users filtered by the program. The fragment
 * reports selections through onUsersSelected, which forwards them to the view model. The view
 * model's actions are then drawn by onStateChanged as enabled, loading, error or finished states,
 * and the debounced action button calls onContinue.
 */
package hr.vellenex.feature.messaging.presentation.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import base.BaseViewBindingActivity as BaseActivity

import clicks.onDebounceClickScope

import hr.vellenex.feature.messaging.databinding.MessagingActivityInviteBinding
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserFragment
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserOptions.SelectUserSource

import lifecycle.observe

import messaging.R

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import resources.R as ResourcesR

/**
 * Activity displaying user list to select for invitation
 */
 class InviteMembersActivity :
    BaseActivity<MessagingActivityInviteBinding>(),
    SelectUserFragment.SelectionListener {

    /**
     * Created on first access without locking, so every access must come from the main thread.
     */
    override val binding: MessagingActivityInviteBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityInviteBinding.inflate(layoutInflater)
    }
    /**
     * The cast gives null when the extra is missing or is not a ChannelIdentifier, so the view
     * model can receive a null channel.
     */
    private val viewModel by viewModel<InviteMembersViewModel> {
         parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_CHANNEL_ID) as? ChannelIdentifier)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)

        // Delivery follows this activity's lifecycle; null actions are dropped in onStateChanged.
        viewModel.actions.observe(this, ::onStateChanged)

        binding.actionButton.onDebounceClickScope { viewModel.onContinue() }

        // A missing program id makes onCreate throw; createIntent always puts one in.
        val programId = intent.getStringExtra(EXTRA_PROGRAM_ID) ?: run {
            throw IllegalAccessException("Activity must have a team filter")
        }
        // Read separately for the fragment, with the same null fallback as the view model
        // parameter.
        val channelId = intent.getParcelableExtra<Parcelable>(EXTRA_CHANNEL_ID) as? ChannelIdentifier

        val fragment = SelectUserFragment.newInstance(
            source = SelectUserSource.BACKEND,
            parentId = programId,
            channelId = channelId,
            excludedUsersIds = listOf()
        )
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a duplicate; the instance built above is then unused.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
    }

    private fun onStateChanged(action: InviteMembersViewModel.Action?) {
        val nonNullAction = action ?: return
        when (nonNullAction) {
            is InviteMembersViewModel.Action.EnabledAction -> showEnabledState(nonNullAction)
            InviteMembersViewModel.Action.LoadingAction -> showLoading()
            is InviteMembersViewModel.Action.ErrorAction -> showError(nonNullAction)
            InviteMembersViewModel.Action.FinishAction -> finish()
        }
    }

    /**
     * Called by SelectUserFragment through SelectionListener each time the selection changes.
     */
    override fun onUsersSelected(selectedUserIds: List<String>) {
        viewModel.selectUsers(selectedUserIds)
    }

    /**
     * Hides both the list and the message group and blocks the button until the next action
     * arrives.
     */
    private fun showLoading() = with(binding) {
        progressBar.visibility = View.VISIBLE
        actionButton.isEnabled = false
        fragmentContainer.visibility = View.GONE
        group.visibility = View.GONE
    }

    /**
     * Swaps the list for the message group and relabels the button as retry, so a press calls
     * onContinue again.
     */
    private fun showError(action: InviteMembersViewModel.Action.ErrorAction) = with(binding) {
        progressBar.visibility = View.GONE
        fragmentContainer.visibility = View.GONE
        textOne.text = action.message
        group.visibility = View.VISIBLE
        actionButton.setText(ResourcesR.string.retry)
        actionButton.isEnabled = true
    }

    /**
     * Changes only the button's enabled flag and leaves visibility and label as they are.
     */
    private fun showEnabledState(action: InviteMembersViewModel.Action.EnabledAction) {
        binding.actionButton.isEnabled = action.enabled
    }

    companion object {

        private const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
        private const val EXTRA_PROGRAM_ID = "EXTRA_PROGRAM_ID"

        /**
         * Builds the intent with both extras that onCreate and the view model read back.
         */
        fun createIntent(
            context: Context,
            channelId: ChannelIdentifier,
            programId: String
        ): Intent {
            return Intent(context, InviteMembersActivity::class.java)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_PROGRAM_ID, programId)
        }
    }
}
