/*
 * Sealed image source whose one variant, Url, carries a URL string.
 */
package app.places

sealed interface ImageSource{
    class Url(val url:String):ImageSource
}
