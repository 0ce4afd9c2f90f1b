package app.replay

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Captures the JsonView of the view whose direct parent is the owner's anchor view.
 */
internal class ParentMatchLambda(
    private val owner: ElementContext,
    private val jsonRef: Ref.ObjectRef<JsonView>,
) : Function2<View, JsonView, Unit> {

    override fun invoke(view: View, json: JsonView) {
        // This is a reference check on the direct parent only, so deeper descendants don't match.
        // The last match wins.
        if (view.parent == owner.anchor.view) {
            jsonRef.element = json
        }
    }
}
