package app.navigation.back

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The screen header as the directory and the portal call it: a title, the back handling and the
 * actions, laid out by [headerScaffold] with its start alignment.
 */
@Composable
fun DSHeaderScaffold(
    title: @Composable () -> Unit,
    navigation: BackHandler = BackHandler.None,
    actions: @Composable RowScope.() -> Unit = {},
) = headerScaffold(title = title, navigation = navigation, actions = actions)
