package toast

import android.view.ViewGroup
import android.widget.Toast

/** Shows [message] over [container]'s window for a while. */
fun toasto(container: ViewGroup, message: String) = Toast.makeText(container.context, message, Toast.LENGTH_LONG).show()
