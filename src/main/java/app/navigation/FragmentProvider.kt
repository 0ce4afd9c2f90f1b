package app.navigation

import androidx.fragment.app.Fragment

/**
 * Implementers decide whether each call creates a fragment.
 */
fun interface FragmentProvider {
    fun getFragment(): Fragment
}
