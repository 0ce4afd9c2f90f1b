package features

/** A home tab shown in a web view: its destination takes [url] as its "URL" argument. */
interface WebViewFeature {
    val navigationId: Int
    val url: String
}
