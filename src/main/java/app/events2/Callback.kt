package app.events2

/**
 * Receives the user's choice to take a picture or to choose one from the gallery.
 */
interface Callback {
    fun onChooseFromGallery()

    fun onTakePicture()
}
