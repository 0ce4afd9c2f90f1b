/*
 * Runs the screen for starting a direct channel: it shows a user picker, passes the picked users
 * and the continue click to CreateDirectChannelViewModel, and changes the UI in response to the
 * actions that view model emits. The view model reaches the activity only through its actions
 * flow, which onCreate collects. viewModel.start is called in onPostCreate, after that collection
 * is set up. The ShowSelectUsers action supplies the current user id that the picker needs.
 * NavigateToMessaging opens the new channel and closes this screen.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.privatechannel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentTransaction
import base.BaseViewBindingActivity as BaseActivity
import extensions.collectFlow
import hr.vellenex.feature.messaging.databinding.MessagingActivityCreateDirectBinding
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import hr.vellenex.feature.messaging.presentation.newchannel.privatechannel.CreateDirectChannelViewModel.CreateDirectChannelAction
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserFragment
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import strings.R
import ui.doOnBottomInset
import ui.setOnSingleClickListener
import ui.setupWindow

class CreateDirectChannelActivity :
    BaseActivity<MessagingActivityCreateDirectBinding>(),
    SelectUserFragment.SelectionListener {

    /**
     * Built on first access without synchronization, so it must only be used from the main thread.
     */
    override val binding: MessagingActivityCreateDirectBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityCreateDirectBinding.inflate(layoutInflater)
    }

    /**
     * The view model receives the parcelable extra stored under SELECTED_PROGRAM_EXTRA as a Koin
     * parameter when it is first created; the value is null if the intent has no such extra.
     */
    private val viewModel: CreateDirectChannelViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<Parcelable>("SELECTED_PROGRAM_EXTRA"))
    }

    override fun onUsersSelected(selectedUserIds: List<String>) {
        viewModel.onUsersSelected(selectedUserIds)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow(this)
        // Keep the continue button above the bottom system inset
        binding.root.doOnBottomInset { bottomInset ->
            binding.actionButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, bottomInset)
            }
        }

        setSupportActionBar(binding.toolbar)

        // Collection is registered here, before start() runs in onPostCreate. Continue stays
        // disabled until an EnableContinue action arrives.
        collectFlow(viewModel.actions, collector = ::onActionReceived)
        binding.actionButton.isEnabled = false

        binding.actionButton.setOnSingleClickListener {
            viewModel.onContinueClicked()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        viewModel.start()
    }

    private fun showSelectUserFragment(currentUserId: String) {
        // A picker may already be in the container, for example one restored after the activity is
        // recreated or one added by an earlier ShowSelectUsers.
        val existingFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)

        val selectUserFragment = SelectUserFragment.newInstance(
            source = SelectUserOptions.SelectUserSource.SDK,
            currentUserId = currentUserId,
            maxSelectedUsers = 7,
            userAlreadyInChannel = emptyList()
        )

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // The fade is used only the first time a picker is added; later pickers replace the old
        // one without a transition.
        if (existingFragment == null) {
            fragmentTransaction.add(binding.fragmentContainer.id, selectUserFragment)
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        } else {
            fragmentTransaction.replace(binding.fragmentContainer.id, selectUserFragment)
        }

        fragmentTransaction.commit()
    }

    private fun onActionReceived(action: CreateDirectChannelAction) {
        when (action) {
            is CreateDirectChannelAction.ShowSelectUsers -> showSelectUserFragment(action.currentUserId)
            CreateDirectChannelAction.EnableContinue -> binding.actionButton.isEnabled = true
            CreateDirectChannelAction.DisableContinue -> binding.actionButton.isEnabled = false
            is CreateDirectChannelAction.ShowLoader -> {
                binding.fragmentContainer.isVisible = false
                binding.actionButton.isEnabled = false
                binding.progressBar.isVisible = true
            }
            is CreateDirectChannelAction.ShowError -> {
                // The error view reuses textTwo for the title and textOne for the message, and the
                // group makes them visible in place of the picker and the loader.
                binding.fragmentContainer.isVisible = false
                binding.actionButton.isEnabled = false
                binding.textTwo.setText(R.string.error_title)
                binding.textOne.text = action.message
                binding.group.isVisible = true
                binding.progressBar.isVisible = false
            }

            is CreateDirectChannelAction.NavigateToMessaging -> {
                // finish() takes this screen off the back stack, so going back from the channel
                // skips the picker.
                startActivity(MessagingActivity.newIntent(this, action.channelInfo.channelId))
                finish()
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, CreateDirectChannelActivity::class.java)
    }
}
