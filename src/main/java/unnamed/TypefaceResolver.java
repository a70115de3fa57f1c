/*
 * A ValueStream that can be fused with an execution context, a capacity and an overflow strategy.
 */
package unnamed;

public interface TypefaceResolver extends ValueStream {
    ValueStream fuse(ExecutionContext context, int capacity, OverflowStrategy overflow);
}
