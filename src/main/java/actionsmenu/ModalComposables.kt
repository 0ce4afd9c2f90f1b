/*
 * Stores each placeholder composable as a lambda property, and each property just calls the
 * matching object's Content when it runs. Callers can pass these values straight into composable
 * slot parameters. placeholderModalScaffold is the one entry that reads other properties of this
 * same object.
 */
package actionsmenu

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the modal and its slot placeholders.
object ModalComposables {
    /**
     * lambda1 to lambda8 each call a Content whose body is empty, so invoking any of them draws
     * nothing.
     */
    val lambda1: @Composable () -> Unit = {
        ModalLambda1.Content()
    }
    val lambda2: @Composable () -> Unit = {
        ModalLambda2.Content()
    }
    val lambda3: @Composable () -> Unit = {
        ModalLambda3.Content()
    }
    val lambda4: @Composable () -> Unit = {
        ModalLambda4.Content()
    }
    val lambda5: @Composable () -> Unit = {
        ModalLambda5.Content()
    }
    val lambda6: @Composable () -> Unit = {
        ModalLambda6.Content()
    }
    val lambda7: @Composable () -> Unit = {
        ModalLambda7.Content()
    }
    val lambda8: @Composable () -> Unit = {
        ModalLambda8.Content()
    }
    /**
     * PlaceholderModalScaffold reads headerSlotPlaceholder to actionsSlotPlaceholder only when it
     * runs, after this object has finished initializing.
     */
    val headerSlotPlaceholder: @Composable () -> Unit = {
        HeaderSlotPlaceholder.Content()
    }
    val contentSlotPlaceholder: @Composable () -> Unit = {
        ContentSlotPlaceholder.Content()
    }
    val actionsSlotPlaceholder: @Composable () -> Unit = {
        ActionsSlotPlaceholder.Content()
    }
    val placeholderModalScaffold: @Composable () -> Unit = {
        PlaceholderModalScaffold.Content()
    }
    /**
     * Draws the same content label, but fixed at 150.dp tall.
     */
    val tallContentSlotPlaceholder: @Composable () -> Unit = {
        TallContentSlotPlaceholder.Content()
    }
}
