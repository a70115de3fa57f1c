/*
 * Interface for turning a TransformInput into an object.
 */
package unnamed;

public interface Transformer {
    Object transform(TransformInput input);
}
