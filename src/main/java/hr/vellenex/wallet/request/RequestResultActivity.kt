/*
 * Shows a result screen for a request. createIntent packs an optional follow-up Intent and a
 * string resource id as extras, and Content reads them back to build the screen. The action button
 * appears only when a follow-up Intent was supplied. Both the finish and confirm actions end the
 * activity with RESULT_OK, and confirm first starts the follow-up Intent.
 */
package hr.vellenex.wallet.request

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.resources2.StringResources
import app.toast.SheetContentHost
import requestresult.requestResultScreen

class RequestResultActivity : ScaffoldActivity() {

    @Composable
    override fun SheetContentHost.Content() {

        // The extra is read as a Parcelable and safely cast, so a missing or non-Intent value
        // yields null, which hides the action button.
        val requestsIntent = intent.getParcelableExtra<Parcelable>(REQUESTS_INTENT) as? Intent
        // When no TEXT extra is present, the default request_result_text string is shown.
        val text = stringResource(intent.getIntExtra(TEXT, StringResources.request_result_text))
        val isActionButtonVisible = requestsIntent != null

        // onConfirm can only fire from the action button, which is visible only when
        // requestsIntent is non-null.
        requestResultScreen(
            text = text,
            isActionButtonVisible = isActionButtonVisible,
            onFinishEvent = {
                this@RequestResultActivity.finishWithResult(RESULT_OK)
            },
            onConfirm = {
                startActivity(requestsIntent)
                this@RequestResultActivity.finishWithResult(RESULT_OK)
            }
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing is enabled after super.onCreate has set up the activity.
        enableEdgeToEdge()
    }

    companion object {
        private const val REQUESTS_INTENT = "REQUESTS_INTENT"
        private const val TEXT = "TEXT"

        fun createIntent(
            context: Context,
            requestsIntent: Intent?,
            @StringRes textResId: Int
        ): Intent {
            // A null requestsIntent is stored as a null extra, so Content later reads null and
            // hides the action button.
            return Intent(
                context,
                RequestResultActivity::class.java
            ).putExtra(REQUESTS_INTENT, requestsIntent).putExtra(TEXT, textResId)
        }
    }
}
