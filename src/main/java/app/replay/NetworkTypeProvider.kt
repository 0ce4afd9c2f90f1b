/*
 * Keeps the current network type as an Int by registering a connectivity callback during
 * construction that recomputes it on each network change, and getType returns the latest value.
 * The callbacks set 1 for Wi-Fi and 2, 3 or 4 for known cellular generations. They set 0 for other
 * cellular types, missing permissions or an unavailable network, and -1 for a lost network or
 * other transports. The properties are declared above init, so the managers and the observable
 * delegate already exist when the callback is registered.
 */
package app.replay

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import app.logging2.TaggedLogger
import kotlin.properties.Delegates

internal class NetworkTypeProvider(private val context: Context) : NetworkInfoSource
{
    private val logger = TaggedLogger("NetworkInfoProvider")
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Starts at 0 until a callback fires, and it logs after every assignment, even one that keeps
    // the same value.
    private var type by Delegates.observable(0, { _, oldValue, newValue -> logger.debug("Network type change from: $oldValue to: $newValue") })

    // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular transports gives 1.
    private fun computeNetworkType(network: Network, networkCapabilities: NetworkCapabilities): Int
    {
        var networkTypeValue = -1
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
        {
            networkTypeValue = 1
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        {
            networkTypeValue = 0
            // On API 33 and up, either phone-state permission is enough. Below API 24 only
            // ACCESS_NETWORK_STATE is checked, and from 24 to 32 READ_PHONE_STATE.
            val permissionMissing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                !hasPermission(context, Manifest.permission.READ_PHONE_STATE) && !hasPermission(context, Manifest.permission.READ_BASIC_PHONE_STATE)
            } else
            {
                !hasPermission(context, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Manifest.permission.ACCESS_NETWORK_STATE else Manifest.permission.READ_PHONE_STATE)
            }
            // If the permission is missing, the value stays 0, the same as an unknown cellular
            // generation.
            if (permissionMissing)
            {
                logger.warn("Required permissions not granted!")
            } else
            {
                val connectionType = try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        telephonyManager.dataNetworkType
                    } else
                    {
                        // A null NetworkInfo gives subtype 0, which the mapping below turns into
                        // 0.
                        connectivityManager.getNetworkInfo(network)?.subtype ?: 0
                    }
                } catch (e: SecurityException)
                {
                    logger.errorWithThrowable(e, "Failed to get connection type")
                    0
                }
                // For example, NETWORK_TYPE_HSPA maps to 3 and NETWORK_TYPE_LTE maps to 4, while
                // any code not listed here maps to 0.
                networkTypeValue = when (connectionType)
                {
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_IDEN,
                        -> {
                        2 //"2G"
                    }

                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                        ->
                    {
                        3 //"3G"
                    }

                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_LTE,
                        -> {
                        4 //"4G"
                    }

                    else ->
                    {
                        0
                    }
                }
            }
        } else
        {
            networkTypeValue = -1
        }
        return networkTypeValue
    }

    init
    {
        // Matches networks with internet capability over either Wi-Fi or cellular transport.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), object : ConnectivityManager.NetworkCallback()
        {
            override fun onAvailable(network: Network)
            {
                // If the capabilities lookup returns null, the value is set to 0 rather than -1.
                type = connectivityManager.getNetworkCapabilities(network)?.run { computeNetworkType(network, this) } ?: 0
            }

            override fun onLost(network: Network)
            {
                // A lost network gives -1, which keeps it apart from the 0 set by onUnavailable.
                type = -1
            }

            override fun onUnavailable()
            {
                type = 0
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities)
            {
                // This recomputes on every capability change, so a cellular link moving from HSPA
                // to LTE changes the value from 3 to 4.
                val capabilities = computeNetworkType(network, networkCapabilities)
                type = capabilities
            }
        })
    }

    override fun getType() = type
}
