/*
 * A Runnable that reports an exceeded tile-count limit to an offline-region observer.
 */
package unnamed;

import org.maplibre.android.offline.OfflineRegion;

public final class TileLimitNotifier implements Runnable {
    public final OfflineRegion.OfflineRegionObserver observer;
    /**
     * The limit value handed to the observer unchanged.
     */
    public final long limit;

    public TileLimitNotifier(OfflineRegion.OfflineRegionObserver observer, long limit) {
        this.observer = observer;
        this.limit = limit;
    }

    @Override
    public final void run() {
        // With a null observer, run does nothing.
        if (this.observer != null) {
            this.observer.mapboxTileCountLimitExceeded(this.limit);
        }
    }
}
