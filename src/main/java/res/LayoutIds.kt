package res

import hr.vellenex.client.R

/** Layouts inflated by the widget bindings. */
object LayoutIds {
    const val inappMessageView = R.layout.inapp_message_view
}
