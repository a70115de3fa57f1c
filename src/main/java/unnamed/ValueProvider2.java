package unnamed;

/**
 * A kotlin.Function0 whose invoke is provideValue; DispatchingLambda's default case casts its body to
 * this type.
 */
public interface ValueProvider2 extends kotlin.jvm.functions.Function0<Object> {
    Object provideValue();

    @Override
    default Object invoke() {
        return provideValue();
    }
}
