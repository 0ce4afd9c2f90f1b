package hr.vellenex.portal

import androidx.compose.runtime.Composable
import callbacks.articleScreenContent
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
    bannerUrl = screenState.bannerUrl,
    isLoading = screenState.isLoading,
    categoryName = screenState.type.name,
    title = screenState.title,
    article = screenState.content,
    author = screenState.author,
    onClose = onClose
)
