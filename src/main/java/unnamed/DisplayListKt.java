/*
 * Frees a view RenderNode's recorded drawing commands through discardDisplayList.
 */
package unnamed;

import android.view.RenderNode;

public abstract class DisplayListKt {
    public static void discardDisplayList(RenderNode node) {
        node.discardDisplayList();
    }
}
