/*
 * Holds shared semantics keys as static constants, initialised once when the class loads.
 */
package unnamed;

public abstract class SemanticsKeys {
    public static final SemanticsPropertyKey accessibilityClassName;
    public static final SemanticsKey getTextLayoutResult = new SemanticsKey(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getGetTextLayoutResult());
    public static final SemanticsPropertyKey testTagsAsResourceId = new SemanticsPropertyKey("TestTagsAsResourceId", false, SemanticsPropertyMode.forTestTags);

    static {
        SemanticsPropertyMode semanticsPropertyMode = SemanticsPropertyMode.forClassName;
        // Assigned in the static block after the field initialisers above, and passed true where
        // the test-tag key passes false.
        accessibilityClassName = new SemanticsPropertyKey("AccessibilityClassName", true, semanticsPropertyMode);
    }
}
