/*
 * Hosts a Compose screen of options for one channel, whose ChannelIdentifier arrives as an intent
 * extra. The view model is built from that identifier. Content draws its data, while onCreate
 * collects the same data, the view model's effects and the delete dialog's result. Most clicks are
 * passed to the view model, which answers with effects that open other screens, show an error or
 * close the screen. An Empty state, an Idle effect and a confirmed deletion each set result code
 * 10 before finishing; the close button only triggers back navigation.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.BaseComposeActivity
import channeloptions.OptionsView
import deletechannel.DeleteChannelFragment
import jq.observeWith
import extensions.collectFlow
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject.AlmetixObjectType
import hr.vellenex.feature.messaging.presentation.allusers.AllUsersActivity
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationActivity
import hr.vellenex.feature.messaging.presentation.channeloption.edit.CustomizationMode
import hr.vellenex.feature.messaging.presentation.invite.InviteMembersActivity
import navigation.SocialDeeplink
import navigation.SurveyQuestionDeeplink
import navigation.UserDetailDeeplink
import navigation.deeplinkNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import base.ContentScope as ScreenScope
import q30.applyWindowSetup as setupSystemBars
import toast.toasto

class OptionsActivity : BaseComposeActivity() {

    /**
     * The parameters lambda runs when the view model is first resolved, so channelIdentifier, and
     * with it the intent extra, is read only at that point.
     */
    private val viewModel: OptionsViewModel by viewModel { parametersOf(channelIdentifier) }

    @Composable
    override fun ScreenScope.Content() {
        // The initial value is an empty Content list, so the view shows no cells until the first
        // emission. An Empty state renders nothing here because onCreate closes the screen for it.
        val data = viewModel.data.collectAsStateWithLifecycle<OptionsUIModel>(OptionsUIModel.Content(listOf())).value
        if (data is OptionsUIModel.Content) {
            val cells = data.items
            OptionsView(
                cells = cells,
                onActionClicked = ::onActionClicked,
                onCloseClick = { onBackPressedDispatcher.onBackPressed() },
                onUserItemSelected = ::onUserItemClicked,
                onSeeMoreClicked = ::onSeeMoreUsersClicked,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupSystemBars(this)

        // An Empty state means there is nothing left to show, so the caller gets result 10 and the
        // screen finishes.
        collectFlow(viewModel.data) {
            if (it is OptionsUIModel.Empty) {
                this.setResult(10)
                this.finish()
            }
        }

        // Each effect is handled once, here. Most start another screen, while Idle closes this one
        // the same way an Empty state does.
        viewModel.events.observeWith(this) { order ->
            when (order) {
                is OptionsViewModel.Effect.OpenInvites -> startActivity(InviteMembersActivity.createIntent(this, order.channelId, order.programId))
                is OptionsViewModel.Effect.OpenDeeplink -> {
                    // This exhaustive when has no else branch, so a new AlmetixObjectType will not
                    // compile until it is mapped here.
                    val deeplink = when (order.to) {
                        AlmetixObjectType.POT -> SocialDeeplink.Pot(order.objectId)
                        AlmetixObjectType.GATHERING -> SocialDeeplink.Gathering(order.objectId)
                        AlmetixObjectType.USER_SURVEY_QUESTION -> SurveyQuestionDeeplink(order.objectId)
                    }
                    startActivity(deeplinkNavigator.createIntent(deeplink))
                }
                is OptionsViewModel.Effect.SeeAllUsers -> {
                    startActivity(AllUsersActivity.createIntent(this, order.channelIdentifier.id))
                }
                is OptionsViewModel.Effect.ShowError -> {
                    // toasto needs a ViewGroup to attach to, so the window's decor view is cast to
                    // one.
                    val containerView = window.decorView as ViewGroup
                    toasto(containerView, order.error)
                }
                is OptionsViewModel.Effect.Idle -> {
                    this.setResult(10)
                    this.finish()
                }
                is OptionsViewModel.Effect.OpenDeleteChannelFragment -> {
                    // The dialog's answer does not come back here; it arrives through the fragment
                    // result listener registered below.
                    DeleteChannelFragment.createForResult(order.messengerChannelId).show(supportFragmentManager, "TAG")
                }
                is OptionsViewModel.Effect.OpenChannelCustomization -> {
                    val customizationIntent =
                        ChannelCustomizationActivity.createIntent(
                            this,
                            CustomizationMode.Edit(
                                companyId = order.programId,
                                channelId = order.channelId,
                                channelMessengerId = order.channelMessengerId,
                            )
                        )
                    startActivity(customizationIntent)
                }
            }
        }
        // The listener is tied to this activity's lifecycle. Only a true flag closes the screen,
        // and getBoolean returns false when the key is absent, so a dismissed or declined dialog
        // leaves it open.
        supportFragmentManager.setFragmentResultListener("request_key_delete_channel", this) { _, bundle ->
            val isConfirmed = bundle.getBoolean("result_channel_deletion_confirmed")
            if (isConfirmed) {
                this.setResult(10)
                this.finish()
            }
        }
    }

    /**
     * If the extra is missing or not a ChannelIdentifier, the safe cast yields null and !! throws
     * on first access.
     */
    private val channelIdentifier by lazy {
        (intent.getParcelableExtra<Parcelable>("extra_channel") as? ChannelIdentifier)!!
    }

    private fun onSeeMoreUsersClicked() {
        viewModel.seeAllSelected()
    }

    private fun onUserItemClicked(mate: Mate) {
        // Tapping a user does not go through the view model; the navigator builds a dialog
        // fragment directly from the mate's uuid.
        deeplinkNavigator.createDialogFragment(UserDetailDeeplink(userUuid = mate.uuid))
            .show(supportFragmentManager, "UserDetail")
    }

    private fun onActionClicked(action: OptionsViewModel.OptionAction) {
        viewModel.actionSelected(action)
    }

    companion object {
        /**
         * The extra key must match the one channelIdentifier reads, or the screen fails when the
         * view model is created.
         */
        fun createIntent(context: Context, channelId: ChannelIdentifier): Intent =
            Intent(context, OptionsActivity::class.java).putExtra("extra_channel", channelId)
    }
}
