/*
 * True for JSON views whose 'y' value lies strictly below maxY.
 */
package app.replay

class YOffsetFilter(val maxY: Int) : (JsonView) -> Boolean {
    override fun invoke(jsonView: JsonView): Boolean {
        return jsonView.json.getInt("y") < maxY
    }
}
