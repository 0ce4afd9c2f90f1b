/*
 * Returns the fragment it was built with each time it is called.
 */
package hr.vellenex.map

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
