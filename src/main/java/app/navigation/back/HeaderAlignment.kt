/*
 * Lists the title placements, Start or Center, that the headers accept.
 */
package app.navigation.back

enum class HeaderAlignment {
    Start, Center,
}
