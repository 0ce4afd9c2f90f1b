/*
 * Maps hosts, lowercased in the US locale, to header types.
 */
package app.net.headers

import java.util.Locale

class HostHeaderRegistry(hosts: Map<String, Set<@JvmSuppressWildcards HeaderType>>)  {

    private var headerTypesByHost = hosts.mapKeys { (host, _) -> host.lowercase(Locale.US) }

    fun mergeHeaderTypes(hostsWithHeaderTypes: Map<String, Set<@JvmSuppressWildcards HeaderType>>) {
        // For a host already present, the incoming set replaces the old one; the two sets are not
        // combined.
        headerTypesByHost = headerTypesByHost + hostsWithHeaderTypes.mapKeys { (host, _) -> host.lowercase(Locale.US) }
    }

}
