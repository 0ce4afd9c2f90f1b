/*
 * Collects the attribute arrays and indices of ActionButton, DottedLineView,
 * PointsIndeterminateProgressBar, StackImageView, SuperEllipseImageView and SuperEllipseTextView
 * for reading with obtainStyledAttributes. An index is valid only in the TypedArray obtained with
 * its own array.
 */
package resources

import hr.vellenex.client.R

/**
 * Styleable attribute sets of the custom views and their indices.
 */
object StyleableAttrs {
    /**
     * Indices without a view prefix, here and below, point into the ActionButton array held by
     * attrs.
     */
    const val arrowVisible: Int = R.styleable.ActionButton_arrowVisible
    /**
     * ActionButton's attribute array; pass it to obtainStyledAttributes before reading any
     * unprefixed index.
     */
    @JvmField val attrs: IntArray = R.styleable.ActionButton
    const val bgIconColor: Int = R.styleable.ActionButton_bgIconColor
    const val cardBackground: Int = R.styleable.ActionButton_cardBackground
    /**
     * DottedLineView's array; orientation is its only index here.
     */
    @JvmField val DottedLineView: IntArray = R.styleable.DottedLineView
    const val icon: Int = R.styleable.ActionButton_icon
    const val iconColor: Int = R.styleable.ActionButton_iconColor
    const val iconPadding: Int = R.styleable.ActionButton_iconPadding
    const val iconSize: Int = R.styleable.ActionButton_iconSize
    const val iconVisible: Int = R.styleable.ActionButton_iconVisible
    const val label: Int = R.styleable.ActionButton_label
    const val labelPadding: Int = R.styleable.ActionButton_labelPadding
    const val labelSize: Int = R.styleable.ActionButton_labelSize
    /**
     * Despite the plain name, this is an index into DottedLineView's array, for the platform
     * android:orientation attribute, and not one for the ActionButton array.
     */
    const val orientation: Int = R.styleable.DottedLineView_android_orientation
    @JvmField val PointsIndeterminateProgressBar: IntArray = R.styleable.PointsIndeterminateProgressBar
    const val PointsIndeterminateProgressBar_endColor: Int = R.styleable.PointsIndeterminateProgressBar_endColor
    const val PointsIndeterminateProgressBar_radius: Int = R.styleable.PointsIndeterminateProgressBar_radius
    const val PointsIndeterminateProgressBar_startColor: Int = R.styleable.PointsIndeterminateProgressBar_startColor
    /**
     * This is ActionButton's radius; the progress bar's radius is
     * PointsIndeterminateProgressBar_radius.
     */
    const val radius: Int = R.styleable.ActionButton_radius
    @JvmField val StackImageView: IntArray = R.styleable.StackImageView
    const val StackImageView_centered: Int = R.styleable.StackImageView_centered
    const val StackImageView_maxWidth: Int = R.styleable.StackImageView_maxWidth
    const val StackImageView_overlap: Int = R.styleable.StackImageView_overlap
    const val strokeEnabled: Int = R.styleable.ActionButton_strokeEnabled
    /**
     * These hold the same ids that res.StyleableAttrs exposes.
     */
    @JvmField val SuperEllipseImageView: IntArray = R.styleable.SuperEllipseImageView
    const val SuperEllipseImageView_blurredBorder: Int = R.styleable.SuperEllipseImageView_blurredBorder
    const val SuperEllipseImageView_borderColor: Int = R.styleable.SuperEllipseImageView_borderColor
    const val SuperEllipseImageView_borderWidth: Int = R.styleable.SuperEllipseImageView_borderWidth
    @JvmField val SuperEllipseTextView: IntArray = R.styleable.SuperEllipseTextView
    const val SuperEllipseTextView_text: Int = R.styleable.SuperEllipseTextView_text
    const val textColor: Int = R.styleable.ActionButton_textColor
}
