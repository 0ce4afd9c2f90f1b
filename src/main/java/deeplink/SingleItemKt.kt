/*
 * Wraps a destination or an activity start into a one-element ActivityStart list.
 */
package deeplink

import app.navigation.ActivityStart
import app.navigation.NavDestination

fun ActivityStart.toSingletonList(): List<ActivityStart> = listOf(this)

fun NavDestination.toSingleItem(): ActivityStart =
    ActivityStart(this, false)

fun NavDestination.toSingleItemList(): List<ActivityStart> =
    toSingleItem().toSingletonList()

/** The same two, called with the item as argument. */
@JvmName("listOfStart")
fun toSingletonList(start: ActivityStart): List<ActivityStart> = start.toSingletonList()

/**
 * Each top-level function would otherwise compile to the same static JVM signature as the
 * extension function of the same name, whose receiver becomes its first parameter.
 */
@JvmName("listOfDestination")
fun toSingleItemList(destination: NavDestination): List<ActivityStart> = destination.toSingleItemList()
