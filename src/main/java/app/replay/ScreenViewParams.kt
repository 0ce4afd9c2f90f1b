/*
 * Holds a screen name and its custom variables, whose entries may be null.
 */
package app.replay

class ScreenViewParams @JvmOverloads internal constructor(val screenName: String, val customVars: Array<ScreenEventParam?>)
