/*
 * Starts tokenization by building the launcher activity's intent from TokenizationData. It reads
 * the outcome back from the "tokenization_result" extra.
 */
package hr.vellenex.client.activities.googlepay

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class TokenizationResultContract : ActivityResultContract<TokenizationData, TokenizationResult>() {
    override fun createIntent(context: Context, input: TokenizationData): Intent {
        return GooglePayTokenizationLauncherActivity.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TokenizationResult {
        // The resultCode is ignored. A null intent, a missing extra, or an extra that is not a
        // TokenizationResult all become Error with a fixed message.
        return intent?.getParcelableExtra<Parcelable>("tokenization_result") as? TokenizationResult
            ?: TokenizationResult.Error("TokenizationResult not found in bundle")
    }
}
