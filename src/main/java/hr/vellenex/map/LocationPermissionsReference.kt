/*
 * Adapts a permission-result callback into a call on the location view model. The callback's map
 * of permission name to granted flag is passed on unchanged.
 */
package hr.vellenex.map

import location.permission.LocationViewModel

internal class LocationPermissionsReference(private val viewModel: LocationViewModel) :
    (Map<String, Boolean>) -> Unit {

    override fun invoke(p1: Map<String, Boolean>) {
        handleLocationPermissions(p1)
    }

    fun handleLocationPermissions(p1: Map<String, Boolean>) {
        viewModel.onMultiplePermissionsResult(p1)
    }
}
