package unnamed;

/**
 * The composer as RouteAltitudeKt names it: Composer, with the restart scope (RestartScope), the
 * composition locals (LocalMap) and the long comparison under that file's names.
 */
public class UiComposer extends Composer {
    public UiComposer(androidx.compose.runtime.Composer real) {
        super(real);
    }

    public static UiComposer wrap(Object composer) {
        if (composer instanceof UiComposer) return (UiComposer) composer;
        return new UiComposer(composer instanceof Composer ? ((Composer) composer).real : (androidx.compose.runtime.Composer) composer);
    }

    @Override public RestartScope endRestartGroup() {
        ScopeOwner owner = super.endRestartGroup();
        return owner == null ? null : new RestartScope(owner);
    }

    public LocalMap currentLocalMap() { return currentCompositionLocalMap(); }

    public boolean changedLong(long value) { return real.changed(value); }
}
