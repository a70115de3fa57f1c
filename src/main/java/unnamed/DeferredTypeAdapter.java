/*
 * Wraps a delegate adapter that is filled in after construction and forwards every read and write
 * to it. While delegate is still null, read logs an error and returns null, and write logs an
 * error and writes nothing.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class DeferredTypeAdapter extends ValueAdapter {
    /**
     * Public and reassignable; each call reads it once into a local before the null check.
     */
    public ValueAdapter delegate;

    @Override
    public final Object read(JsonInput in) throws MalformedURLException, UnknownHostException, JsonFormatException {
        ValueAdapter typeAdapter = this.delegate;
        if (typeAdapter != null) {
            return typeAdapter.read(in);
        }
        Logger.error("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        return null;
    }

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        ValueAdapter typeAdapter = this.delegate;
        if (typeAdapter != null) {
            typeAdapter.write(out, value);
        } else {
            Logger.error("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        }
    }
}
