package actionsmenu

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the modal and its slot placeholders.
object ModalComposables {
    /**
     * Each lambda is built once when the object initializes, so every caller gets the same
     * instance on every recomposition.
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
     * ModalLambda12 reads lambda9 to lambda11 only when it runs, after this object has finished
     * initializing.
     */
    val lambda9: @Composable () -> Unit = {
        ModalLambda9.Content()
    }
    val lambda10: @Composable () -> Unit = {
        ModalLambda10.Content()
    }
    val lambda11: @Composable () -> Unit = {
        ModalLambda11.Content()
    }
    val lambda12: @Composable () -> Unit = {
        ModalLambda12.Content()
    }
    val lambda13: @Composable () -> Unit = {
        ModalLambda13.Content()
    }
}
