/*
 * Resets the fragment's scaffold state, then reports to its view model whether fine location
 * permission is granted.
 */
package hr.vellenex.map

import app.base.ui.BaseActivity
import app.location.isFineLocationPermissionGranted as hasFineLocationPermission

internal class CloseScaffoldAndUpdateAction(
    private val fragment: EvviNoFragment
) : () -> Unit {
    override fun invoke() {
        EvviNoFragment.getScaffoldStateFor(fragment).reset()
        // A safe cast yields null when there is no activity or it isn't a BaseActivity, and that
        // case is reported as false.
        val activity = fragment.activity as? BaseActivity
        EvviNoFragment.getViewModelFor(fragment).onPermissionsChecked(
            activity?.let { it.hasFineLocationPermission() } ?: false
        )
    }
}
