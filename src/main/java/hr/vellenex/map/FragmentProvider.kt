/*
 * Returns the fragment given at construction on every call.
 */
package hr.vellenex.map

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
