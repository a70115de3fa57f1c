/*
 * Wraps a Config so it can be passed wherever a ConfigSource is expected.
 */
package unnamed;

public final class ConfigHolder implements ConfigSource {
    public final Config delegate;

    public ConfigHolder(Config delegate) {
        this.delegate = delegate;
    }
}
