package app.replay

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Lambda that captures the view's JsonView into a Ref.ObjectRef.
 */
internal class JsonCaptureLambda(
    private val jsonRef: Ref.ObjectRef<JsonView>,
) : Function2<View, JsonView, Unit> {

    override fun invoke(view: View, json: JsonView) {
        // Each call overwrites the ref, so the last view visited wins.
        jsonRef.element = json
    }
}
