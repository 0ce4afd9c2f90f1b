/*
 * Lets the user name a new public channel, pick its members and then opens the created channel.
 * Text from the search field goes to CreatePublicChannelViewModel as the name, and the view model
 * answers with a stream of actions that onStateChanged applies to the screen. One action launches
 * CreatePublicMembersActivity for a result. The IDs it returns are passed back to the view model
 * before members are confirmed. The program and any preselected member IDs come from this
 * activity's intent extras.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.publicchannel

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseViewBindingActivity as BaseActivity
import ui.setOnSingleClickListener as setOnDebouncedClickListener
import hr.vellenex.feature.messaging.databinding.MessagingActivityCreatePublicBinding
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import hr.vellenex.feature.messaging.presentation.newchannel.publicchannel.CreatePublicChannelViewModel.CreatePublicChannelAction
import localization.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreatePublicChannelActivity : BaseActivity<MessagingActivityCreatePublicBinding>() {

    /**
     * The program extra and the preselected member IDs are passed as parameters when the view
     * model is created; a missing ID list becomes an empty list.
     */
    private val viewModel: CreatePublicChannelViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("SELECTED_PROGRAM_EXTRA"),
            intent.getStringArrayListExtra("EXTRA_PRESELECTED_MEMBER_IDS")?.toList().orEmpty()
        )
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts. A
     * cancelled result leaves the view model untouched. On RESULT_OK, a missing ID array becomes
     * an empty list.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val selectedUsersIds = it.data?.getStringArrayExtra("RESULT_SELECTED_USER_IDS")?.toList()
            viewModel.updateSelectedUserIds(selectedUsersIds.orEmpty())
            // Runs after updateSelectedUserIds so the confirmation works on the IDs just received.
            viewModel.confirmMembers()
        }
    }

    override val binding: MessagingActivityCreatePublicBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityCreatePublicBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)

        viewModel.actions.collectOnLifecycle(collector = ::onStateChanged)

        // Stays disabled until the view model emits UpdateContinueButton with enabled set to true.
        binding.actionButton.isEnabled = false
        binding.actionButton.setOnDebouncedClickListener {
            viewModel.onContinueClicked()
        }

        binding.searchField.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Sends the whole current text on every edit, not just the changed part.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNameChanged(s.toString())
            }
        })

        // Called only after the action collector and the listeners are in place.
        viewModel.bindViewModel(this)
    }

    private fun onStateChanged(action: CreatePublicChannelAction) {
        when (action) {
            is CreatePublicChannelAction.UpdateContinueButton -> updateContinueButton(action)
            is CreatePublicChannelAction.OpenMemberSelection -> launchMemberSelection(action)
            CreatePublicChannelAction.Loading -> showLoading()
            is CreatePublicChannelAction.ShowError -> showError(action)
            is CreatePublicChannelAction.OpenMessaging -> openMessaging(action)
        }
    }

    private fun updateContinueButton(action: CreatePublicChannelAction.UpdateContinueButton) {
        binding.actionButton.isEnabled = action.enabled
    }

    /**
     * Goes through resultLauncher so the picked IDs come back to the callback above.
     */
    private fun launchMemberSelection(action: CreatePublicChannelAction.OpenMemberSelection) {
        resultLauncher.launch(
            CreatePublicMembersActivity.createIntent(
                context = this,
                programId = action.programId,
                preselectedMemberIds = action.preselectedMemberIds
            )
        )
    }

    private fun openMessaging(action: CreatePublicChannelAction.OpenMessaging) {
        startActivity(
            MessagingActivity.newIntent(
                this,
                channelId = action.channel.id
            )
        )
        // Closes this screen, so pressing back from the channel does not return to channel
        // creation.
        finish()
    }

    private fun showError(action: CreatePublicChannelAction.ShowError) {
        // Turns the search field back on, since showLoading disabled it.
        binding.searchField.isEnabled = true
        binding.progressBar.visibility = View.GONE
        binding.textTwo.setText(R.string.channel_creation_error_title)
        binding.textOne.setText(action.message)
        binding.group.visibility = View.VISIBLE
    }

    private fun showLoading() {
        // Blocks name edits and further taps on continue while the channel is being created.
        binding.searchField.isEnabled = false
        binding.actionButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.group.visibility = View.GONE
    }

    companion object
}
