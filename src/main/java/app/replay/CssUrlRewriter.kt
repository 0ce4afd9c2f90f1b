/*
 * Finds URL values inside CSS text and splices replacement URLs into it. findUrl scans from a
 * given position for one value between a start and an end token, unwrapping url(...) and one
 * leading quote, and reports the value's span as a UrlMatch. replaceUrls then copies the text
 * around each span, swapping in the mapped URL or keeping the original value.
 */
package app.replay

internal object CssUrlRewriter {

    fun replaceUrls(
        cssText: String,
        urlReplacements: LinkedHashMap<String, String>,
        cssUrls: List<UrlMatch>
    ): String {
        if (cssUrls.isEmpty()) {
            return cssText
        }

        val result = StringBuilder()
        var startIndex = 0

        // Matches must be in ascending, non-overlapping order, because each copy starts at the
        // previous match's endIndex; a match out of order makes substring throw.
        for (i in cssUrls) {
            val newUrl = urlReplacements[i.value] ?: i.value
            result.append(cssText.substring(startIndex, i.startIndex))
                .append(newUrl)
            startIndex = i.endIndex
        }

        result.append(cssText.substring(startIndex))

        return result.toString()
    }

    fun findUrl(
        cssSpec: String,
        startToken: String,
        endToken: String,
        fromPosition: Int
    ): UrlMatch? {
        val startIndex = cssSpec.indexOf(startToken, fromPosition)
            .takeIf { it != -1 } ?: return null

        var urlValStartIndex = startIndex + startToken.length
        var endIndex = cssSpec.indexOf(endToken, urlValStartIndex)
            .takeIf { it != -1 } ?: return null

        // For example, with start token src= and end token ; on src=url("a.png"); the bounds move
        // from 4..16 to 8..15, then to 9..14 after the quote step, giving a.png.
        if (cssSpec.startsWith("url(", urlValStartIndex)) {
            // strip the url( ... ) wrapper; without the closing parenthesis there is no match
            if (!cssSpec.startsWith(")", endIndex - 1)) {
                return null
            }
            urlValStartIndex += "url(".length
            endIndex -= ")".length
        }

        if (cssSpec.startsWith("\"", urlValStartIndex) || cssSpec.startsWith(
                "'",
                urlValStartIndex
            )
        ) {
            // Only the opening quote is checked; endIndex moves back one whatever character closes
            // the value.
            urlValStartIndex++
            endIndex--
        }

        // An empty value, such as url() or "", gives no match.
        if (urlValStartIndex < endIndex) {
            return UrlMatch(
                urlValStartIndex,
                endIndex,
                cssSpec.substring(urlValStartIndex, endIndex)
            )
        }
        return null
    }

    class UrlMatch(
        val startIndex: Int,
        val endIndex: Int,
        val value: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UrlMatch) return false

            if (value != other.value) return false
            if (startIndex != other.startIndex) return false
            return endIndex == other.endIndex
        }

        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + startIndex
            result = 31 * result + endIndex
            return result
        }

        override fun toString(): String {
            return "URL(value=$value, startIndex=$startIndex, endIndex=$endIndex)"
        }
    }
}
