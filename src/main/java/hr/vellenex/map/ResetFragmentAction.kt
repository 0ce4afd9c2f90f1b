/*
 * When invoked, tells the fragment's map view model that the no-results state was shown.
 */
package hr.vellenex.map

internal class ResetFragmentAction(
    private val fragment: EvviNoFragment
) : () -> Unit {
    override fun invoke() {
        EvviNoFragment.getMapViewModelFor(fragment).onNoResultsShown()
    }
}
