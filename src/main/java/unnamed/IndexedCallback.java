/*
 * Callback interface taking an event target and an int index.
 */
package unnamed;

public interface IndexedCallback {
    void onEvent(EventTarget target, int index);
}
