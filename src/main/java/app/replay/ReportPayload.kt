/*
 * Pairs report JSON with its times, writing reportType into that object under "type".
 */
package app.replay

import org.json.JSONObject

internal class ReportPayload(
    val content: JSONObject,
    val timestamp: Long,
    val sessionTime: Long,
    reportType: String
) {
    init {
        this.content.put("type", reportType)
    }
}
