/*
 * Acts as a short-lived bridge between a caller and Google Pay push tokenization. onCreate reads
 * TokenizationData from the DATA_KEY extra, builds a PushTokenizeRequest from it and hands it to
 * TapAndPayClient. Google Pay reports back through onActivityResult, matched by
 * REQUEST_PUSH_TOKENIZE. The outcome is mapped to a TokenizationResult and returned to the caller
 * before the activity finishes. Callers should build the launch intent with createIntent so the
 * extra uses the expected key.
 */
package hr.vellenex.client.activities.googlepay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.common.finishWithResult
import app.resources2.StringResources.ResourceIds
import app.wallet.tokenization.getTapAndPayStatusMessage
import app.wallet.tokenization.toCardNetworkId
import app.wallet.tokenization.toTokenProviderId
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import org.koin.android.ext.android.getKoinScope

internal class GooglePayTokenizationLauncherActivity : AppCompatActivity() {
    private val tokenizationClient: TapAndPayClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not TokenizationData, finishes the activity at once with
        // RESULT_FIRST_USER and starts no tokenization.
        val tokenizationData: TokenizationData =
            intent.getParcelableExtra<Parcelable>(DATA_KEY) as? TokenizationData ?: run {
                finishWithResult(RESULT_FIRST_USER)
                return
            }

        // The card network and token provider are converted into Google Pay's ids by the imported
        // extension functions.
        val request: PushTokenizeRequest = PushTokenizeRequest
            .Builder()
            .setOpaquePaymentCard(
                tokenizationData
                    .opaquePaymentCard
                    .toByteArray(),
            )
            .setNetwork(tokenizationData.cardNetwork.toCardNetworkId())
            .setTokenServiceProvider(tokenizationData.tokenProvider.toTokenProviderId())
            .setDisplayName(getString(ResourceIds.tokenization_display_name))
            .setLastDigits(tokenizationData.lastDigits)
            .build()

        // This opens the Google Pay UI. Its answer arrives in onActivityResult with
        // REQUEST_PUSH_TOKENIZE as the request code.
        tokenizationClient.pushTokenize(this, request, REQUEST_PUSH_TOKENIZE)
    }

    @Deprecated(message = "Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This re-reads the launching intent. If the extra is missing, the method returns without
        // finishing the activity.
        val tokenizationData: TokenizationData =
            intent.getParcelableExtra<Parcelable>(DATA_KEY) as? TokenizationData ?: return
        // Any other request code is ignored, and the activity stays open.
        if (requestCode == REQUEST_PUSH_TOKENIZE) {
            // For example, RESULT_OK without "extra_issuer_token_id" becomes an Error. Any code
            // other than canceled or OK is turned into a status message.
            val result: TokenizationResult = when (resultCode) {
                RESULT_CANCELED -> TokenizationResult.Canceled
                RESULT_OK -> {
                    val tokenId = data?.getStringExtra("extra_issuer_token_id")
                    if (tokenId == null) {
                        TokenizationResult.Error("issuerTokenId not found in bundle")
                    } else {
                        TokenizationResult.Success(tokenId)
                    }
                }

                else -> TokenizationResult.Error(getTapAndPayStatusMessage(resultCode))
            }

            // Hands the tokenization outcome back to the caller
            finishWithResult(
                resultCode,
                Intent().apply {
                    // Google Pay's resultCode is forwarded unchanged, and the mapped result
                    // travels alongside it under the private key.
                    putExtra(TOKENIZATION_RESULT_KEY, result)
                },
            )
        }
    }

    companion object {
        const val DATA_KEY = "data"

        private const val TOKENIZATION_RESULT_KEY = "tokenization_result"

        /**
         * Used only to match this request's response in onActivityResult.
         */
        private const val REQUEST_PUSH_TOKENIZE = 205

        /**
         * The literal "data" equals DATA_KEY, the key that onCreate and onActivityResult read.
         */
        fun createIntent(context: Context, tokenizationData: TokenizationData) =
            Intent(
                context,
                GooglePayTokenizationLauncherActivity::class.java,
            )
                .putExtra("data", tokenizationData)
    }
}
