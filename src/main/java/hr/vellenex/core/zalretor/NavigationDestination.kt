/*
 * Sealed root of navigation targets; subclasses share this package and module.
 */
package hr.vellenex.core.zalretor

import app.navigation.FragmentDestination
import navigation.NavDestination

sealed class NavigationDestination() : NavDestination, FragmentDestination
