/*
 * Provides one shared instance of a Filter subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultFilter extends Filter {
    public static final DefaultFilter INSTANCE = new DefaultFilter();
}
