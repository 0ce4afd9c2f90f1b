/*
 * Wraps a fixed activity and fragment as a one-argument function: each call passes the given
 * container view to the PagePathGenerator to build a fragment path, and returns that path.
 */
package app.replay

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment

internal class ActivityFragmentInvoker(
    private val activity: Activity,
    private val fragment: Fragment,
    private val injector: PagePathGenerator,
) : Function1<ViewGroup, Any> {

    override fun invoke(container: ViewGroup): Any {
        return with(injector) {
            buildFragmentPath(
                path = appUri,
                activity = activity,
                screenView = container,
                fragment = fragment
            )
        }
    }
}
