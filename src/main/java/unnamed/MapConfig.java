/*
 * An immutable value holding the map layer, the tile provider, an API key and a custom tile URL.
 * Its copy helper and its equality, hash and text methods all cover the same four fields. isUsable
 * checks the one setting the chosen provider needs.
 */
package unnamed;

/**
 * Immutable map configuration.
 */
public final class MapConfig {
    public final MapLayer layer;
    public final MapProvider provider;
    public final String apiKey;
    public final String customUrl;

    public MapConfig(MapLayer layer,
                     MapProvider provider,
                     String apiKey,
                     String customUrl) {
        this.layer = layer;
        this.provider = provider;
        this.apiKey = apiKey;
        this.customUrl = customUrl;
    }

    /**
     * Each set bit in mask takes that field from config rather than from the argument: 1 layer, 2
     * provider, 4 apiKey, 8 customUrl. For example, mask 6 keeps provider and apiKey and uses the
     * layer and customUrl passed in.
     */
    public static MapConfig copy$default(MapConfig config, MapLayer layer, MapProvider provider, String apiKey, String customUrl, int mask) {
        if ((mask & 1) != 0) layer = config.layer;
        if ((mask & 2) != 0) provider = config.provider;
        if ((mask & 4) != 0) apiKey = config.apiKey;
        if ((mask & 8) != 0) customUrl = config.customUrl;
        return new MapConfig(layer, provider, apiKey, customUrl);
    }

    /** True when the setting the provider needs (tile URL template or API key) is present. */
    public final boolean isUsable() {
        switch (this.provider) {
            case CUSTOM:
                return kotlin.text.StringsKt.startsWith(this.customUrl, "https://", false)
                        && kotlin.text.StringsKt.contains(this.customUrl, "{z}", false)
                        && kotlin.text.StringsKt.contains(this.customUrl, "{x}", false)
                        && kotlin.text.StringsKt.contains(this.customUrl, "{y}", false);
            default:
                // Every other provider needs only an API key that is not blank; whitespace alone
                // counts as blank.
                return !kotlin.text.StringsKt.isBlank(this.apiKey);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MapConfig)) return false;
        MapConfig config = (MapConfig) other;
        // Enum fields are compared by identity and the strings by equals.
        return this.layer == config.layer
                && this.provider == config.provider
                && this.apiKey.equals(config.apiKey)
                && this.customUrl.equals(config.customUrl);
    }

    @Override
    public final int hashCode() {
        int result = this.layer.hashCode();
        // Folds the four field hashes with the usual 31 multiplier, in the same order as the
        // fields.
        result = 31 * result + this.provider.hashCode();
        result = 31 * result + this.apiKey.hashCode();
        return 31 * result + this.customUrl.hashCode();
    }

    @Override
    public final String toString() {
        return "MapConfig(layer=" + this.layer + ", provider=" + this.provider
                + ", apiKey=" + this.apiKey + ", customUrl=" + this.customUrl + ")";
    }
}
