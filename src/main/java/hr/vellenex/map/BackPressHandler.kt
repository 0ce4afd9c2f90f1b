/*
 * Routes a back press to the host activity's dispatcher, doing nothing when detached.
 */
package hr.vellenex.map

internal class BackPressHandler(private val fragment: EvviNoFragment) : () -> Unit {

    override fun invoke() {
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
