/*
 * Runs as a periodic WorkManager job that fetches the meal voucher wallets. It turns the first
 * wallet into WalletInfo.Available, writes that into the state of every WalletGlanceWidget and
 * redraws them. An Err result ends the run with failure and leaves the widgets unchanged. A thrown
 * exception makes the widgets show an Unavailable message, and the work is then retried for a
 * limited number of attempts. schedulePeriodicWork enqueues the job as unique work every 15
 * minutes, and force replaces any existing schedule.
 */
package hr.vellenex.wallet.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.util.DateFormatProvider
import widget.glance.WalletGlanceWidget
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.time.Duration
import java.time.LocalDateTime
import java.util.EnumSet
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result.Err
import app.result.Ok
import result.toErr
import result.toOk
import app.wallet3.WalletRepository

class WalletWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters), KoinComponent {

    private val walletRepository by inject<WalletRepository>()
    private val dateFormatter by inject<DateFormatProvider>()

    private suspend fun updateWidgetStates(
        glanceIds: List<GlanceId>,
        newState: WalletInfo,
    ) {
        // The lambda ignores the previous state, so each widget gets the same new value outright.
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(
                context,
                definition = WalletInfoStateDefinition,
                glanceId = glanceId,
                updateState = { newState },
            )
        }

        // Redraw runs after all the state writes, so the widgets render the new value rather than
        // the old one.
        WalletGlanceWidget().updateAll(context)
    }

    override suspend fun doWork(): Result {
        // This lookup comes before the try so that the catch block can also write an error state
        // into the same widgets.
        val glanceIds = GlanceAppWidgetManager(context)
            .getGlanceIds(WalletGlanceWidget::class.java)

        return try {
            val walletsResponse = walletRepository.getWallets(
                walletTypes = EnumSet.of(WalletType.MEAL_VOUCHER),
            )

            // Only the first meal voucher wallet is shown; no wallet at all counts as a 404
            val wallet = when (walletsResponse) {
                is Ok -> {
                    val wallets = walletsResponse.value
                    if (wallets.isEmpty()) {
                        StatusCodeError(404, null).toErr()
                    } else {
                        wallets.first().toOk()
                    }
                }
                is Err -> walletsResponse
            }

            // On Err the widgets keep whatever they showed before, since no state is written.
            if (wallet is Ok) {
                val balance = wallet.value

                // A missing balance becomes zero in the default currency, so the widget still
                // shows a number.
                val walletBalance = balance.balance
                    ?: PriceWithCents.zero(Currency.default())
                val dailyAvailableBalance = balance.dailyAvailableBalance
                    ?: PriceWithCents.zero(Currency.default())

                // percentRemaining divides the daily balance's float value by 25, so 12.5 gives
                // 0.5 and 25 gives 1. Nothing caps the result.
                val newWalletInfo = WalletInfo.Available(
                    walletTitle = balance.label ?: "",
                    remainingCount = walletBalance,
                    dailyRemainingCount = dailyAvailableBalance,
                    percentRemaining = dailyAvailableBalance.toFloat() / 25.0f,
                    lastRefresh = LocalDateTime.now().format(dateFormatter.time),
                )
                updateWidgetStates(glanceIds, newWalletInfo)
            }

            // A repository error fails this run without retry. Only thrown exceptions reach the
            // retry logic below.
            when (wallet) {
                is Ok -> Result.success()
                is Err -> Result.failure()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a stopped worker ends instead of writing an error
            // state and asking for a retry.
            throw e
        } catch (e: Exception) {
            // The exception message is shown, or an empty string if there is none.
            updateWidgetStates(
                glanceIds,
                WalletInfo.Unavailable(
                    message = e.message ?: ""
                )
            )

            // runAttemptCount is 0 on the first run, so runs 0 to 4 retry and the sixth run
            // returns failure.
            if (runAttemptCount < 5) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    companion object {
        /**
         * The class's simple name serves as the unique work name, so every call to
         * schedulePeriodicWork targets the same work entry.
         */
        private val WORK_NAME = WalletWorker::class.java.simpleName

        fun schedulePeriodicWork(context: Context, force: Boolean) {
            val workManager = WorkManager.getInstance(context)

            // 15 minutes is WorkManager's minimum interval for periodic work.
            val syncWork = PeriodicWorkRequestBuilder<WalletWorker>(
                Duration.ofMinutes(15),
            ).build()

            // KEEP leaves an existing schedule untouched. CANCEL_AND_REENQUEUE cancels it and
            // starts the new request in its place.
            val policy = if (force) {
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
            } else {
                ExistingPeriodicWorkPolicy.KEEP
            }

            workManager.enqueueUniquePeriodicWork(WORK_NAME, policy, syncWork)
        }
    }
}
