package unnamed;

/**
 * An r60 with a no-argument get2; DispatchingLambda's default case casts its body to this type.
 */
public interface ValueProvider2 extends r60 {
    Object get2();
}
