/*
 * Wraps another ValueProvider2 and picks its behaviour by index. Index 0 returns the source's
 * list. Any other index returns the source's number passed through MathUtils.clamp with bounds 0
 * and 1, boxed as a Float.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ListOrDefaultFunction extends AbstractIndexedValue implements ValueProvider2 {
    public final int index;
    public final ValueProvider2 source;

    public ListOrDefaultFunction(ValueProvider2 valueProvider2, int i) {
        super(0);
        this.index = i;
        this.source = valueProvider2;
    }

    @Override // unnamed.ValueProvider2
    public final Object provideValue() {
        int i = this.index;
        ValueProvider2 valueProvider2 = this.source;
        switch (i) {
            case 0:
                List list;
                try {
                    list = (List) valueProvider2.provideValue();
                } catch (Exception e) {
                    // the provider may throw SSLPeerUnverifiedException without declaring it
                    if (!(e instanceof SSLPeerUnverifiedException)) {
                        throw e;
                    }
                    // An SSLPeerUnverifiedException yields the shared empty list instead of
                    // failing. Every other exception is rethrown unchanged.
                    list = EmptyListHolder.VALUE;
                }
                return list;
            default:
                return Float.valueOf(MathUtils.clamp(((Number) valueProvider2.provideValue()).floatValue(), 0.0f, 1.0f));
        }
    }
}
