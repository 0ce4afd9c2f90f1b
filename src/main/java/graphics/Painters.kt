package graphics

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter

/** The painter of an image: a drawable id is painted from the resources, any other model (a URL) is loaded by Coil. */
@Composable
fun Any.toPainter(): Painter = if (this is Int) painterResource(this) else rememberAsyncImagePainter(this)
