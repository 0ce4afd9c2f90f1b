/*
 * Registers the conversational home screen as a navigation destination and turns its callbacks
 * into route changes on the given NavHostController.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.activity.ComponentActivity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import io.intercom.android.sdk.m5.conversational.home.ConversationalHomeScreen
import io.intercom.android.sdk.m5.conversational.home.ConversationalHomeViewModel
import kotlinx.coroutines.CoroutineScope

internal fun NavGraphBuilder.conversationalHome(
    navController: NavHostController,
    rootActivity: ComponentActivity,
    scope: CoroutineScope,
) {
    composable(
        route = "CONVERSATIONAL_HOME",
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        // When the composition provides no ViewModelStoreOwner, the root activity is used instead,
        // so the home view model is then scoped to the activity.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: rootActivity
        ConversationalHomeScreen(
            viewModel = ConversationalHomeViewModel.create(viewModelStoreOwner),
            onCreateAiConversation = {
                // Replace home with the conversation screen.
                navController.popBackStack()
                navController.navigate("CONVERSATION")
            },
            onSearchHelpCenter = { navController.navigate("HELP_CENTER") },
            onNavigateToConversation = { conversationId ->
                // Pop home first, then open the conversation screen.
                navController.popBackStack()
                navController.openConversation(conversationId)
            },
        )
    }
}
