package unnamed;

/**
 * A kotlin.Function0 with a no-argument get2; DispatchingLambda's default case casts its body to
 * this type.
 */
public interface ValueProvider2 extends kotlin.jvm.functions.Function0<Object> {
    Object get2();

    @Override
    default Object invoke() {
        return get2();
    }
}
