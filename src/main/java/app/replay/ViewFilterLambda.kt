package app.replay

import android.view.View

/**
 * Predicate lambda for filtering views.
 * Returns true if the view matches and is not excluded.
 */
internal class ViewFilterLambda(
    private val host: ViewMatcher,
) : Function1<View, Boolean> {
    /**
     * isExcluded is only called for views that already match.
     */
    override fun invoke(view: View): Boolean =
        host.matches(view) && !host.isExcluded(view)
}
