/*
 * Pairs an observed source with the observer for its changes. ValueCombiner kind 1 passes such
 * pairs to EditorState.addSubscription.
 */
package unnamed;

public final class Subscription {
    public final ObservedSource source;
    public final ValueObserver observer;

    public Subscription(ObservedSource source, ValueObserver onValueChange) {
        this.source = source;
        this.observer = onValueChange;
    }
}
