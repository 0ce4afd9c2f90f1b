/*
 * Maps a ScreenState onto articleScreenContent. Screen is the module-visible entry point and
 * simply delegates to the private ScreenContent.
 */
package hr.vellenex.portal

import androidx.compose.runtime.Composable
import app.ui.callbacks.articleScreenContent
import hr.vellenex.portal.ArticleDetailBaseViewModel.ScreenState

@Composable
internal fun Screen(
    screenState: ScreenState,
    onClose: () -> Unit,
) = ScreenContent(
    screenState = screenState,
    onClose = onClose
)

@Composable
private fun ScreenContent(
    screenState: ScreenState,
    onClose: () -> Unit,
) = articleScreenContent(
    imageUrl = screenState.bannerUrl,
    placeholderVisible = screenState.isLoading,
    title = screenState.type.name,
    subtitle = screenState.title,
    content = screenState.content,
    author = screenState.author,
    closeButton = onClose
)
