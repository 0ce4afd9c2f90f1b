/*
 * Stateless singleton destination; with one instance, identity equality is enough.
 */
package hr.vellenex.core.zalretor

object NoDestination : NavigationDestination()
