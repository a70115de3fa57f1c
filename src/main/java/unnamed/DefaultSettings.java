/*
 * Holds one MotionSpec, built once when the class loads.
 */
package unnamed;

public abstract class DefaultSettings {

    public static final MotionSpec settings;

    static {
        MotionSpecBuilder builder = new MotionSpecBuilder(7);
        settings = new MotionSpec(builder);
    }
}
