/*
 * Walks and writes tagged blocks in an Android Parcel, where each block begins with an int length
 * and an int tag. findTag moves forward block by block, using each stored length to jump to the
 * next header, until it meets the wanted tag, passes it or reaches endPosition. startField writes
 * a zero length placeholder plus the tag, and back-fills the previous block's length once the next
 * block starts. nested builds a child cursor over the current block that shares the three caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelFieldCursor extends FieldCursor {

    public final Parcel p;

    public final int endPosition;

    public final String prefix;

    public final SparseIntArray blockStarts = new SparseIntArray();

    public int position;

    public int openSlot = -1;

    public int currentTag = -1;

    public ParcelFieldCursor(Parcel parcel, int position, int endPosition, String prefix, CacheMap readCache, CacheMap writeCache, CacheMap classCache) {
        super(readCache, writeCache, classCache);
        this.startPosition = position;
        this.position = position;
        this.p = parcel;
        this.endPosition = endPosition;
        this.prefix = prefix;
    }

    public ParcelFieldCursor(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    @Override
    public final ParcelFieldCursor nested() {
        // After findTag, position is the end of the found block and the parcel sits just past its
        // tag. A block at 100 with length 40 therefore gives a child from 108 to 140; if nothing
        // was read yet, the parent's end is kept.
        var end = this.position == this.startPosition ? this.endPosition : this.position;
        return new ParcelFieldCursor(this.p, this.p.dataPosition(), end, this.prefix + "  ", this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public final boolean findTag(final int pTag) {
        for (var tag = this.currentTag; this.position < this.endPosition; tag = this.currentTag) {
            if (tag == pTag) {
                return true;
            }

            // Tags are stored in ascending string order, so a larger tag means the wanted one is absent.
            if (String.valueOf(tag).compareTo(String.valueOf(pTag)) > 0) {
                return false;
            }

            this.p.setDataPosition(this.position);
            var blockLength = this.p.readInt();
            var block = this.p.readInt();
            this.currentTag = block;
            this.position += blockLength;
        }

        return this.currentTag == pTag;
    }

    @Override
    public final void startField(final int tag) {
        var parcel = this.p;

        if (this.openSlot >= 0) {
            // Back-fill the length of the previously opened block.
            var startPosition = this.blockStarts.get(this.openSlot);
            var currentPosition = parcel.dataPosition();

            parcel.setDataPosition(startPosition);
            parcel.writeInt(currentPosition - startPosition);
            parcel.setDataPosition(currentPosition);
        }

        this.openSlot = tag;
        var startPosition = parcel.dataPosition();
        this.blockStarts.put(tag, startPosition);
        parcel.writeInt(0);
        parcel.writeInt(tag);
    }

    public final int startPosition;
}
