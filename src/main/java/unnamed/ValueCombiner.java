/*
 * Implements a two-argument Combiner whose behaviour is chosen by the integer kind given at
 * construction; each branch casts the stored target. Branches test one rectangle against another,
 * record tracked items and subscriptions into an editor state, render labels, validate lists for
 * saving, pass on gesture deltas and scroll requests, convert screen points to map coordinates and
 * compute alignment offsets. For sets of changed snapshot objects, kind 8 feeds a recomposer, kind
 * 10 forwards the set, and kind 11 queues it on a broadcaster and posts ActionRunner kind 24 to
 * deliver it.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Kinds 0 to 14 have their own branches. Any other kind uses the BoxAligner default.
 */
public final class ValueCombiner implements Combiner {
    public final int kind;
    public final Object target;

    /**
     * Always selects kind 2, which renders the scope's content. The int argument is not stored.
     */
    public ValueCombiner(Scope scope, int ignored) {
        this.kind = 2;
        this.target = scope;
    }

    @Override // unnamed.Combiner
    public final Object invoke(Object value, Object state) {
        int i = this.kind;
        // Starts as null and serves as the result where null can be returned: kind 4 with an empty
        // list, kind 11 on an unexpected pending value and kind 12 with no match. Kind 8 also uses
        // it to hold its awaiter.
        Object obj = null;
        switch (i) {
            case 0:
                RectTestMode rectTestMode = (RectTestMode) this.target;
                RectF rectF = (RectF) value;
                RectF rectF2 = (RectF) state;
                RectMatcher rect = RectUtils.fromRectF(rectF);
                RectMatcher other = RectUtils.fromRectF(rectF2);
                boolean matches;
                switch (rectTestMode.mode) {
                    // Mode 11 tests for overlap. Every other mode tests a single point of the
                    // first rectangle.
                    case 11:
                        matches = rect.overlaps(other);
                        break;
                    default:
                        // the packed point of the first rect has to lie inside the second rect
                        long packed = rect.center();
                        // The packed long holds x in its high 32 bits and y in its low 32 bits,
                        // each the raw bits of a float.
                        float intBitsToFloat = Float.intBitsToFloat((int) (packed >> 32));
                        float intBitsToFloat2 = Float.intBitsToFloat((int) (packed & 4294967295L));
                        // The bounds are half-open. With the second rectangle spanning 0 to 10 on
                        // both axes, point (10, 5) fails because right is exclusive, while (0, 5)
                        // passes. The non-short-circuit & evaluates all four tests.
                        boolean afterLeft = intBitsToFloat >= other.left;
                        matches = intBitsToFloat < other.right & afterLeft & intBitsToFloat2 >= other.top
                                & intBitsToFloat2 < other.bottom;
                        break;
                }
                return Boolean.valueOf(matches);
            case 1:
                EditorState editorState = (EditorState) this.target;
                ((Integer) value).getClass();
                // The int argument is only null-checked. The state is matched against three types
                // in turn, and an object of several of them is handled by each matching step.
                if (state instanceof TrackedItem) {
                    TrackedItem trackedItem = (TrackedItem) state;
                    ObjectSet trackedItems = (ObjectSet) editorState.trackedItems;
                    // The tracked item set is created on first use and stored back on the editor
                    // state.
                    if (trackedItems == null) {
                        int capacity = ObjectSets.defaultCapacity;
                        trackedItems = new ObjectSet();
                        editorState.trackedItems = trackedItems;
                    }
                    trackedItems.insert(trackedItem);
                    editorState.tracker.track(trackedItem);
                }
                if (state instanceof Subscription) {
                    editorState.addSubscription((Subscription) state);
                }
                if (state instanceof ScopeOwner) {
                    ((ScopeOwner) state).release();
                }
                return Unit.INSTANCE;
            case 2:
                Scope scope = (Scope) this.target;
                Composer composer = (Composer) value;
                ((Integer) state).getClass();
                // The incoming int is only null-checked. The content is drawn with change flags
                // computed from 1.
                ScopeContent.render(scope, composer, SuspendUtils.changedFlags(1));
                return Unit.INSTANCE;
            case 3:
                FloatReceiver floatReceiver = (FloatReceiver) this.target;
                GestureScope gestureScope = (GestureScope) value;
                float floatValue = ((Float) state).floatValue();
                // The gesture is consumed before the new value is stored.
                gestureScope.consume();
                floatReceiver.value = floatValue;
                return Unit.INSTANCE;
            case 4:
                SaveFunction saveFunction = (SaveFunction) this.target;
                SavedValueHolder holder = (SavedValueHolder) value;
                // The save function turns the value into a list. When a registry exists, each
                // non-null item is checked against it.
                List list = (List) saveFunction.invoke(holder, state);
                int size = list.size();
                for (int i3 = 0; i3 < size; i3++) {
                    Object obj2 = list.get(i3);
                    if (obj2 != null) {
                        SaveRegistry registry = holder.registry;
                        // For example, a list [a, null, b] where b can't be saved fails with "item
                        // at index 2 can't be saved: b". Null items are never checked.
                        if (registry != null && !registry.canBeSaved(obj2)) {
                            throw new IllegalArgumentException("item at index " + i3 + " can't be saved: " + obj2);
                        }
                    }
                }
                // An empty list saves as null. A non-empty one is copied into a new ArrayList.
                if (!list.isEmpty()) {
                    obj = new ArrayList(list);
                }
                return obj;
            case 5:
                DragHandler dragHandler = (DragHandler) this.target;
                GestureScope gestureScope2 = (GestureScope) value;
                dragHandler.onDelta(((PackedOffset) state).packedValue);
                return Unit.INSTANCE;
            case 6:
                MapProvider mapProvider = (MapProvider) this.target;
                Composer composer2 = (Composer) value;
                int intValue = ((Integer) state).intValue();
                // The second argument is true unless the two lowest flag bits are exactly 2: flags
                // 2 give false, while flags 0 or 3 give true. When the composer says not to run,
                // the group is skipped.
                if (composer2.shouldRun(intValue & 1, (intValue & 3) != 2)) {
                    Texts.text(mapProvider.getLabel(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                } else {
                    composer2.skip();
                }
                return Unit.INSTANCE;
            case 7:
                // The two floats are a screen x and y. The map's projection converts that point to
                // a geographic LatLng.
                return ((org.maplibre.android.maps.MapLibreMap) this.target).getProjection().fromScreenLocation(new PointF(((Float) value).floatValue(), ((Float) state).floatValue()));
            case 8:
                Recomposer recomposer = (Recomposer) this.target;
                Set set = (Set) value;
                StateSnapshot snapshot = (StateSnapshot) state;
                // Changes are recorded only when the recomposer state is Idle or later in its
                // order. Otherwise the set is ignored and no awaiter is taken.
                synchronized (recomposer.stateLock) {
                    if (((ComposerState) recomposer.state.getValue()).compareTo(ComposerState.Idle) >= 0) {
                        ObjectSet changedObjects = recomposer.changedObjects;
                        // An ObjectSetView is walked through its backing arrays with the same
                        // group scan as ActionRunner kind 24, instead of through an iterator.
                        if (set instanceof ObjectSetView) {
                            // walk the occupied slots of the backing set's metadata groups
                            ObjectSet backing = ((ObjectSetView) set).backing;
                            Object[] objArr = backing.elements;
                            long[] jArr = backing.metadata;
                            int length = jArr.length - 2;
                            if (length >= 0) {
                                int i4 = 0;
                                while (true) {
                                    long j = jArr[i4];
                                    if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                                        // Every group but the last gets 8 slots, and the last gets
                                        // 7. The walk stops after a short group or when i4 reaches
                                        // length.
                                        int i5 = 8 - ((~(i4 - length)) >>> 31);
                                        for (int i6 = 0; i6 < i5; i6++) {
                                            if ((255 & j) < 128) {
                                                Object obj3 = objArr[(i4 << 3) + i6];
                                                // Objects that aren't TrackedState are always added.
                                                // TrackedState objects are added only when
                                                // isReadBy(1) is true.
                                                if (!(obj3 instanceof TrackedState) || ((TrackedState) obj3).isReadBy(1)) {
                                                    changedObjects.add(obj3);
                                                }
                                            }
                                            j >>= 8;
                                        }
                                        if (i5 != 8) {
                                            break;
                                        }
                                    }
                                    if (i4 == length) {
                                        break;
                                    }
                                    i4++;
                                }
                            }
                        } else {
                            Iterator it = set.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (!(next instanceof TrackedState) || ((TrackedState) next).isReadBy(1)) {
                                    changedObjects.add(next);
                                }
                            }
                        }
                        // The awaiter is taken under the lock but resumed only after the lock is
                        // released.
                        obj = recomposer.nextAwaiter();
                    }
                }
                if (obj != null) {
                    ((Resumable2) obj).resume(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            case 9:
                ScrollNode scrollNode = (ScrollNode) this.target;
                float floatValue2 = ((Float) value).floatValue();
                float floatValue3 = ((Float) state).floatValue();
                // Launches a ScrollTask with both floats on the node's coroutine scope, then
                // returns TRUE.
                Launcher.launch(scrollNode.getCoroutineScope(), null, null, new ScrollTask(scrollNode, floatValue2, floatValue3, null), 3);
                return Boolean.TRUE;
            case 10:
                ValueMapper valueMapper = (ChangeListener) this.target;
                Set set2 = (Set) value;
                StateSnapshot snapshot2 = (StateSnapshot) state;
                // Forwards the whole set to map at most once, as soon as one element is either not
                // a TrackedState or has isReadBy(4) true. A set with no such element is dropped.
                if (set2 instanceof ObjectSetView) {
                    ObjectSet backing2 = ((ObjectSetView) set2).backing;
                    Object[] objArr2 = backing2.elements;
                    long[] jArr2 = backing2.metadata;
                    int length2 = jArr2.length - 2;
                    if (length2 >= 0) {
                        int i7 = 0;
                        while (true) {
                            long j2 = jArr2[i7];
                            if ((((~j2) << 7) & j2 & (-9187201950435737472L)) != -9187201950435737472L) {
                                int i8 = 8 - ((~(i7 - length2)) >>> 31);
                                for (int i9 = 0; i9 < i8; i9++) {
                                    if ((255 & j2) < 128) {
                                        Object obj4 = objArr2[(i7 << 3) + i9];
                                        if (!(obj4 instanceof TrackedState) || ((TrackedState) obj4).isReadBy(4)) {
                                            valueMapper.map(set2);
                                            return Unit.INSTANCE;
                                        }
                                    }
                                    j2 >>= 8;
                                }
                                if (i8 != 8) {
                                    break;
                                }
                            }
                            if (i7 == length2) {
                                break;
                            }
                            i7++;
                        }
                    }
                    return Unit.INSTANCE;
                }
                Iterable iterable = (Iterable) set2;
                // An empty collection returns at once without creating an iterator.
                if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                    return Unit.INSTANCE;
                }
                Iterator it2 = iterable.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        return Unit.INSTANCE;
                    }
                    Object next2 = it2.next();
                    if (!(next2 instanceof TrackedState) || ((TrackedState) next2).isReadBy(4)) {
                        break;
                    }
                }
                valueMapper.map(set2);
                return Unit.INSTANCE;
            case 11:
                Broadcaster broadcaster = (Broadcaster) this.target;
                Set set3 = (Set) value;
                StateSnapshot snapshot3 = (StateSnapshot) state;
                AtomicReference pendingChanges = broadcaster.pendingChanges;
                retry:
                while (true) {
                    // pendingChanges grows without a lock. Null becomes the set itself, a single
                    // Set becomes a two-element list, and a List gets the set appended. For
                    // example, after sets A and B it holds [A, B], and a third set C makes [A, B,
                    // C].
                    Object obj5 = pendingChanges.get();
                    Collection collection;
                    if (obj5 == null) {
                        collection = (Collection) set3;
                    } else if (obj5 instanceof Set) {
                        collection = Arrays.asList(new Set[]{(Set) obj5, set3});
                    } else if (obj5 instanceof List) {
                        collection = CollectionsKt.plus((Collection) obj5, Collections.singletonList(set3));
                    } else {
                        // Any other pending value is reported, then abort is called and null is
                        // returned.
                        ErrorReporter.report("Unexpected notification");
                        Logger.abort();
                        return obj;
                    }
                    // A failed compareAndSet is retried while the reference still holds the value
                    // read. Once the value has changed, the outer loop recomputes from the new
                    // value.
                    while (!pendingChanges.compareAndSet(obj5, collection)) {
                        if (pendingChanges.get() != obj5) {
                            continue retry;
                        }
                    }
                    // When drainChanges reports work, a kind 24 ActionRunner is handed to the
                    // broadcaster's executor to deliver it.
                    if (broadcaster.drainChanges()) {
                        broadcaster.executor.invoke(new ActionRunner(24, broadcaster));
                    }
                    obj = Unit.INSTANCE;
                    return obj;
                }
            case 12:
                char[] cArr = (char[]) this.target;
                CharSequence charSequence = (CharSequence) value;
                int intValue2 = ((Integer) state).intValue();
                charSequence.getClass();
                // Looks for the first of the target characters at or after the start index. For
                // chars ',' and ';' in "a,b" from 0, the result is the pair (1, 1), whose second
                // value is always 1.
                int index = kotlin.text.StringsKt.indexOfAny(charSequence, cArr, intValue2, false);
                if (index >= 0) {
                    obj = new kotlin.Pair(Integer.valueOf(index), Integer.valueOf(1));
                }
                return obj;
            case 13:
                MissionActionType missionActionType = (MissionActionType) this.target;
                Composer composer3 = (Composer) value;
                int intValue3 = ((Integer) state).intValue();
                if (composer3.shouldRun(intValue3 & 1, (intValue3 & 3) != 2)) {
                    Texts.text(missionActionType.getLabel(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                } else {
                    composer3.skip();
                }
                return Unit.INSTANCE;
            case 14:
                VerticalAligner verticalAligner = (VerticalAligner) this.target;
                PackedIntSize intSize = (PackedIntSize) value;
                LayoutDirection layoutDirection = (LayoutDirection) state;
                // Passes 0 and the size's low 32 bits to align. The mask keeps only the low 32
                // bits of the result, so the high half of the packed offset is 0.
                long offset = verticalAligner.align(0, (int) (intSize.packedValue & 4294967295L)) & 4294967295L;
                return new PackedIntOffset(offset);
            default:
                BoxAligner boxAligner = (BoxAligner) this.target;
                PackedIntSize intSize2 = (PackedIntSize) value;
                LayoutDirection layoutDirection2 = (LayoutDirection) state;
                // Aligns a packed size of 0 inside the given size, using the layout direction, and
                // wraps the packed result.
                long aligned = boxAligner.align(0L, intSize2.packedValue, layoutDirection2);
                return new PackedIntOffset(aligned);
        }
    }

    /**
     * The kind must match the target's type as the corresponding branch of invoke casts it.
     */
    public ValueCombiner(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
