/*
 * Wraps a Compose runtime composer so that screen code can read the insertion state and the
 * composite key hash as plain fields. Each interface override forwards to `real`, and the ones
 * returning void call sync afterwards to re-read those fields. The extra short-named methods map
 * onto the same API. `end` chooses between closing a node and a replace group. The `should*`
 * variants take their arguments in the reverse order from the interface. The `changed*` variants
 * pick a typed `changed` overload. `wrap` reuses an existing wrapper, so one composer never gets
 * two.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The composer as the recovered screens call it: the real Compose composer, every member delegated,
 * with the fields inserting and compoundKeyHash kept current and the short names the hand-written
 * Compose code uses (end, shouldExecute with its arguments swapped, changedInt...).
 */
public class Composer implements androidx.compose.runtime.Composer {
    /**
     * Holds all composition state; the public fields below are only copies taken at the last sync,
     * so calls made on `real` directly leave them stale.
     */
    public final androidx.compose.runtime.Composer real;
    public boolean inserting;
    /**
     * Holds the long value from getCompositeKeyHashCode, not the int that getCompoundKeyHash
     * returns.
     */
    public long compoundKeyHash;
    /**
     * Always set to the same value as compoundKeyHash in sync.
     */
    public long compoundHash;

    public Composer(androidx.compose.runtime.Composer real) {
        this.real = real;
        // Syncing here makes the fields valid before any group call has been made.
        sync();
    }

    /**
     * A null argument reaches the constructor, and sync then throws NullPointerException; a
     * non-composer argument throws ClassCastException.
     */
    public static Composer wrap(Object composer) {
        return composer instanceof Composer ? (Composer) composer : new Composer((androidx.compose.runtime.Composer) composer);
    }

    private void sync() {
        inserting = real.getInserting();
        compoundKeyHash = real.getCompositeKeyHashCode();
        compoundHash = compoundKeyHash;
    }

    /**
     * Returns the wrapper rather than `real`, so chained calls keep syncing.
     */
    @Override public Composer startRestartGroup(int key) { real.startRestartGroup(key); sync(); return this; }

    @Override public ScopeOwner endRestartGroup() {
        androidx.compose.runtime.ScopeUpdateScope scope = real.endRestartGroup();
        sync();
        // A null scope stays null instead of being wrapped, so callers can still test for it.
        return scope == null ? null : new ScopeOwner(scope);
    }

    /** Closes a node (true) or a group (false). */
    public void end(boolean node) {
        // Closes what startNode or startReplaceGroup (as startGroup uses) opened; it cannot close
        // restart or movable groups.
        if (node) real.endNode(); else real.endReplaceGroup();
        sync();
    }

    public void endGroup(boolean node) { end(node); }

    public boolean shouldExecute(int flags, boolean parametersChanged) { return real.shouldExecute(parametersChanged, flags); }

    public boolean shouldCompose(int flags, boolean parametersChanged) { return real.shouldExecute(parametersChanged, flags); }

    public boolean shouldRun(int flags, boolean parametersChanged) { return real.shouldExecute(parametersChanged, flags); }

    public boolean shouldRender(int flags, boolean parametersChanged) { return real.shouldExecute(parametersChanged, flags); }

    /**
     * Pairs with end(false), which calls endReplaceGroup.
     */
    public void startGroup(int key) { startReplaceGroup(key); }

    /**
     * Passing an int selects the primitive changed(int) overload instead of changed(Object), so
     * the value is not boxed.
     */
    public boolean changedInt(int value) { return real.changed(value); }

    public boolean changedBoolean(boolean value) { return real.changed(value); }

    public boolean changedFlag(boolean value) { return real.changed(value); }

    public boolean isSkipping() { return real.getSkipping(); }

    /**
     * Goes through this class's skipToGroupEnd so that the fields are re-synced.
     */
    public void skip() { skipToGroupEnd(); }

    /**
     * Builds a new LocalsWrapper on every call.
     */
    public LocalsWrapper currentCompositionLocalMap() { return new LocalsWrapper(real.getCurrentCompositionLocalMap()); }

    public LocalsWrapper currentLocals() { return currentCompositionLocalMap(); }

    /**
     * The key reads through `real`, not through this wrapper.
     */
    public Object consume(LocalKey key) { return key.read(real); }

    /**
     * Takes the setter first and the value second, the reverse of the interface's apply. It calls
     * real.apply itself, without a sync.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void apply(Combiner setter, Object value) { real.apply(value, (Function2) setter); }

    /**
     * Getters and queries return `real`'s answer and are not followed by a sync.
     */
    @Override public androidx.compose.runtime.Applier<?> getApplier() { return real.getApplier(); }
    @Override public boolean getInserting() { return real.getInserting(); }
    @Override public boolean getSkipping() { return real.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return real.getDefaultsInvalid(); }
    @Override public androidx.compose.runtime.RecomposeScope getRecomposeScope() { return real.getRecomposeScope(); }
    @Override public Object getRecomposeScopeIdentity() { return real.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return real.getCompoundKeyHash(); }
    @Override public long getCompositeKeyHashCode() { return real.getCompositeKeyHashCode(); }
    @Override public void startReplaceableGroup(int a0) { real.startReplaceableGroup(a0); sync(); }
    @Override public void endReplaceableGroup() { real.endReplaceableGroup(); sync(); }
    @Override public void startReplaceGroup(int a0) { real.startReplaceGroup(a0); sync(); }
    @Override public void endReplaceGroup() { real.endReplaceGroup(); sync(); }
    @Override public void startMovableGroup(int a0, Object a1) { real.startMovableGroup(a0, a1); sync(); }
    @Override public void endMovableGroup() { real.endMovableGroup(); sync(); }
    @Override public void startDefaults() { real.startDefaults(); sync(); }
    @Override public void endDefaults() { real.endDefaults(); sync(); }
    @Override public void insertMovableContent(androidx.compose.runtime.MovableContent<?> a0, Object a1) { real.insertMovableContent(a0, a1); sync(); }
    @Override public void insertMovableContentReferences(java.util.List<kotlin.Pair<androidx.compose.runtime.MovableContentStateReference, androidx.compose.runtime.MovableContentStateReference>> a0) { real.insertMovableContentReferences(a0); sync(); }
    @Override public void sourceInformation(String a0) { real.sourceInformation(a0); sync(); }
    @Override public void sourceInformationMarkerStart(int a0, String a1) { real.sourceInformationMarkerStart(a0, a1); sync(); }
    @Override public void sourceInformationMarkerEnd() { real.sourceInformationMarkerEnd(); sync(); }
    @Override public void skipToGroupEnd() { real.skipToGroupEnd(); sync(); }
    @Override public void deactivateToEndGroup(boolean a0) { real.deactivateToEndGroup(a0); sync(); }
    @Override public void skipCurrentGroup() { real.skipCurrentGroup(); sync(); }
    @Override public void startNode() { real.startNode(); sync(); }
    @Override public void startReusableNode() { real.startReusableNode(); sync(); }
    @Override public <T> void createNode(Function0<? extends T> a0) { real.createNode(a0); sync(); }
    @Override public void useNode() { real.useNode(); sync(); }
    @Override public void endNode() { real.endNode(); sync(); }
    @Override public void startReusableGroup(int a0, Object a1) { real.startReusableGroup(a0, a1); sync(); }
    @Override public void endReusableGroup() { real.endReusableGroup(); sync(); }
    @Override public void disableReusing() { real.disableReusing(); sync(); }
    @Override public void enableReusing() { real.enableReusing(); sync(); }
    @Override public int getCurrentMarker() { return real.getCurrentMarker(); }
    /**
     * This call can close several groups at once, so the sync afterwards picks up the outer
     * group's state.
     */
    @Override public void endToMarker(int a0) { real.endToMarker(a0); sync(); }
    @Override public <V, T> void apply(V a0, Function2<? super T, ? super V, kotlin.Unit> a1) { real.apply(a0, a1); sync(); }
    @Override public Object joinKey(Object a0, Object a1) { return real.joinKey(a0, a1); }
    @Override public Object rememberedValue() { return real.rememberedValue(); }
    @Override public void updateRememberedValue(Object a0) { real.updateRememberedValue(a0); sync(); }
    @Override public boolean changed(Object a0) { return real.changed(a0); }
    @Override public boolean changed(boolean a0) { return real.changed(a0); }
    @Override public boolean changed(char a0) { return real.changed(a0); }
    @Override public boolean changed(byte a0) { return real.changed(a0); }
    @Override public boolean changed(short a0) { return real.changed(a0); }
    @Override public boolean changed(int a0) { return real.changed(a0); }
    @Override public boolean changed(float a0) { return real.changed(a0); }
    @Override public boolean changed(long a0) { return real.changed(a0); }
    @Override public boolean changed(double a0) { return real.changed(a0); }
    @Override public boolean changedInstance(Object a0) { return real.changedInstance(a0); }
    @Override public void recordUsed(androidx.compose.runtime.RecomposeScope a0) { real.recordUsed(a0); sync(); }
    @Override public boolean shouldExecute(boolean a0, int a1) { return real.shouldExecute(a0, a1); }
    @Override public void recordSideEffect(Function0<kotlin.Unit> a0) { real.recordSideEffect(a0); sync(); }
    @Override public androidx.compose.runtime.CompositionLocalMap getCurrentCompositionLocalMap() { return real.getCurrentCompositionLocalMap(); }
    @Override public <T> T consume(androidx.compose.runtime.CompositionLocal<T> a0) { return real.consume(a0); }
    @Override public void startProviders(androidx.compose.runtime.ProvidedValue<?>[] a0) { real.startProviders(a0); sync(); }
    @Override public void endProviders() { real.endProviders(); sync(); }
    @Override public void startProvider(androidx.compose.runtime.ProvidedValue<?> a0) { real.startProvider(a0); sync(); }
    @Override public void endProvider() { real.endProvider(); sync(); }
    @Override public androidx.compose.runtime.tooling.CompositionData getCompositionData() { return real.getCompositionData(); }
    @Override public void collectParameterInformation() { real.collectParameterInformation(); sync(); }
    @Override public androidx.compose.runtime.CancellationHandle scheduleFrameEndCallback(Function0<kotlin.Unit> a0) { return real.scheduleFrameEndCallback(a0); }
    @Override public androidx.compose.runtime.CompositionContext buildContext() { return real.buildContext(); }
    @Override public kotlin.coroutines.CoroutineContext getApplyCoroutineContext() { return real.getApplyCoroutineContext(); }
    @Override public androidx.compose.runtime.ControlledComposition getComposition() { return real.getComposition(); }
    @Override public void disableSourceInformation() { real.disableSourceInformation(); sync(); }
}
