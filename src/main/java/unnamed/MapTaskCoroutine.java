/*
 * Runs one of four suspendable jobs, chosen by mode, on that mode's input in data: showing a
 * ShowableDialog, looking up elevations for a list of LatLon points, listing offline map regions,
 * or creating a text classification session. invoke receives the scope and completion, builds a
 * fresh instance with createFor and runs its invokeStep with Unit. Every invokeStep branch first
 * passes its argument to throwOnFailure. The elevation job locks the static PreferenceCache map
 * for each read and write, fetches uncached points over HTTP in batches, and saves the map to a
 * file when any batch succeeded.
 */
package unnamed;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.offline.OfflineManager;
import kotlin.Unit;

public final class MapTaskCoroutine extends RecoveredSuspendLambda implements Combiner {
    public final int mode;
    public final Object data;

    public MapTaskCoroutine(Object data, Resumable completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final Object invoke(Object p_callback, Object p_schedulerCallback) {
        Unit unit = Unit.INSTANCE;
        Object scope = p_callback;
        Resumable completion = (Resumable) p_schedulerCallback;
        // Each call builds a fresh instance through createFor and runs it with unit. Modes 0 and 2
        // always return unit.
        switch (this.mode) {
            case 0:
                ((MapTaskCoroutine) createFor(completion, scope)).invokeStep(unit);
                return unit;
            case 1:
                // Modes 1 and 3 return the step's own result: the elevation list or the
                // classifier.
                return ((MapTaskCoroutine) createFor(completion, scope)).invokeStep(unit);
            case 2:
                ((MapTaskCoroutine) createFor(completion, scope)).invokeStep(unit);
                return unit;
            default:
                return ((MapTaskCoroutine) createFor(completion, scope)).invokeStep(unit);
        }
    }

    @Override
    public final Resumable createFor(Resumable completion, Object value) {
        Resumable function2;
        switch (this.mode) {
            case 0:
                function2 = new MapTaskCoroutine((ShowableDialog) this.data, completion, 0);
                break;
            case 1:
                function2 = new MapTaskCoroutine((List) this.data, completion, 1);
                break;
            case 2:
                function2 = new MapTaskCoroutine((OfflineDownloads) this.data, completion, 2);
                break;
            default:
                function2 = new MapTaskCoroutine((TextClassificationCache) this.data, completion, 3);
                break;
        }
        return function2;
    }

    @Override
    public final Object invokeStep(Object obj) {
        switch (this.mode) {
            case 0:
                MathUtils.throwOnFailure(obj);
                ((ShowableDialog) this.data).show();
                return Unit.INSTANCE;
            case 1:
                MathUtils.throwOnFailure(obj);
                // loadCache runs under the same lock that guards every later access to the cache
                // map.
                synchronized (PreferenceCache.cache) {
                    PreferenceCache.loadCache();
                }
                // elevations lines up with data by index; missing collects the indices whose
                // rounded key is not in the cache.
                Double[] elevations = new Double[((List) this.data).size()];
                ArrayList missing = new ArrayList();
                Iterator it = ((List) this.data).iterator();
                int i = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = i + 1;
                    // i only goes negative after int overflow, which throwIndexOverflow reports.
                    if (i < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    LatLon point = (LatLon) next;
                    double latitude = ((Number) point.latitude).doubleValue();
                    double longitude = ((Number) point.longitude).doubleValue();
                    HashMap map = PreferenceCache.cache;
                    Double cached;
                    synchronized (map) {
                        Object[] keyArgs = {Double.valueOf(latitude), Double.valueOf(longitude)};
                        // Keys round both coordinates to four decimals with a US locale, so the
                        // decimal point is always a dot; for example 48.137154, 11.575490 becomes
                        // "48.1372,11.5755", and nearby points within that rounding share one
                        // entry.
                        cached = (Double) map.get(String.format(Locale.US, "%.4f,%.4f", Arrays.copyOf(keyArgs, keyArgs.length)));
                    }
                    if (cached != null) {
                        elevations[i] = cached;
                    } else {
                        missing.add(new Integer(i));
                    }
                    i = nextIndex;
                }
                // Uncached points are requested in batches of at most 100.
                int size = missing.size();
                // Capacity is the chunk count rounded up: 250 missing indices give 2 + 1 = 3.
                ArrayList chunks = new ArrayList((size / 100) + ((size % 100 == 0 ? 0 : 1)));
                // start >= 0 stops the loop if adding 100 ever overflows int.
                for (int start = 0; start >= 0 && start < size; start += 100) {
                    int chunkSize = size - start;
                    // Each chunk takes 100 indices except the last, which takes the remainder: for
                    // 250, starts 0, 100 and 200 give sizes 100, 100 and 50.
                    if (100 <= chunkSize) {
                        chunkSize = 100;
                    }
                    ArrayList chunk = new ArrayList(chunkSize);
                    for (int offset = 0; offset < chunkSize; offset++) {
                        chunk.add(missing.get(offset + start));
                    }
                    chunks.add(chunk);
                }
                Iterator chunkIterator = chunks.iterator();
                boolean updated = false;
                while (chunkIterator.hasNext()) {
                    List list = (List) chunkIterator.next();
                    List points = (List) this.data;
                    Iterable<Number> indices = list;
                    // batch holds the chunk's points in chunk order, so the k-th value in the
                    // response belongs to the k-th index of list.
                    ArrayList batch = new ArrayList(Collections2.sizeOrDefault(indices));
                    Iterator indexIterator = indices.iterator();
                    while (indexIterator.hasNext()) {
                        batch.add((LatLon) points.get(((Number) indexIterator.next()).intValue()));
                    }
                    ArrayList<Double> fetched = null;
                    try {
                        // Both query parameters carry one comma-joined value per batch point, in
                        // batch order, appended to the ElevationApi base address.
                        URLConnection connection = new URL(ElevationApi.address() + "?latitude=" + IterableJoins.joinToString(batch, ",", null, null, new FieldSelector(10), 30) + "&longitude=" + IterableJoins.joinToString(batch, ",", null, null, new FieldSelector(11), 30)).openConnection();
                        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
                        // Connect timeout is 6 seconds and read timeout 8 seconds, given in
                        // milliseconds.
                        httpURLConnection.setConnectTimeout(6000);
                        httpURLConnection.setReadTimeout(8000);
                        try {
                            // Any status other than 200 leaves fetched null.
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream inputStream = httpURLConnection.getInputStream();
                                Charset charset = kotlin.text.Charsets.UTF_8;
                                InputStreamReader reader = new InputStreamReader(inputStream, charset);
                                // The whole body is read as UTF-8 text and must be a JSON object
                                // holding an "elevation" array.
                                JSONArray elevationArray = new JSONObject(kotlin.io.TextStreamsKt.readText(new BufferedReader(reader, 8192))).getJSONArray("elevation");
                                // A length mismatch is treated like a failure: fetched stays null
                                // and none of this batch's values are used.
                                if (elevationArray.length() == batch.size()) {
                                    int batchSize = batch.size();
                                    ArrayList<Double> values = new ArrayList<>(batchSize);
                                    for (int index = 0; index < batchSize; index++) {
                                        values.add(Double.valueOf(elevationArray.getDouble(index)));
                                    }
                                    fetched = values;
                                }
                            }
                        } finally {
                            // disconnect runs whether the response was parsed, rejected or threw.
                            httpURLConnection.disconnect();
                        }
                    } catch (Exception unused) {
                    }
                    if (fetched != null) {
                        int position = 0;
                        for (Object elem : list) {
                            int nextPosition = position + 1;
                            if (position < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            int pointIndex = ((Number) elem).intValue();
                            // Position k of fetched is written to the point index at position k of
                            // list, and the same value is cached under that point's rounded key.
                            elevations[pointIndex] = fetched.get(position);
                            HashMap cacheMap = PreferenceCache.cache;
                            synchronized (cacheMap) {
                                Object[] keyArgs = {Double.valueOf(((Number) ((LatLon) ((List) this.data).get(pointIndex)).latitude).doubleValue()), Double.valueOf(((Number) ((LatLon) ((List) this.data).get(pointIndex)).longitude).doubleValue())};
                                cacheMap.put(String.format(Locale.US, "%.4f,%.4f", Arrays.copyOf(keyArgs, keyArgs.length)), fetched.get(position));
                            }
                            position = nextPosition;
                        }
                        // updated becomes true if any one batch succeeds, even when others fail.
                        updated = true;
                    }
                }
                // The cache file is rewritten only after a successful batch and only when
                // cacheFile is set.
                if (updated) {
                    File file = PreferenceCache.cacheFile;
                    if (file != null) {
                        try {
                            HashMap cacheMap = PreferenceCache.cache;
                            synchronized (cacheMap) {
                                // Beyond 50000 entries the whole map is cleared, including the
                                // values just fetched, so the saved JSON is built from the emptied
                                // map.
                                if (cacheMap.size() > 50000) {
                                    cacheMap.clear();
                                }
                            }
                            JSONObject json = new JSONObject();
                            synchronized (cacheMap) {
                                // Entries are copied into the JSON object under the lock, and the
                                // file is written after the lock is released.
                                Iterator entries = cacheMap.entrySet().iterator();
                                while (entries.hasNext()) {
                                    Map.Entry entry = (Map.Entry) entries.next();
                                    json.put((String) entry.getKey(), ((Number) entry.getValue()).doubleValue());
                                }
                            }
                            String string = json.toString();
                            // Write errors, like JSON errors above, are swallowed by the
                            // surrounding catch; the returned list is unaffected.
                            kotlin.io.FilesKt.writeText(file, string, kotlin.text.Charsets.UTF_8);
                        } catch (Exception unused) {
                        }
                    }
                }
                // One entry per input point, in input order, null where neither the cache nor a
                // fetch supplied a value.
                return kotlin.collections.ArraysKt.asList(elevations);
            case 2:
                MathUtils.throwOnFailure(obj);
                // Regions are reported through OfflineRegionsCallback, which is given the model;
                // this step returns Unit without waiting for them.
                OfflineDownloads model = (OfflineDownloads) this.data;
                ((OfflineManager) model.offlineManager.getValue()).listOfflineRegions(new OfflineRegionsCallback(model));
                return Unit.INSTANCE;
            default:
                MathUtils.throwOnFailure(obj);
                TextClassificationCache textClassificationCache = (TextClassificationCache) this.data;
                Context context = textClassificationCache.context;
                TextFieldKind fieldKind = textClassificationCache.fieldKind;
                TextClassificationManager systemService = context.getSystemService(TextClassificationManager.class);
                String widgetType;
                // The widget type strings are the platform's TextClassifier values for editable
                // and static text; any other field kind hits Logger.unreachable and the step
                // returns null.
                switch (fieldKind) {
                    case EditableText:
                        widgetType = "edittext";
                        break;
                    case StaticText:
                        widgetType = "textview";
                        break;
                    default:
                        Logger.unreachable();
                        return null;
                }
                ClassifierCompat.prepare();
                TextClassifier classifier = systemService.createTextClassificationSession(ClassifierCompat.contextBuilder(context.getPackageName(), widgetType).build());
                // The new session is stored on the cache object and also returned as the step's
                // result.
                textClassificationCache.classifier = classifier;
                return classifier;
        }
    }
}
