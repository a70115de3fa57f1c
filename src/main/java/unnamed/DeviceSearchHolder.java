/*
 * Keeps the current ActiveContent in observable state and renders it through the ContentRenderer.
 * show wraps a ContentSpec in an ActiveContent and runs a suspend block inside a coroutine scope
 * that uses a MutationLock; renderContent draws whatever resultState holds and draws nothing while
 * it is null.
 */
package unnamed;

public final class DeviceSearchHolder implements ContentHost {

    public final ContentRenderer repository;

    public final MutationLock dispatcher;

    public final ObservableState resultState;

    public DeviceSearchHolder(ContentRenderer repository) {
        this.repository = repository;
        this.dispatcher = new MutationLock();
        this.resultState = SnapshotStates.mutableStateOf(null);
    }

    @Override // unnamed.ContentHost
    public final Object show(ContentSpec launchScope, BaseContinuationImpl frame) {
        ActiveContent state = new ActiveContent(launchScope);
        SuspendBlock action = new SuspendBlock(this, state, null, 1);
        Object result = RuntimeSupport.coroutineScope(new CoroutineTask(CoroutineStart.Default, this.dispatcher, action, null), frame);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any completed result is
        // reported as Unit.
        return result == CoroutineState.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public final void renderContent(ValueProvider2 topBar, Composer composer, int flags) {
        composer.startRestartGroup(723898654);
        // Bit 32 marks this holder as changed and 16 as unchanged. With flags 2 and an unchanged
        // holder, changed is 18 and 18 & 19 equals 18, so execution may be skipped.
        int changed = (composer.changed(this) ? 32 : 16) | flags;
        if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            ActiveContent result = (ActiveContent) this.resultState.getValue();
            if (result == null) {
                // With no result, the restart group ends early and HostRestart kind 0 is
                // registered with the same topBar and flags.
                ScopeOwner scopeUpdate = composer.endRestartGroup();
                if (scopeUpdate != null) {
                    scopeUpdate.updateBlock = new HostRestart(this, topBar, flags, 0);
                    return;
                }
                return;
            }
            ContentSpec launchScope = result.spec;
            this.repository.render(result, launchScope, topBar, composer, 384);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeOwner scopeUpdate2 = composer.endRestartGroup();
        if (scopeUpdate2 != null) {
            scopeUpdate2.updateBlock = new HostRestart(this, topBar, flags, 1);
        }
    }
}
