/*
 * Builds an identifier and an analytics path for a view. A view without an ID takes its identifier
 * from its parent, and gets null when that parent is not a View.
 */
package app.replay

import android.view.View
import android.view.ViewParent

internal class ViewPathInfo(view: View) : KeyProvider {

    val identifier = if (view.id != View.NO_ID) {
        view.resolve("null")
    } else {
        parentPath(view.parent)
    }
    override val path: String = pathDescriptor.generateAnalyticsPath(view)

    companion object {
        @JvmField
        val pathDescriptor = AnalyticsPathDescriptor(AnalyticsPathBuilder())

        @JvmStatic
        fun parentPath(parent: ViewParent?): String? {
            return (parent as? View)?.resolve(null)
        }
    }
}
