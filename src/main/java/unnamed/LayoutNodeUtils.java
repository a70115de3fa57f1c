/*
 * Helpers for layout nodes, including a shared default value and an owner lookup that fails on
 * detached nodes.
 */
package unnamed;

public abstract class LayoutNodeUtils {
    public static final SharedValue defaultValue = SharedValues.create();

    /**
     * Returns the node's owner, and throws IllegalStateException instead of returning null when
     * the node is not attached.
     */
    public static final NodeOwner requireOwner(LayoutNode node) {
        NodeOwner owner = node.owner;
        if (owner != null) {
            return owner;
        }
        throw Helpers.illegalState("LayoutNode should be attached to an owner");
    }
}
