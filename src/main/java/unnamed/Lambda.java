/*
 * Base for function objects that carry a fixed arity, reported by getArity, and render themselves
 * through LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class Lambda implements FunctionBase, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        return LambdaRenderer.render(this);
    }
}
