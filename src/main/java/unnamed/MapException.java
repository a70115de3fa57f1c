/*
 * Runtime exception for map errors, with constructors for a fixed setup message, a prefixed detail
 * message, a plain message, or a cause.
 */
package unnamed;

public class MapException extends RuntimeException {

    public MapException() {
        super("\nUsing MapView requires calling MapLibre.getInstance(Context context, String apiKey, WellKnownTileServer wellKnownTileServer) before inflating or creating the view.");
    }

    public MapException(String s) {
        // The given detail is appended to a fixed prefix.
        super("Map detected an error that would fail silently otherwise: ".concat(s));
    }

    public MapException(int variant) {
    }

    public MapException(String s, int variant) {
        super(s);
    }

    public MapException(String s, Throwable e) {
        super(s, e);
    }

    public MapException(Throwable e) {
        super(e);
    }
}
