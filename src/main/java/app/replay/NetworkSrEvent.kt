/*
 * Wraps a crash-report network event so it can be serialized as a ClientEvent holding a
 * NetworkRequestMessage. The scalar fields are copied as they are. Headers, byte payloads and
 * latency are set only when present.
 */
package app.replay

import crash.report.NetworkEvent

internal data class NetworkSrEvent(private val event: NetworkEvent) : BaseEvent2() {

  override fun toProto(): ClientEvent {
    return ClientEvent.newBuilder()
        .setNetworkRequest(
            NetworkRequestMessage.newBuilder().apply {
              timestamp = event.timestamp
              url = event.url
              method = event.method
              statusCode = event.statusCode
              duration = event.duration
              size = event.size
              host = event.host
              // A null header map is skipped entirely rather than cleared, so the builder keeps
              // whatever maps it already had.
              event.requestHeaders?.let {
                putAllStandardRequestHeaders(it)
              }
              event.responseHeaders?.let {
                putAllStandardResponseHeaders(it)
              }
              event.requestBody?.let {
                // Copies the whole array, from offset 0 through its full length, into a
                // ByteStringProto. A null body leaves the field unset.
                requestBody = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.responseBody?.let {
                responseBody = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.requestMeta?.let {
                requestMeta = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.responseMeta?.let {
                responseMeta = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.requestAttachment?.let {
                requestAttachment = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.responseAttachment?.let {
                responseAttachment = ByteStringProto.copyFrom(it, 0, it.size)
              }
              event.rawPayload?.let {
                rawPayload = ByteStringProto.copyFrom(it, 0, it.size)
              }
              // Latency is assigned only when it is non-null; otherwise the builder's default
              // stays.
              event.latency?.let {
                latency = it
              }
            }.build()
        )
        .build()
  }

  /**
   * Copies the event's timestamp into the base class's timestamp when the object is constructed.
   */
  init {
    timestamp = event.timestamp
  }
}
