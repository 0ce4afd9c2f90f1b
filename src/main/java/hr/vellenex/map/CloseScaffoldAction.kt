/*
 * Resets the fragment's scaffold state, then tells its map view model that the search-this-area
 * action was clicked.
 */
package hr.vellenex.map

internal class CloseScaffoldAction(private val fragment: EvviNoFragment) : () -> Unit {
    override fun invoke() {
        EvviNoFragment.getScaffoldStateFor(fragment).reset()
        EvviNoFragment.getMapViewModelFor(fragment).onSearchThisAreaClicked()
    }
}
