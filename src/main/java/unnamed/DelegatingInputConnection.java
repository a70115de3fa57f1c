/*
 * An input connection that forwards handwriting-gesture calls to an optional ConnectionDelegate.
 * It also passes the delegate and a close callback up to its superclass.
 */
package unnamed;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

public final class DelegatingInputConnection extends WrappedInputConnection {
    @Override
    public final void performHandwritingGesture(HandwritingGesture gesture, Executor executor,
                                                IntConsumer consumer) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ConnectionDelegate delegate = this.delegate;
        if (delegate != null) {
            // With no delegate the gesture is dropped and the consumer is never called.
            delegate.performHandwritingGesture(gesture, executor, consumer);
        }
    }

    @Override
    public final boolean previewHandwritingGesture(PreviewableHandwritingGesture gesture,
                                                   CancellationSignal cancellationSignal) {
        ConnectionDelegate delegate = this.delegate;
        // Reports false when there is no delegate; otherwise returns whatever the delegate
        // answers.
        return delegate != null && delegate.previewHandwritingGesture(gesture, cancellationSignal);
    }

    public DelegatingInputConnection(ConnectionDelegate delegate, CloseCallback onClosed) {
        super(delegate, onClosed);
    }
}
