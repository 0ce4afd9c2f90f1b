/*
 * Turns a tree of accessibility nodes into a matching tree of JsonView objects. buildTree calls
 * buildNodeSpec for each node, and buildNodeSpec appends ">tag:eq(index)" to the parent's path
 * string. That path is then passed down as the children's parent selector, so each level extends
 * its parent's path.
 */
package app.replay;

import android.graphics.Rect;

import java.util.ArrayList;

import hierarchy.AccessibilityNode;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class NodeSpecBuilder {

    public static Pair<JsonView, String> buildNodeSpec(AccessibilityNode node, String parentSelector) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(parentSelector);
        stringBuilder.append(">");
        stringBuilder.append(node.getTag());
        stringBuilder.append(":eq(");
        stringBuilder.append(node.getIndex());
        stringBuilder.append(")");
        // For example, parent "root" and a node with tag Button at index 2 give
        // "root>Button:eq(2)".
        String selector = stringBuilder.toString();
        ElementSelector selectorBuilder = new ElementSelector(node.getIndex(), node.getTag(), selector);
        Rect bounds = node.getBounds();
        // Width, height, left and top come from the node's bounds, along with the node's text; the
        // remaining arguments are fixed.
        ViewGeometry geometry = new ViewGeometry(bounds.width(), bounds.height(), bounds.left, bounds.top, 0.0f, node.getText(), true, 1.0f, 64);
        JsonView jsonView = new JsonView();
        jsonView.setId(node.getId());
        jsonView.setSelector(selectorBuilder.toSelector());
        jsonView.setBounds(geometry.toBounds());
        // The path string is returned next to the view so that buildTree can hand it to the
        // children without rebuilding it.
        return new Pair<>(jsonView, selector);
    }

    public static JsonView buildTree(AccessibilityNode node, String parentSelector) {
        Pair<JsonView, String> spec = buildNodeSpec(node, parentSelector);
        JsonView jsonView = (JsonView) spec.a();
        Iterable<AccessibilityNode> childNodes = node.getChildren();
        ArrayList<JsonView> children = new ArrayList<>(CollectionsKt.y(childNodes, 10));
        // The recursion keeps the order of getChildren and goes as deep as the tree, one frame per
        // level.
        for (AccessibilityNode child : childNodes) {
            children.add(buildTree(child, spec.b()));
        }
        // The list replaces any children already on the view, and a leaf node gets an empty list
        // rather than null.
        jsonView.children = children;
        return jsonView;
    }
}
