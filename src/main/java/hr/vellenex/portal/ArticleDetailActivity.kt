/*
 * Shows one article in a scaffolded screen. createIntent puts the article into the intent extras,
 * and the Koin-injected view model receives that extra as its constructor parameter. drawContent
 * collects the view model's state and renders it through Screen, and the close callback ends the
 * screen. Edge-to-edge drawing is turned on after the base onCreate has run.
 */
package hr.vellenex.portal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.profile.CloseScreen
import app.toast.SheetContentHost
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.portal.ArticleDetailBaseViewModel.ScreenState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ArticleDetailActivity : ScaffoldActivity() {

    private val viewModel: ArticleDetailBaseViewModel by viewModel {
        // The extra is read when viewModel is first accessed, using the same key that createIntent
        // writes; if the intent lacks it, getParcelableExtra yields null as the parameter.
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_ARTICLE))
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // Collection runs only while the lifecycle is at least STARTED, and each new state
        // triggers recomposition.
        val screenState: ScreenState by viewModel.state.collectAsStateWithLifecycle()
        Screen(
            screenState = screenState,
            onClose = { closeScreen(CloseScreen()) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object {
        private const val EXTRA_ARTICLE = "EXTRA_ARTICLE"

        fun createIntent(context: Context, article: Article): Intent =
            Intent(context, ArticleDetailActivity::class.java)
                .putExtra(EXTRA_ARTICLE, article)
    }
}
