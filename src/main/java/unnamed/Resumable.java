package unnamed;

public interface Resumable {
    /**
     * Delivers the outcome; getContext tells which context it runs in.
     */
    void resume(Object p1);

    ExecutionContext getContext();
}
