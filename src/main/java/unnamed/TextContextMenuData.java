/*
 * Holds a list of context-menu components. EMPTY wraps an empty list, and toString passes the
 * components to Joiner.join with a newline-tab separator.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextContextMenuData {
    public static final TextContextMenuData EMPTY = new TextContextMenuData(CollectionsKt.emptyList());
    public final List components;

    public TextContextMenuData(List list) {
        this.components = list;
    }

    @Override
    public final String toString() {
        return "TextContextMenuData(components=" + Joiner.join(this.components, "\n\t", null, 56) + ")";
    }
}
