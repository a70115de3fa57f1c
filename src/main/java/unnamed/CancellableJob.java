/*
 * Declares a cancellable job: callers can query whether it is active, cancel it with a cause,
 * start it, join it through a continuation frame, and register completion handlers.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** A cancellable unit of asynchronous work. */
public interface CancellableJob extends ContextElement {
    boolean isActive();

    void cancelWith(CancellationException cause);

    ChildLink invokeOnCompletion(JobChild handler);

    CancellationException getCancellationException();

    Registration attachHandler(ValueProvider completion);

    boolean start();

    Object join(ContinuationFrame continuation);

    Registration startAsync(boolean cancelling, boolean immediate, JobCallback handler);
}
