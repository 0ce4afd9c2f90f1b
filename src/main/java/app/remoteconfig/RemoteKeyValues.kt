/*
 * Reads remote values either as a key-to-value map or as decoded objects.
 */
package app.remoteconfig

interface RemoteKeyValues {
    val values: Map<String, Any>
    fun <T> getObject(remoteKey: RemoteKey, clazz: Class<T>): T?
}
