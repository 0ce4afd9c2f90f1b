package directory

import hr.vellenex.client.R

/** Drawables of the directory. */
object DirectoryDrawables {
    /** The picture of a team without members. */
    val emptyDetail = R.drawable.directory_empty_detail
}
