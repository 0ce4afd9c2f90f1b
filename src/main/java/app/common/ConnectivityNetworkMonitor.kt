/*
 * Reports whether a default network is active, both as a one-shot check and as a flow. The state
 * flow starts from a capability check made at construction, and system callbacks then set it to
 * true or false. Collecting the flow registers this object with ConnectivityManager: the default
 * network callback from API 24, and the active-network listener below that. The matching removal
 * runs when collection ends. The SDK level comes from the injected provider, so either path can be
 * selected.
 */
package app.common

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal class ConnectivityNetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val versionProvider: BuildVersionProvider
) : ConnectivityManager.NetworkCallback(),
    NetworkMonitor,
    ConnectivityManager.OnNetworkActiveListener {

    /**
     * Seeded once at construction with the default transport list. It is not rechecked when a
     * collector later starts.
     */
    private val activeState = MutableStateFlow(hasActiveNetwork())

    private val activeFlow = activeState.onStart {
        when (isAtLeastApi24()) {
            true -> connectivityManager.registerDefaultNetworkCallback(this@ConnectivityNetworkMonitor)
            else -> connectivityManager.addDefaultNetworkActiveListener(this@ConnectivityNetworkMonitor)
        }
    }.onCompletion {
        when (isAtLeastApi24()) {
            true -> connectivityManager.unregisterNetworkCallback(this@ConnectivityNetworkMonitor)
            else -> connectivityManager.removeDefaultNetworkActiveListener(this@ConnectivityNetworkMonitor)
        }
    }

    override fun observeNetworkActive(): Flow<Boolean> = activeFlow

    override fun hasActiveNetwork(transportCapabilities: List<Int>): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager
            .getNetworkCapabilities(activeNetwork) ?: return false
        // True when the active network uses any listed transport. An empty list, no active network
        // or missing capabilities all give false. With the default list, a Wi-Fi network returns
        // true.
        return transportCapabilities.any(capabilities::hasTransport)
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    private fun isAtLeastApi24(): Boolean {
        return versionProvider.getSdkVersion() >= Build.VERSION_CODES.N
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Availability reuses the listener path, so both API branches set the state the same way.
        onNetworkActive()
    }

    override fun onNetworkActive() {
        activeState.value = true
    }

    override fun onUnavailable() {
        super.onUnavailable()
        activeState.value = false
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        activeState.value = false
    }
}
