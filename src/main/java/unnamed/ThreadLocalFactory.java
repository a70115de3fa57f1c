/*
 * Supplies a per-thread initial value chosen by selector: 0 builds a context from a w9 around the
 * thread's Choreographer and a handler for its Looper, 1 a strict US-locale date formatter, 2 a
 * Random, and any other value a t30. Each thread computes its own value on its first get.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int selector;

    public ThreadLocalFactory(int selector) {
        super();
        this.selector = selector;
    }

    @Override
    public final Object initialValue() {
        switch (selector) {
            case 0: {
                Object companion = w9.p;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                wr context;
                // When the thread has no Looper, yg.q is called with a message and null is
                // returned.
                if (looper != null) {
                    Handler handler = wr1.v(looper);
                    w9 dispatcher = new w9(choreographer, handler);
                    context = nw0.Q(dispatcher, dispatcher.o);
                } else {
                    yg.q("no Looper on this thread");
                    context = null;
                }
                return context;
            }
            case 1:
                DateFormat dateFormat =
                        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(nt1.d);
                return dateFormat;
            case 2:
                return new Random();
            default:
                return new t30();
        }
    }
}
