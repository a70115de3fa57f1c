/*
 * Bundles four coroutine bodies in one class and picks one by index. Block 0 swaps a newly
 * launched job into a JobHolder. Block 1 moves a map camera to a point. Block 2 pushes a waypoint
 * list into a MissionViewModel. Any other index reads a mission XML file from a Uri and turns it
 * into a ParsedMission. call builds a fresh instance through createFor and runs its invokeStep
 * once, and each block finishes within that single call; any Throwable raised inside invokeStep is
 * rethrown as the same object through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import androidx.compose.runtime.State;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MissionLoader extends RecoveredSuspendLambda implements TwoArgFunction {
    /**
     * Selects the block: 0, 1 and 2 as in the switches, and any other value runs the file-loading
     * default branch, which createFor builds with index 3.
     */
    public final int index;
    /**
     * First operand: the CoroutineScope for block 0, set only after construction; a LatLon target
     * for block 1; the MissionViewModel for blocks 2 and 3.
     */
    public Object arg;
    /**
     * Second operand: the JobHolder, the State holding the map, a ModelUpdate, or the Uri to read.
     */
    public final Object input;

    /**
     * Constructor for block 0. arg stays unset here and receives the coroutine scope in createFor.
     */
    public MissionLoader(JobHolder holder, Resumable completion) {
        super(2, completion);
        this.index = 0;
        this.input = holder;
    }

    /**
     * Used by createFor for blocks 1 to 3, which copy arg and input unchanged from the instance
     * they are created from.
     */
    public MissionLoader(Object arg, Object input, Resumable completion, int index) {
        super(2, completion);
        this.index = index;
        this.arg = arg;
        this.input = input;
    }

    @Override
    public final Object call(Object scope, Object continuation) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Resumable completion = (Resumable) continuation;
        // Blocks 1 and 2 drop invokeStep's result and return Unit. Block 0 and the default return
        // it: the Boolean from the job swap or the ParsedMission.
        switch (index) {
            case 0:
                return ((MissionLoader) createFor(completion, coroutineScope)).invokeStep(unit);
            case 1:
                ((MissionLoader) createFor(completion, coroutineScope)).invokeStep(unit);
                return unit;
            case 2:
                ((MissionLoader) createFor(completion, coroutineScope)).invokeStep(unit);
                return unit;
            default:
                return ((MissionLoader) createFor(completion, coroutineScope)).invokeStep(unit);
        }
    }

    @Override
    public final Resumable createFor(Resumable completion, Object value) {
        int index = this.index;
        Object input = this.input;
        switch (index) {
            case 0: {
                // The scope passed to call is stored on the new copy only, so this instance's arg
                // stays unset.
                MissionLoader missionLoader = new MissionLoader((JobHolder) input, completion);
                missionLoader.arg = value;
                return missionLoader;
            }
            case 1:
                // value is ignored here. The LatLon taken from arg may be null, and block 1 checks
                // for that.
                return new MissionLoader((LatLon) this.arg, (State) input, completion, 1);
            case 2:
                return new MissionLoader((MissionViewModel) this.arg, (ModelUpdate) input, completion, 2);
            default:
                return new MissionLoader((MissionViewModel) this.arg, (Uri) input, completion, 3);
        }
    }

    @Override
    public final Object invokeStep(Object result) {
        try {
            int index = this.index;
            Unit unit = Unit.INSTANCE;
            Object input = this.input;
            switch (index) {
                case 0: {
                    // Rethrows if the resumed result carries a failure; every block begins this
                    // way.
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.arg;
                    JobHolder holder = (JobHolder) input;
                    // Takes out the stored job and leaves the slot empty, so the new JobTask
                    // receives the previous job, or null if none was stored.
                    Job previous = (Job) holder.job.getAndSet(null);
                    AtomicReference job = holder.job;
                    Job launched = CoroutineBuilders.launch(scope, null, null, new JobTask(previous, holder, null, 8), 3);
                    // Store the new job unless another one was stored in the meantime
                    while (true) {
                        if (job.compareAndSet(null, launched)) {
                            return true;
                        }
                        // Reached only when compareAndSet failed. If the slot now reads empty
                        // again, the loop retries; otherwise false reports that the launched job
                        // was not stored.
                        if (job.get() != null) {
                            return false;
                        }
                    }
                }
                case 1: {
                    ResultKt.throwOnFailure(result);
                    // The State may not hold a map yet; then the camera does not move.
                    org.maplibre.android.maps.MapLibreMap map = (org.maplibre.android.maps.MapLibreMap) ((State) input).getValue();
                    if (map != null) {
                        LatLon target = (LatLon) this.arg;
                        if (target != null) {
                            LatLng latLng = new LatLng(target.latitude, target.longitude);
                            // Zooms in to at least 16 but never zooms out: a current zoom of 12
                            // becomes 16, while 18 stays 18.
                            double zoom = Math.max(map.getCameraPosition().zoom, 16.0);
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        }
                    }
                    return unit;
                }
                case 2: {
                    ResultKt.throwOnFailure(result);
                    MissionViewModel model = (MissionViewModel) this.arg;
                    // The update's value replaces the waypoints. The revision then rises by one on
                    // every call, for example from 4 to 5, even when the same list is set again.
                    model.setWaypoints(((ModelUpdate) input).value, null);
                    model.setRevision(model.getRevision() + 1);
                    return unit;
                }
                default: {
                    ResultKt.throwOnFailure(result);
                    Context context = ((MissionViewModel) this.arg).getApplication();
                    Uri uri = (Uri) input;
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    // A null stream becomes an IllegalStateException. Exceptions thrown by
                    // openInputStream itself leave through sneakyThrow as they are.
                    if (stream == null) {
                        throw new IllegalStateException("Could not open the file");
                    }
                    Charset charset;
                    String text;
                    try {
                        // Reads in chunks of up to 8192 bytes and checks the running total after
                        // each chunk. Reading therefore stops within one chunk of passing
                        // 1,000,000 bytes instead of buffering the whole file first.
                        byte[] buffer = new byte[8192];
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        while (true) {
                            int read = stream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                            if (output.size() > 1000000) {
                                throw new MissionFormatException("File is too large to be a mission");
                            }
                        }
                        // The bytes are decoded as UTF-8, and the same charset encodes the text
                        // back into bytes for the parser below.
                        charset = Charsets.UTF_8;
                        text = output.toString(charset.name());
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream, e);
                        }
                    }
                    // Only the path without an exception reaches this close.
                    stream.close();
                    if (text.length() > 1000000) {
                        throw new MissionFormatException("File is too large to be a mission");
                    }
                    // Mission files never declare a DOCTYPE or entities, so such files are rejected before parsing
                    RegexOption ignoreCase = RegexOption.IGNORE_CASE;
                    int flags = ignoreCase.getValue();
                    // The pattern allows whitespace after "<!", so "<! DOCTYPE" and "<!entity"
                    // both match anywhere in the text, including inside XML comments. UNICODE_CASE
                    // is added whenever the flags ask for case-insensitive matching.
                    Pattern declarations = Pattern.compile("<!\\s*(DOCTYPE|ENTITY)",
                            (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags);
                    if (declarations.matcher(text).find()) {
                        throw new MissionFormatException("File uses features a mission file never needs");
                    }
                    Element root;
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Entity references are kept as nodes instead of being replaced. This is
                        // set in addition to the declaration check above.
                        factory.setExpandEntityReferences(false);
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        byte[] bytes = text.getBytes(charset);
                        root = builder.parse(new ByteArrayInputStream(bytes)).getDocumentElement();
                    } catch (Exception e) {
                        // For example, a message "bad tag\nat 3:4" gives "Not a valid mission file
                        // (bad tag)", and a null message gives "(unreadable)".
                        String message = e.getMessage();
                        String reason;
                        if (message != null) {
                            // Only the first line of the parser's message is shown
                            Iterator<String> lines = StringsKt.lineSequence(message).iterator();
                            reason = !lines.hasNext() ? null : lines.next();
                            if (reason == null) {
                                reason = "unreadable";
                            }
                        } else {
                            reason = "unreadable";
                        }
                        throw new MissionFormatException("Not a valid mission file (" + reason + ")");
                    }
                    // Only the document element's tag name is checked here. Only its direct
                    // children are scanned below.
                    if (!Intrinsics.areEqual(root.getTagName(), "mission")) {
                        throw new MissionFormatException("Not a mission file");
                    }
                    // waypoints collects the accepted points. ignored counts the mission items
                    // that come after the point flagged last. home keeps the latest valid mwp home
                    // as a (latitude, longitude) pair.
                    ArrayList waypoints = new ArrayList<>();
                    Node child = root.getFirstChild();
                    int ignored = 0;
                    boolean lastReached = false;
                    Pair<Double, Double> home = null;
                    while (child != null) {
                        if (child instanceof Element) {
                            Element element = (Element) child;
                            // A later mwp with a valid home replaces an earlier one, while an
                            // invalid one leaves the previous home in place.
                            if (Intrinsics.areEqual(element.getTagName(), "mwp")) {
                                Double homeX = MissionXml.readDouble(element, "home-x");
                                Pair<Double, Double> parsedHome = null;
                                if (homeX != null) {
                                    Double homeY = MissionXml.readDouble(element, "home-y");
                                    // A home at (0, 0) or out of range is treated as missing
                                    if (homeY != null && (homeY != 0.0 || homeX != 0.0) && -90.0 <= homeY
                                            && homeY <= 90.0 && -180.0 <= homeX && homeX <= 180.0) {
                                        // home-y goes first, so the pair is (home-y, home-x),
                                        // which matches the ±90 range checked on y and the ±180
                                        // range checked on x.
                                        parsedHome = new Pair<>(homeY, homeX);
                                    }
                                }
                                if (parsedHome != null) {
                                    home = parsedHome;
                                }
                            } else if (Intrinsics.areEqual(element.getTagName(), "missionitem")
                                    && element.getAttributes().getLength() != 0) {
                                // A missionitem with no attributes at all is skipped: it gets no
                                // number and is not counted in ignored.
                                if (!lastReached) {
                                    // The number is 1-based and comes from the list size, not from
                                    // any attribute, so the third accepted item is always "Point
                                    // 3".
                                    int number = waypoints.size() + 1;
                                    String actionAttribute = MissionXml.readString(element, "action");
                                    if (actionAttribute == null) {
                                        throw new MissionFormatException("Point " + number + ": no action");
                                    }
                                    // The name is trimmed and upper-cased with Locale.ROOT, so "
                                    // waypoint " matches WAYPOINT and the device locale cannot
                                    // change the result.
                                    String actionName = StringsKt.trim(actionAttribute).toString().toUpperCase(Locale.ROOT);
                                    MissionActionType action;
                                    switch (actionName) {
                                        case "PH_UNLIM":
                                        case "POSHOLD_UNLIM":
                                            throw new MissionFormatException("Point " + number +
                                                    ": unlimited position hold is not supported by INAV 9");
                                        // PH_TIME is the one alias mapped by hand. The two
                                        // unlimited-hold names are refused with a format error.
                                        case "PH_TIME":
                                            action = MissionActionType.POSHOLD_TIME;
                                            break;
                                        default: {
                                            // Any other name must equal a constant's name exactly,
                                            // for example SET_POI or POSHOLD_TIME. Display labels
                                            // such as "Set POI" do not match.
                                            Iterator iterator = MissionActionType.getEntries().iterator();
                                            Object entry;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    entry = null;
                                                    break;
                                                }
                                                entry = iterator.next();
                                            } while (!Intrinsics.areEqual(((MissionActionType) entry).name(), actionName));
                                            action = (MissionActionType) entry;
                                            if (action == null) {
                                                // Unlike the other errors, an unknown action is
                                                // an IllegalStateException, not a format error.
                                                throw new IllegalStateException("Point " + number + ": unknown action '" + actionName + "'");
                                            }
                                            break;
                                        }
                                    }
                                    double lat = MissionXml.requireDouble(number, element, "lat");
                                    double lon = MissionXml.requireDouble(number, element, "lon");
                                    // The comparisons are negated so that NaN fails every test and
                                    // is rejected as out of range.
                                    if (!(-90.0 <= lat) || !(lat <= 90.0) || !(-180.0 <= lon) || !(lon <= 180.0)) {
                                        throw new MissionFormatException(
                                                "Point " + number + ": coordinates out of range");
                                    }
                                    double alt = MissionXml.requireDouble(number, element, "alt");
                                    // Uses the same NaN-rejecting form. The ±10000 m limit keeps
                                    // altCm within ±1,000,000.
                                    if (!(-10000.0 <= alt) || !(alt <= 10000.0)) {
                                        throw new MissionFormatException(
                                                "Point " + number + ": altitude out of range");
                                    }
                                    // Read as a double and truncated, so 165.0 and 165.9 both
                                    // become 165.
                                    int flag = (int) MissionXml.requireDouble(number, element, "flag");
                                    // Coordinates in 1e-7 degrees, altitude in centimetres
                                    int latE7 = (int) Math.round(lat * 1E07);
                                    // For example, lat 47.1234567 gives 471234567. The range
                                    // checks keep the results within ±900,000,000 and
                                    // ±1,800,000,000, which is inside int range.
                                    int lonE7 = (int) Math.round(lon * 1E07);
                                    // For example, alt 50.5 m gives 5050 cm.
                                    int altCm = (int) Math.round(alt * 100.0);
                                    int parameter1 = MissionXml.requireInt(number, element, "parameter1");
                                    int parameter2 = MissionXml.requireInt(number, element, "parameter2");
                                    int parameter3 = MissionXml.requireInt(number, element, "parameter3");
                                    // Flag 165 marks the last waypoint of the mission
                                    MissionItem waypoint = new MissionItem(number, action, latE7, lonE7, altCm, parameter1,
                                            parameter2, parameter3, flag == 165, 1536);
                                    waypoints.add(waypoint);
                                    // Once a point is flagged last, every later missionitem only
                                    // raises ignored, even if it is also flagged last.
                                    if (waypoint.isLast) {
                                        lastReached = true;
                                    }
                                    // Checked after adding, so the 256th accepted point throws and
                                    // at most 255 points are returned.
                                    if (waypoints.size() > 255) {
                                        throw new MissionFormatException("Too many waypoints in file");
                                    }
                                } else {
                                    // Points after the last waypoint are only counted
                                    ignored++;
                                }
                            }
                        }
                        child = child.getNextSibling();
                    }
                    // Also thrown when the root has no missionitem with attributes.
                    if (waypoints.isEmpty()) {
                        throw new MissionFormatException("The file contains no waypoints");
                    }
                    int size = waypoints.size();
                    // Jump targets are checked only after all points are read, against the final
                    // count, so a jump may point forward. With 5 points, a p1 of 5 passes, while 6
                    // or 0 fails.
                    for (int position = 0; position < size; position++) {
                        MissionItem waypoint = (MissionItem) waypoints.get(position);
                        if (waypoint.action == MissionActionType.JUMP) {
                            int target = waypoint.p1;
                            if (1 > target || target > waypoints.size()) {
                                throw new MissionFormatException("Point " + waypoint.number +
                                        " jumps to a point that is not in the mission");
                            }
                        }
                    }
                    // The result receives a new mutable list copied from waypoints, plus ignored
                    // and the home pair, which is null when no valid mwp home was found.
                    List copy = CollectionsKt.toMutableList(waypoints);
                    return new ParsedMission(copy, ignored, home);
                }
            }
        } catch (Throwable error) {
            // This catch wraps every branch, so an IOException from the content resolver or a
            // ParserConfigurationException leaves as itself, not wrapped.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
