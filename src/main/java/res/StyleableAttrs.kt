/*
 * Exposes the SuperEllipseImageView attribute array and its indices, so the custom view can read
 * its XML attributes through one object.
 */
package res

import hr.vellenex.client.R

/** Styleable attribute tables read by the custom views. */
object StyleableAttrs {
    @JvmField val SuperEllipseImageView: IntArray = R.styleable.SuperEllipseImageView
    const val SuperEllipseImageView_blurredBorder = R.styleable.SuperEllipseImageView_blurredBorder
    const val SuperEllipseImageView_borderColor = R.styleable.SuperEllipseImageView_borderColor
    const val SuperEllipseImageView_borderWidth = R.styleable.SuperEllipseImageView_borderWidth
}
