/*
 * Picker destination where defaultValueEnable defaults to false; because it sits before resultKey,
 * a caller who leaves it out must pass resultKey by name.
 */
package app.navigation

data class PlacePicker(
    val onlyEstablishments: Boolean,
    val defaultValueEnable: Boolean = false,
    val resultKey: String,
) : NavDestination
