/*
 * Holds a single static int constant, DEFAULT, set to zero.
 */
package unnamed;

public abstract class DefaultsHolder extends BaseDefaults {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }
}
