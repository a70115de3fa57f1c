package unnamed;

/**
 * Adds a setter to ki1. MissionLoader reads the map through getValue.
 */
public interface us0 extends ki1 {
    void setValue(Object value);
}
