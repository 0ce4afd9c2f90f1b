package app.navigation

import androidx.fragment.app.Fragment

/**
 * Exposed as a val, so implementers decide whether each read creates a fragment.
 */
interface FragmentProvider {
    val fragment: Fragment
}
