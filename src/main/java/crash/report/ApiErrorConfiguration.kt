/*
 * Holds API error collection settings: the allowed URLs and custom headers, plus optional flags
 * for which parts of a call to collect.
 */
package crash.report

internal class ApiErrorConfiguration(
    val validUrls: List<String>?,
    val validCustomHeaders: List<String>?,
    val collectRequestBody: Boolean?,
    val collectResponseBody: Boolean?,
    val collectStandardHeaders: Boolean?,
    val collectQueryParams: Boolean?
)
