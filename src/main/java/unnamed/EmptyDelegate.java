/*
 * A BaseDelegate subclass that adds no members and overrides nothing.
 */
package unnamed;

public final class EmptyDelegate extends BaseDelegate {
}
