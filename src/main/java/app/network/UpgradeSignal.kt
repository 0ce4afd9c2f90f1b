package app.network

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Stream of upgrade-required events.
 */
interface UpgradeSignal {
    /**
     * The flow is mutable, so holders can emit events themselves.
     */
    fun upgradeEvents(): MutableSharedFlow<Unit>
}
