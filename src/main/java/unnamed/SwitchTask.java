/*
 * Runs one small action on target, chosen by kind, after casting target to the type that kind
 * needs. The actions are cancelling a scope, invalidating a node or pending focus state, returning
 * a value, getting the input method service or a new input connection, marking layout pending, and
 * rebuilding a shared outline. The rest check whether a popup can be positioned, dispatch
 * positioned callbacks or bump a counter. Actions without a natural result return Unit, and kind 1
 * does nothing but return Unit.
 */
package unnamed;

import android.os.Trace;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.List;
import kotlin.Unit;

public final class SwitchTask extends AbstractIndexedValue implements ValueProvider2 {
    public final int kind;
    public final Object target;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        super(0);
    }

    @Override
    public final Object provideValue() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ScopeCancellation.cancel(((ScopeHolder) target).scope, null);
                return unit;
            case 1:
                break;
            case 2:
                ((InvalidatableNode) target).invalidate();
                break;
            case 3:
                return (List) target;
            case 4:
                // "input_method" is the name of the platform input method service.
                return (InputMethodManager) ((View) ((ImeViewOwner) target).view).getContext().getSystemService("input_method");
            case 5:
                LayoutState layoutState = ((TreeNode) target).layoutState;
                // The measure pass is always marked, and the lookahead pass only when it exists; a
                // missing one is not created.
                layoutState.measurePass.layoutPending = true;
                LookaheadPass lookaheadPass = layoutState.lookaheadPass;
                if (lookaheadPass != null) {
                    lookaheadPass.layoutPending = true;
                }
                return unit;
            case 6:
                FocusInvalidator invalidator = (FocusInvalidator) target;
                NodeVector targetStates = invalidator.targetStates;
                NodeVector targets = invalidator.targets;
                NodeVector nodeStates = invalidator.nodeStates;
                // scheduled is cleared before the queues are drained.
                invalidator.scheduled = false;
                HashSet invalidated = new HashSet();
                NodeVector nodes = invalidator.nodes;
                Object[] nodeItems = nodes.items;
                int nodeCount = nodes.size;
                // nodes and nodeStates are parallel vectors read by index, as are targets and
                // targetStates; entries whose node or target is no longer attached are skipped.
                for (int index = 0; index < nodeCount; index++) {
                    TreeNode node = (TreeNode) nodeItems[index];
                    InvalidationState state = (InvalidationState) nodeStates.items[index];
                    ModifierNode head = (ModifierNode) node.nodeChain.head;
                    if (head.attached) {
                        FocusInvalidator.collectInvalidated(head, state, invalidated);
                    }
                }
                // Both pairs of vectors are emptied after collection, so each queued entry is
                // processed once.
                nodes.clear();
                nodeStates.clear();
                Object[] targetItems = targets.items;
                int targetCount = targets.size;
                for (int index = 0; index < targetCount; index++) {
                    FocusNode item = (FocusNode) targetItems[index];
                    InvalidationState state = (InvalidationState) targetStates.items[index];
                    if (item.attached) {
                        FocusInvalidator.collectInvalidated(item, state, invalidated);
                    }
                }
                targets.clear();
                targetStates.clear();
                // invalidated is a HashSet, so a FocusNode collected from several entries is
                // invalidated only once.
                for (FocusNode focusNode : (HashSet<FocusNode>) invalidated) {
                    focusNode.invalidateFocus();
                }
                return unit;
            case 7:
                return ((ValueHolder) target).value;
            case 8:
                return ((ComputedValue) target).compute();
            case 9:
                ValueProvider provider = (ValueProvider) target;
                // SHARED_STATE is one static object reused across calls; the provider fills it,
                // then the outline is rebuilt from its shape, size, layout direction and density.
                OutlineState outlineState = LayerDefaults.SHARED_STATE;
                provider.provide(outlineState);
                outlineState.outline = outlineState.shape.createOutline(outlineState.size, outlineState.layoutDirection, outlineState.density);
                return unit;
            case 10:
                PopupLayout popupLayout = (PopupLayout) target;
                Coordinates coordinates = PopupLayout.parentCoordinates(popupLayout);
                // True only when parent coordinates exist and are attached and the popup content
                // size is known.
                return coordinates != null && coordinates.isAttached() && popupLayout.getPopupContentSize_bOM6tXw() != null;
            case 11:
                PositionedDispatcher dispatcher = (PositionedDispatcher) target;
                // pending is cleared before dispatch; endSection sits in finally so the trace
                // section closes even if dispatch throws.
                dispatcher.pending = null;
                Trace.beginSection("OnPositionedDispatch");
                try {
                    dispatcher.dispatch();
                } finally {
                    Trace.endSection();
                }
                return unit;
            case 12:
                // The connection is created with fullEditor set to false.
                return new BaseInputConnection(((TextInputHost) target).view, false);
            default:
                CounterWatcher watcher = (CounterWatcher) target;
                int displayId = watcher.displayId;
                IntSetting intSetting = watcher.counter;
                // Increments only while the counter still equals displayId: with displayId 3 and
                // counter 3 it becomes 4, and a second run with counter 4 leaves it unchanged.
                if (displayId == intSetting.get()) {
                    intSetting.set(intSetting.get() + 1);
                }
                return unit;
        }
        return unit;
    }
}
