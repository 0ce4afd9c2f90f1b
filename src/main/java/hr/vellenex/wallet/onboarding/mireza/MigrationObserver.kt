/*
 * Reports migration UI and network events through a single callback; the factory builds one that
 * logs each event at debug level under a fixed message.
 */
package hr.vellenex.wallet.onboarding.mireza

import app.logging.TaggedLogger
import java.util.UUID

fun interface MigrationObserver {
  companion object {
    /**
     * The default correlation id is a fresh random UUID per observer, so every event from one
     * observer carries the same id and can be grouped in logs.
     */
    fun createObserver(
      logger: TaggedLogger,
      correlationId: String = UUID.randomUUID().toString()
    ): MigrationObserver = MigrationObserver { migrationState ->
      logger.debug(
        message = "currency_wallet_migration",
        attributes = mapOf(
          "migration_display" to migrationState,
          "migration_correlation_id" to correlationId
        )
      )
    }
  }

  fun onStateChanged(migrationState: MigrationEvent)

  enum class MigrationEvent {
    ModalDisplayed,
    GoToStepTwoTapped,
    ModalDismiss,
    NetworkCallStarted,
    NetworkCallSuccess,
    NetworkCallError,
  }
}
