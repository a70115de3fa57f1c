/*
 * An edit command that empties a TextEditBuffer.
 */
package unnamed;

public final class DeleteAllCommand implements TextEditCommand {
    @Override
    public final void applyTo(TextEditBuffer editor) {
        // Replaces the range from 0 to the current length with ""; on an empty buffer this is
        // replace(0, 0, "").
        editor.replace(0, editor.text.length(), "");
    }

    @Override
    public final boolean equals(Object other) {
        // Every instance equals every other instance.
        return other instanceof DeleteAllCommand;
    }

    @Override
    public final int hashCode() {
        return ClassRefs.of(DeleteAllCommand.class).hashCode();
    }

    @Override
    public final String toString() {
        return "DeleteAllCommand()";
    }
}
