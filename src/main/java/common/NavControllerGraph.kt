package common

import androidx.navigation.NavController

/** Whether a graph was set on this controller: reading [NavController.graph] before that throws. */
fun NavController.isGraphSet(): Boolean = runCatching { graph }.isSuccess
