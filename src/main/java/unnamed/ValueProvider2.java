package unnamed;

/**
 * An r60 with a no-argument get2; DispatchingLambda's default case casts its body to this type.
 */
public interface ValueProvider2 extends r60, kotlin.jvm.functions.Function0<Object> {
    Object get2();

    @Override
    default Object invoke() {
        return get2();
    }
}
