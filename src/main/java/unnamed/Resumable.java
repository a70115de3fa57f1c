/*
 * Continuation interface adding a resume method that takes a plain value.
 */
package unnamed;

public interface Resumable extends kotlin.coroutines.Continuation<Object> {
    void resume(Object p1);

    kotlin.coroutines.CoroutineContext getContext();
}
