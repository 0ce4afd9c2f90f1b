package res

import hr.vellenex.client.R

/** View ids looked up by the widget bindings. */
object ViewIds {
    const val icon = R.id.icon
    const val message = R.id.message
}
