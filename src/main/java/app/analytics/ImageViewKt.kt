/*
 * Loads images into image views through Coil, first rewriting each url with
 * CloudinaryImageUrl.transformUrl for the requested width, height and scale. loadImage and
 * loadWhenLaidOut both pass through loadCloudinary, which builds the request, lets the caller's
 * builder lambda adjust it, and enqueues it on the context's image loader. loadImage keeps the
 * last requested url in the view tag to skip repeat loads. applyImageConfiguration dispatches on
 * the placeholder ImageSource type to show an icon, load a url or draw an initials avatar.
 */
package app.analytics

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import app.analytics.CloudinaryImageUrl.ScaleType
import app.ui.placeholder.ImageSource as ImageConfiguration
import app.ui.placeholder.InitialsDrawable
import app.userformat.showInitialsAvatar
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView
import coil.Coil
import designsystem.color.ColorResources as ColorRes
import unnamed.PlaceholderDrawable
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision.EXACT

/** Load the image for the view base on the url, size and initial assigned. */
fun SuperEllipseImageView.loadImage(
    url: String?,
    size: Int = width,
    initial: String? = null,
    @DrawableRes placeholder: Int? = null,
): Disposable? {
    // A load starts unless the tag already holds this same non-blank url. A null url always loads,
    // because the tag it leaves behind is null.
    if ((tag as? String).isNullOrBlank() || tag != url) {
        // Used as both the placeholder and the error image. Initials take precedence over a
        // drawable resource, and PlaceholderDrawable is used when neither is given.
        val drawable =
            when {
                initial != null -> InitialsDrawable(context, initial, size)
                placeholder != null -> getViewDrawable(placeholder)
                else -> PlaceholderDrawable(context, size)
            }
        // The url is stored before enqueuing, so a call made while this request is still running
        // already sees it and returns early.
        tag = url
        // Both dimensions use size, so the request is square. The default size is the current
        // width, which is 0 until the view has been laid out.
        return loadCloudinary(url, size, size, ScaleType.CENTER_CROP) {
            it.listener(
                object : ImageRequest.Listener {
                    // The blurred border is removed when loading starts and on error, so the
                    // placeholder and error images show without it. It is added back only after a
                    // successful load.
                    override fun onStart(request: ImageRequest) {
                        removeBlurredBorder()
                    }

                    override fun onCancel(request: ImageRequest) {}
                    override fun onError(
                        request: ImageRequest,
                        result: ErrorResult,
                    ) {
                        removeBlurredBorder()
                    }

                    override fun onSuccess(
                        request: ImageRequest,
                        result: SuccessResult,
                    ) {
                        addBlurredBorder()
                        setBackgroundColor(context.getContextColor(ColorRes.imageBackground))
                    }
                },
            )
            it.placeholder(drawable)
            it.error(drawable)
            // EXACT precision makes Coil decode the image at the requested size.
            it.precision(EXACT)
            it.crossfade(true)
        }
    }
    // Null is returned only when the load was skipped because the tag already matched the url.
    return null
}

/** Loads the Cloudinary-transformed [url] into this view, sized to [width] x [height]. */
fun ImageView.loadCloudinary(
    url: String?,
    width: Int,
    height: Int,
    scale: ScaleType,
    builder: (ImageRequest.Builder) -> Unit,
): Disposable {
    // A null url is passed on as an empty string, so transformUrl always receives a non-null
    // value.
    val requestUrl = CloudinaryImageUrl.transformUrl(url ?: "", width, height, scale)
    val imageLoader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context).data(requestUrl).target(this)
    // The builder runs after data and target are set. This lets it add listeners, placeholders and
    // options, or replace those settings, before the request is built.
    builder(request)
    return imageLoader.enqueue(request.build())
}

/**
 * A handy shortcut for loading an image into an view that might not have a width or height set
 * until it is laid out or redrawn.
 */
fun ImageView.loadWhenLaidOut(
    url: String?,
    getWidth: (View) -> Int = { it.width },
    getHeight: (View) -> Int = { it.height },
    scale: ScaleType = ScaleType.CENTER_CROP,
    builder: (ImageRequest.Builder) -> Unit = { it.precision(EXACT) },
) {
    // The load runs immediately only when a layout has finished and none is pending, so the width
    // and height are final. Otherwise it waits for the next layout pass.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        loadCloudinary(url, getWidth(this), getHeight(this), scale, builder)
    } else {
        addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself first, so the image is requested once rather
                    // than on every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    this@loadWhenLaidOut.loadCloudinary(url, getWidth(view), getHeight(view), scale, builder)
                }
            },
        )
    }
}

/** Apply image configuration for the image view. */
fun SuperEllipseImageView.applyImageConfiguration(
    imageConfiguration: ImageConfiguration,
    size: Int,
) {
    when (imageConfiguration) {
        is ImageConfiguration.Icon -> {
            // Storing the resource id as a string makes the tag differ from any url, so a later
            // loadImage call on this view reloads.
            tag = imageConfiguration.icon.resId.toString()
            setImageResource(imageConfiguration.icon.resId)
            imageConfiguration.iconTint?.let {
                setColorFilter(context.getContextColor(it))
            }
            imageConfiguration.background?.let {
                setBackgroundColor(context.getContextColor(it))
            }
            imageConfiguration.padding?.let {
                // The padding value is in dp and is converted to pixels with the system density,
                // rounded to the nearest pixel.
                val paddingPx = it.intToPx()
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
            }
            if (imageConfiguration.blurredBorder) {
                addBlurredBorder()
            } else {
                removeBlurredBorder()
            }
        }

        is ImageConfiguration.Url -> {
            loadImage(
                imageConfiguration.url,
                size = size,
            )
        }

        is ImageConfiguration.User -> {
            showInitialsAvatar(imageConfiguration.user, size = size)
        }
    }
}
