/*
 * Holds ready-made composable lambdas that draw onboarding screens, wallet entries and a cancel
 * modal. Every callback handed to these screens is an empty lambda, so taps do nothing through
 * this object.
 */
package app.mireza.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object MireZaComposables {

    val mireZaOnboardingLambda: @Composable () -> Unit = {
        CurrencyWalletMigrationOnboarding(
            onButtonClick = {},
        )
    }

    val currencyWalletOpenOnboardingLambda: @Composable () -> Unit = {
        CurrencyWalletOpenOnboarding(
            onCtaClick = {},
            onCgpsClick = {},
        )
    }

    /** Centers the entry in a full-size column. */
    val transactionHistoryActionLambda: @Composable (Int) -> Unit = { _ ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Int argument is discarded, so every call draws this same entry whatever its
            // value.
            ArchiveToNewEntry()
        }
    }

    val pendingMireZaOutputLambda: @Composable () -> Unit = {
        DashedWalletEntry()
    }

    /**
     * The argument is fixed at false for every call.
     */
    val addToArchiveLoadingLambda: @Composable () -> Unit = {
        WalletEntry(false)
    }

    /**
     * Draws the same entry as the transaction history lambda, but without the centering column.
     */
    val savedMireZaOutputLambda: @Composable () -> Unit = {
        ArchiveToNewEntry()
    }

    /**
     * Both modal buttons are wired to no-op lambdas.
     */
    val boxNavigationActionsLambda: @Composable () -> Unit = {
        CancelMigrationModal(
            onCancelClicked = {},
            onValidateClicked = {},
        )
    }
}
