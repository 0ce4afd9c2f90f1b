/*
 * Supplies a KeyProvider target path of view path, then flutter, then bridge path, joined by
 * pipes.
 */
package app.replay

internal class FlutterEventTarget(
    descriptor: ViewPathInfo,
    eventBridgeTargetPath: String
) : KeyProvider {
    init {
        descriptor.identifier
    }

    override val targetPath =
        "${descriptor.path}|flutter|${eventBridgeTargetPath}"
}
