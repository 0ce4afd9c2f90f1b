package util

import android.net.Uri

/** The file name under which a download from an address whose last segment is [segment] is saved: decoded, without its query. */
fun fileNameOf(segment: String): String = Uri.decode(segment.substringBefore('?'))
