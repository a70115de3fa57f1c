/*
 * Holds one MotionSpec, built once at class load and shared by every reader.
 */
package unnamed;

public abstract class Defaults {
    public static final MotionSpec defaultSpec;

    static {
        MotionSpecBuilder motionSpecBuilder = new MotionSpecBuilder(3);
        defaultSpec = new MotionSpec(motionSpecBuilder);
    }
}
