/*
 * Screen graph node: either Empty or a list of child JSON payloads.
 */
package app.replay

sealed class ScreenGraphNode {
    object Empty : ScreenGraphNode()
    data class ScreenGraphNodes(val children: List<JsonPayload>) : ScreenGraphNode()
}
