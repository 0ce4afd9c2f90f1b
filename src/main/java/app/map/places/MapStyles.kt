package app.map.places

import hr.vellenex.client.R

/** The map's style (a Google Maps style JSON in res/raw): the default style, unchanged. */
object MapStyles {
    val evviNo: Int = R.raw.map_style_evvi_no
}
