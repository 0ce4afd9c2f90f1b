/*
 * Context and Resources helpers for loading drawables: resource lookups that throw instead of
 * returning null, a lifecycle search through wrapped contexts, vector inflation that handles
 * pre-API-24 devices by hand, and a permission check. loadVectorDrawable falls back to the
 * Resources lookup defined here.
 */
package app.image2

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Xml
import androidx.annotation.DrawableRes
import androidx.annotation.XmlRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

fun Context.getDrawableOrThrow(@DrawableRes resourceId: Int): Drawable {
    return AppCompatResources.getDrawable(this, resourceId)
        ?: throw IllegalStateException("Invalid resource ID: $resourceId")
}

fun Resources.getDrawableOrThrow(@DrawableRes resourceId: Int, theme: Resources.Theme?): Drawable {
    return ResourcesCompat.getDrawable(this, resourceId, theme)
        ?: throw IllegalStateException("Invalid resource ID: $resourceId")
}

fun Context.findLifecycle(): Lifecycle? {
    var context = this
    // Unwraps ContextWrapper layers until one is a LifecycleOwner; a context that is neither a
    // wrapper nor an owner ends the search with null.
    while (context !is LifecycleOwner) {
        if (context !is ContextWrapper) {
            return null
        }
        context = context.baseContext
    }
    return (context as LifecycleOwner).lifecycle
}

@Throws(IOException::class, XmlPullParserException::class)
fun Context.loadVectorDrawable(resources: Resources, @DrawableRes @XmlRes resourceId: Int): Drawable {
    val xml = resources.getXml(resourceId)
    try {
        var next: Int
        do {
            // Skips events until START_TAG (2) or END_DOCUMENT (1), so that the root element's
            // name can be read.
            next = xml.next()
        } while (next != 2 && next != 1)
        if (next != 2) {
            throw XmlPullParserException("No start tag found.")
        } else if (Build.VERSION.SDK_INT < 24) {
            val name = xml.name
            if (name == "vector") {
                return VectorDrawableCompat.createFromXmlInner(
                    resources,
                    xml,
                    Xml.asAttributeSet(xml),
                    theme,
                )
            }
            if (name == "animated-vector") {
                return AnimatedVectorDrawableCompat.createFromXmlInner(
                    this,
                    resources,
                    xml,
                    Xml.asAttributeSet(xml),
                    theme,
                )
            }
        }
        // Other roots, and every root on API 24 and later, go through the ordinary resource lookup
        // by ID.
        return resources.getDrawableOrThrow(resourceId, theme)
    } finally {
        // The parser is closed on every path, including thrown exceptions.
        xml.close()
    }
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission,
    ) == PackageManager.PERMISSION_GRANTED
}
