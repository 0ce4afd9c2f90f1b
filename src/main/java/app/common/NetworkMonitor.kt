package app.common

import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import kotlinx.coroutines.flow.Flow

/**
 * Utility for reading and observing network connectivity status.
 */
interface NetworkMonitor {

    /**
     * Observe changes in active network availability.
     */
    fun observeNetworkActive(): Flow<Boolean>

    /**
     * Check whether an active network with given transport capabilities is available.
     */
    fun hasActiveNetwork(
        transportCapabilities: List<Int> = TRANSPORT_CAPABILITIES
    ): Boolean

    /**
     * Default transports are Wi-Fi, cellular and Ethernet; a network with none of them counts as
     * inactive.
     */
    companion object {
        val TRANSPORT_CAPABILITIES: List<Int> =
            listOf(TRANSPORT_WIFI, TRANSPORT_CELLULAR, TRANSPORT_ETHERNET)
    }
}
