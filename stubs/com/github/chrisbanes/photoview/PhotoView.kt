// Stand-in for PhotoView's zoomable image view (com.github.chrisbanes:PhotoView, not served): a plain
// image view, so the attachment screen's layout inflates and Coil loads the picture into it; no zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
