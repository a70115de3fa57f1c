/*
 * One function class covers many small callbacks: caseId picks the behaviour, captured and extra
 * are cast to the types that case needs, and p0 is the callback argument. Cases 0 to 14 each have
 * their own branch and any other caseId runs the default branch. Most branches act by side effect
 * and return Unit; some return a value, such as a changed mission item or a disposable handle.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.foundation.gestures.Orientation;

public final class SwitchLambda implements ValueProvider {
    public final int caseId;
    public final Object captured;
    public final Object extra;

    public SwitchLambda(int caseId, Object captured, Object extra) {
        this.caseId = caseId;
        this.captured = captured;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (caseId) {
            case 0: {
                // Cases 0 and 1 draw the content first and the path over it with the brush; they
                // differ only in where the path comes from.
                DrawPath path = (DrawPath) captured;
                DrawBrush brush = (DrawBrush) extra;
                ContentDrawScope drawWithContent = (ContentDrawScope) p0;
                drawWithContent.drawContent();
                DrawHelpers.drawPath(drawWithContent, path, brush, 0.0F, null, 60);
                return Unit.INSTANCE;
            }
            case 1: {
                PathHolder pathHolder = (PathHolder) captured;
                DrawBrush brush = (DrawBrush) extra;
                ContentDrawScope drawWithContent = (ContentDrawScope) p0;
                drawWithContent.drawContent();
                DrawHelpers.drawPath(drawWithContent, pathHolder.path, brush, 0.0F, null, 60);
                return Unit.INSTANCE;
            }
            case 2: {
                PendingHandle handle = (PendingHandle) captured;
                CompletionToken token = (CompletionToken) extra;
                // The throwable is ignored; the token is released on the handle's target whatever
                // the completion cause.
                Throwable th = (Throwable) p0;
                ((ResultTarget) handle.target).release(token);
                return Unit.INSTANCE;
            }
            case 3: {
                Registry registry = (Registry) captured;
                Entry entry = (Entry) extra;
                Throwable th = (Throwable) p0;
                // Removes the entry from the registry whatever the throwable is, null included.
                registry.remove(entry);
                return Unit.INSTANCE;
            }
            case 4: {
                MissionActionType actionType = (MissionActionType) captured;
                MissionViewModel viewModel = (MissionViewModel) extra;
                // Returns a mission item switched to the captured action type; an item that
                // already has that action is returned unchanged.
                MissionItem item = (MissionItem) p0;
                // The old altitude is saved before the copies so it can be restored for RTH or
                // reused when a position is taken over.
                int i = item.altCm;
                MissionActionType missionActionType = item.action;
                MissionItem missionItem = item;
                if (missionActionType != actionType) {
                    // The last position is read once here; it may be null, and then no coordinates
                    // are filled in below.
                    Pair latLon = viewModel.getLastPosition();
                    missionItem = MissionItem.copy(item, 0, actionType, 0, 0, 0, 0, 0, 0, false, null, null, 1949);
                    missionItem = switch (actionType) {
                        // POSHOLD_TIME, JUMP and SET_HEAD get their own parameter values on top of
                        // the action change; other types keep the first copy.
                        case POSHOLD_TIME -> MissionItem.copy(missionItem, 0, null, 0, 0, 0, 10, 0, 0, false, null, null, 2015);

                        case JUMP -> MissionItem.copy(missionItem, 0, null, 0, 0, 0, 1, 1, 0, false, null, null, 1951);

                        case SET_HEAD -> MissionItem.copy(missionItem, 0, null, 0, 0, 0, -1, 0, 0, false, null, null, 2015);

                        default -> missionItem;
                    };
                    if (!actionType.getHasPosition()) {
                        // Actions without a position drop the coordinates; only RTH keeps its altitude
                        missionItem = MissionItem.copy(missionItem, 0, null, 0, 0,
                                actionType != MissionActionType.RTH ? 0 : i,
                                0, 0, 0, false, null, null, 355);
                    } else if (!missionActionType.getHasPosition() && latLon != null) {
                        // Switching to a positional action takes over the current position (degrees * 1e7)
                        missionItem = MissionItem.copy(missionItem, 0, null,
                                Launcher.roundToInt(((Number) latLon.getFirst()).doubleValue() * 1.0E7d),
                                Launcher.roundToInt(((Number) latLon.getSecond()).doubleValue() * 1.0E7d),
                                i == 0 ? viewModel.defaultAlt.get() * 100 : i, 0, 0, 0, false, null, null, 2019);
                    }
                }
                return missionItem;
            }
            case 5: {
                OffsetNode offsetNode = (OffsetNode) captured;
                Placeable placeable = (Placeable) extra;
                PlacementScope it = (PlacementScope) p0;
                // A right-to-left-aware node uses placeRelative, which mirrors the x offset in
                // right-to-left layouts; otherwise place uses x as given.
                float x = offsetNode.x;
                if (offsetNode.rtlAware) {
                    PlacementScope.placeRelative(it, placeable, it.roundToPx(x), it.roundToPx(offsetNode.y));
                } else {
                    PlacementScope.place(it, placeable, it.roundToPx(x), it.roundToPx(offsetNode.y));
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ValueRecorder parent = (ValueRecorder) captured;
                IndexedSet observer = (IndexedSet) extra;
                // Each value is recorded on the parent, and also added to the observer set when
                // one is present.
                parent.record(p0);
                if (observer != null) {
                    observer.add(p0);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Recomposer recomposer = (Recomposer) captured;
                Throwable cause = (Throwable) extra;
                Throwable shutdownCause = (Throwable) p0;
                Throwable th = null;
                // Close cause and state are set together under the recomposer's state lock, so
                // readers holding that lock see both or neither.
                synchronized (recomposer.stateLock) {
                    if (cause != null) {
                        if (shutdownCause != null) {
                            // A shutdown cause that is not a cancellation is attached as
                            // suppressed to the captured cause; e.g. an I/O error at shutdown ends
                            // up suppressed inside the original cause.
                            if (!(shutdownCause instanceof CancellationException)) {
                                th = shutdownCause;
                            }
                            if (th != null) {
                                cause.addSuppressed(th);
                            }
                        }
                        // The close cause is the captured cause, or null when there is none, even
                        // if a shutdown cause was passed.
                        th = cause;
                    }
                    recomposer.closeCause = th;
                    recomposer.state.setValue(ComposerState.ShutDown);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                OffsetDispatcher owner = (OffsetDispatcher) captured;
                SharedFlowChannel argument = (SharedFlowChannel) extra;
                long j3 = ((PackedOffset) p0).packedValue;
                // Orientation chooses the mask passed to Offsets.copy together with 0, so each
                // orientation dispatches a differently adjusted copy of the offset.
                owner.dispatch(argument.orientation == Orientation.Horizontal
                        ? Offsets.copy(j3, 0.0f, 1)
                        : Offsets.copy(j3, 0.0f, 2), 1);
                return Unit.INSTANCE;
            }
            case 9: {
                MutableValueHolder holder = (MutableValueHolder) captured;
                Registry registry = (Registry) extra;
                EffectScope it = (EffectScope) p0;
                // Returns a disposable that holds both the holder and the registry.
                return new DisposeLambda(2, holder, registry);
            }
            case 10: {
                Function0 action = (Function0) captured;
                Function0 condition = (Function0) extra;
                ClosableController controller = (ClosableController) p0;
                action.invoke();
                // action always runs; a null condition closes the controller unconditionally.
                if (condition != null ? ((Boolean) condition.invoke()).booleanValue() : true) {
                    controller.close();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                CoroutineScope scope = (CoroutineScope) captured;
                CompletionOwner owner = (CompletionOwner) extra;
                EffectScope it = (EffectScope) p0;
                // Starts the task undispatched, so it runs in the calling thread until its first
                // suspension, and returns a disposable built with 2.
                Launcher.launch(scope, null, CoroutineStart.UNDISPATCHED, new SuspendTask(owner, null), 1);
                return new NoOpDisposable(2);
            }
            case 12: {
                CompletionOwner completionOwner = (CompletionOwner) captured;
                Completion completion = (Completion) extra;
                EffectScope it = (EffectScope) p0;
                // The completion is added when the effect starts, and the returned disposable
                // holds both owner and completion.
                completionOwner.completions.add(completion);
                return new DisposeLambda(3, completionOwner, completion);
            }
            case 13: {
                ZeroAnimator animator = (ZeroAnimator) captured;
                Function1 receiver = (Function1) extra;
                Long it = (Long) p0;
                // Reads the current value and resets it to 0 before the receiver runs, so each
                // accumulated amount is delivered once.
                float f = animator.getCurrentValue();
                animator.setCurrentValue(0.0f);
                receiver.invoke(Float.valueOf(f));
                return Unit.INSTANCE;
            }
            case 14: {
                Function1 receiver = (Function1) captured;
                MutableValueHolder argument = (MutableValueHolder) extra;
                String text = (String) p0;
                // The holder is updated before the receiver is told, so the receiver already sees
                // the new text in the holder.
                argument.setValue(text);
                receiver.invoke(text);
                return Unit.INSTANCE;
            }
            default: {
                InsetsHolder holder = (InsetsHolder) captured;
                View view = (View) extra;
                EffectScope it = (EffectScope) p0;
                // The same listener object is used as insets listener, attach-state listener and
                // animation callback.
                InsetsListener listener = holder.insetsListener;
                // The listeners are installed only for the first accessor
                if (holder.accessCount == 0) {
                    WeakHashMap weakHashMap = ViewHelper.animatorMap;
                    view.setOnApplyWindowInsetsListener(listener);
                    if (view.isAttachedToWindow()) {
                        // Insets are requested at once only when the view is attached; a detached
                        // view gets them through the attach listener added next.
                        view.requestApplyInsets();
                    }
                    view.addOnAttachStateChangeListener(listener);
                    ViewHelper.setAnimationCallback(view, listener);
                }
                // The count rises on every call, so later callers skip the listener setup above.
                holder.accessCount++;
                return new DisposeLambda(4, holder, view);
            }
        }
    }
}
