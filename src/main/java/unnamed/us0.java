package unnamed;

import androidx.compose.runtime.State;

/**
 * Adds a setter to State. MissionLoader reads the map through getValue.
 */
public interface us0 extends State {
    void setValue(Object value);
}
