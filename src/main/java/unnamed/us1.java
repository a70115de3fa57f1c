package unnamed;

/** The recovered files' name for the Unit result of a coroutine step. */
public final class us1 {
    public static final us1 a = new us1();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
