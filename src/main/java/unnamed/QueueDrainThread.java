/*
 * Waits for expired AsyncTimeout entries while holding the shared AsyncTimeout lock, then fires
 * each entry's timedOut after releasing it.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueDrainThread extends Thread {

    public QueueDrainThread(String str) {
        super(str);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        bdLoop:
        while (true) {
            try {
                while (true) {
                    ReentrantLock reentrantLock = AsyncTimeout.lock;
                    reentrantLock.lock();
                    AsyncTimeout task;
                    try {
                        task = TimeoutScheduler.awaitTimeout();
                        // When awaitTimeout returns the current head, head is cleared and the
                        // thread ends.
                        if (task == AsyncTimeout.head) {
                            AsyncTimeout.head = null;
                            return;
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                    // A null result means nothing has expired yet, so the loop waits again.
                    if (task != null) {
                        task.timedOut();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt restarts the wait instead of ending the thread.
                continue bdLoop;
            }
        }
    }
}
