/*
 * Shows the members of one chat channel as a list: createIntent stores the channel id as an extra,
 * and the activity hands that id to its Koin view model. The screen collects the view model's
 * flow, tied to the lifecycle and starting from an empty list. Tapping a member's info opens a
 * user detail dialog, and back navigation finishes the activity.
 */
package hr.vellenex.feature.messaging.presentation.allusers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.ContentScope
import base.BaseComposeActivity
import hu.UsersList
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import q30.applyWindowSetup
import zm.UserDetailDialog
import zm.dialogFactory

internal class AllUsersActivity : BaseComposeActivity() {

    companion object {
        fun createIntent(context: Context, channelId: String): Intent =
            Intent(context, AllUsersActivity::class.java)
                .putExtra("extra_channel", channelId)
    }

    /**
     * The extra is read on first use, when the view model is created, and a missing extra throws
     * here.
     */
    private val channelId by lazy {
        intent.getStringExtra("extra_channel")
            ?: throw IllegalArgumentException("Required value was null.")
    }

    private val viewModel by viewModel<AllUsersViewModel> { parametersOf(channelId) }

    private fun onAvatarInfoClicked(userId: String) =
        dialogFactory().create(UserDetailDialog(userId = userId))
            .show(supportFragmentManager, "UserDetail")

    @Composable
    override fun ContentScope.Content() {
        UsersList(
            users = viewModel.data.collectAsStateWithLifecycle(emptyList()).value,
            onShowInfoClick = ::onAvatarInfoClicked,
            onBackNavClick = ::finish,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowSetup(this)
    }
}
