// Stand-in for the screen-analytics SDK's custom variable (not served): a numbered name and value
// sent with a page view.
package analyticsvars

class CustomVar(val index: Int, val name: String, val value: String)
