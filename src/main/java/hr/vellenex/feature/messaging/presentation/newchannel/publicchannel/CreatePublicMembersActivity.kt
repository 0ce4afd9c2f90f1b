/*
 * Picks members for a new public channel by hosting a SelectUserFragment. The fragment loads users
 * from the backend. The fragment reports each change through onUsersSelected, and this class keeps
 * only the latest list. Tapping the action button returns that list as the activity result and
 * closes the screen. The program ID and preselected IDs arrive in the extras that createIntent
 * writes.
 */
package hr.vellenex.feature.messaging.presentation.newchannel.publicchannel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import base.BaseViewBindingActivity as BaseActivity
import app.analytics.enableEdgeToEdge as applyEdgeToEdge
import ui.doOnBottomInset
import ui.setOnSingleClickListener as setOnDebouncedClickListener
import hr.vellenex.feature.messaging.databinding.MessagingActivityCreatePublicGuestsBinding
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserFragment
import hr.vellenex.feature.messaging.presentation.selectuser.SelectUserOptions
import localization.R
import app.donations.ViewIds as MessagingComposeZoneIds

class CreatePublicMembersActivity : BaseActivity<MessagingActivityCreatePublicGuestsBinding>(), SelectUserFragment.SelectionListener {

    /**
     * Stays null until the fragment first reports a selection. If the button is tapped before
     * that, the result holds no ID array, and CreatePublicChannelActivity reads that as an empty
     * list.
     */
    private var selectedUserIds: List<String>? = null

    override val binding: MessagingActivityCreatePublicGuestsBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityCreatePublicGuestsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyEdgeToEdge()

        // Edge-to-edge drawing lets content sit under the system bars, so the bottom inset is
        // added as the button's bottom margin.
        binding.root.doOnBottomInset { bottomInset ->
            binding.actionButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, bottomInset)
            }
        }

        setSupportActionBar(binding.toolbar)

        binding.actionButton.setOnDebouncedClickListener {
            setResult(
                RESULT_OK,
                Intent().putExtra("RESULT_SELECTED_USER_IDS", selectedUserIds?.toTypedArray())
            )
            finish()
        }

        // Without this extra the activity throws, so it must be started through createIntent.
        val companyId = intent.getStringExtra("EXTRA_COMPANY_ID") ?: throw IllegalAccessException("Must have a program ID")
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                MessagingComposeZoneIds.fragmentContainer,
                SelectUserFragment.newInstance(
                    source = SelectUserOptions.SelectUserSource.BACKEND,
                    programId = companyId,
                    preselectedMemberIds = intent.getStringArrayListExtra("EXTRA_PRESELECTED_MEMBER_IDS")?.toList().orEmpty()
                )
            )
            .commit()
    }

    override fun onUsersSelected(selectedUserIds: List<String>) {
        this.selectedUserIds = selectedUserIds
        // An empty selection shows the none-selected label; one or more IDs show the selected
        // label.
        binding.actionButton.setText(
            if (selectedUserIds.isEmpty()) {
                R.string.members_none_selected_action
            } else {
                R.string.members_selected_action
            }
        )
    }

    companion object {

        fun createIntent(
            context: Context,
            programId: String,
            preselectedMemberIds: List<String>
        ): Intent {
            return Intent(context, CreatePublicMembersActivity::class.java).apply {
                putExtra("EXTRA_COMPANY_ID", programId)
                // The list is copied into an ArrayList because putStringArrayListExtra only
                // accepts ArrayList. The keys match the ones onCreate reads.
                putStringArrayListExtra("EXTRA_PRESELECTED_MEMBER_IDS", ArrayList(preselectedMemberIds))
            }
        }
    }
}
