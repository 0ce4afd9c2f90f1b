package app.replay

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Captures the resulting JsonView into the local reference.
 */
class JsonCaptureCallback(
    val jsonRef: Ref.ObjectRef<JsonView?>
) : Function2<View, JsonView, Unit> {
    /**
     * The view argument is ignored; only the JsonView is kept.
     */
    override fun invoke(
        view: View,
        json: JsonView
    ) {
        // Each call overwrites the reference, so only the last JsonView remains.
        jsonRef.element = json
    }
}
