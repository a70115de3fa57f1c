/*
 * Produces one of three values for a BuildPipeline, chosen by mode. Modes 0 and 1 each run a step
 * under the pipeline's tracer with their own label and read the result back from a ValueRef,
 * failing through throwUninitialized if nothing was stored. Mode 1's step is another MapBuildTask
 * in mode 2 on the same owner and source. Mode 2, and any other mode, reads the current
 * coordinates and returns the layout for them at coordinates.toRoot(0L).
 */
package unnamed;

public final class MapBuildTask implements ValueProvider2 {
    public final int mode;
    public final BuildPipeline owner;
    public final LayoutSource source;

    @Override
    public final Object provideValue() {
        switch (this.mode) {
            case 0:
                TraceLabel dataBuilderLabel = this.owner.dataBuilderLabel;
                ActionRunner runner = new ActionRunner(2, this.source);
                ValueRef dataRef = new ValueRef();
                // dataRef is read only after tracer.run returns, so a value not stored by then
                // counts as null; null leads to throwUninitialized, with throw null behind it in
                // case that call returns.
                this.owner.tracer.run("dataBuilder", dataBuilderLabel, new ResultCapture(0, dataRef, runner));
                Object data = dataRef.value;
                if (data == null) {
                    BluetoothSupport.throwUninitialized("result");
                    throw null;
                }
                return (TextContextMenuData) data;
            case 1:
                TraceLabel positionerLabel = this.owner.positionerLabel;
                MapBuildTask positioner = new MapBuildTask(this.owner, this.source, 2);
                ValueRef positionRef = new ValueRef();
                this.owner.tracer.run("positioner", positionerLabel, new ResultCapture(0, positionRef, positioner));
                Object position = positionRef.value;
                if (position != null) {
                    return (RectMatcher) position;
                }
                BluetoothSupport.throwUninitialized("result");
                throw null;
            default:
                // coordinatesProvider is queried on each call, so the result follows the latest
                // coordinates.
                Coordinates coordinates = (Coordinates) this.owner.coordinatesProvider.provideValue();
                LayoutSource layoutSource = this.source;
                return layoutSource.layoutFor(coordinates).at(coordinates.toRoot(0L));
        }
    }

    public MapBuildTask(BuildPipeline owner, LayoutSource source, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.source = source;
    }
}
