/*
 * Reports program screens to analytics by their fixed screen names.
 */
package app.veldarel

interface VeldaRelTracker {

    fun trackScreen(screen: ProgramScreen)

    enum class ProgramScreen(val screenName: String) {
        PROGRAM_SELECTION("program_selection")
    }
}
