/*
 * An enumeration with two constants, Width and Height.
 */
package unnamed;

public enum Dimension {
    Width,
    Height;

    private static final EntryList $ENTRIES = new ArrayEntryList(values());

    Dimension() {}
}
