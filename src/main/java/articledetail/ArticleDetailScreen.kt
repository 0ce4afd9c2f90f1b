/*
 * Collects the view model's state and maps its fields, with the close callback, onto a shared
 * article layout.
 */
package articledetail

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.callbacks.articleScreenContent

@Composable
internal fun Screen(
    viewModel: ArticleDetailViewModel,
) {

    // Collects only while the lifecycle is at least started.
    val state = viewModel.screenState.collectAsStateWithLifecycle()

    ScreenContent(state.value, viewModel::onCloseClick)
}

@Composable
private fun ScreenContent(
    state: ArticleDetailViewModel.ScreenState?,
    onCloseClick: () -> Unit
) {
    articleScreenContent(
        imageUrl = state?.bannerUrl,
        placeholderVisible = state?.isLoading ?: true,
        title = state?.type?.name,
        subtitle = state?.title,
        content = state?.content,
        author = state?.author,
        closeButton = onCloseClick
    )
}
