/*
 * Decompresses bytes from an upstream buffered source with an Inflater and appends them to the
 * tail segment of a sink buffer. Input goes to the inflater straight from the upstream head
 * segment. pendingInput counts what has been handed over but not yet skipped from upstream. read
 * returns a positive count, -1 at the end of the compressed stream, or throws; close ends the
 * inflater and the upstream only once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {

    /**
     * Zero means the inflater holds no input that upstream still buffers.
     */
    public int pendingInput;

    public boolean closed;

    public final RealBufferedSource upstream;
    public final Inflater inflater;

    public InflaterSource(RealBufferedSource source, Inflater inflater) {
        this.upstream = source;
        this.inflater = inflater;
    }

    @Override // unnamed.Source
    public final Timeout timeout() {
        return this.upstream.source.timeout();
    }

    @Override // unnamed.Source
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.upstream.close();
    }

    @Override // unnamed.Source
    public final long read(Buffer sink, long byteCount) {
        try {
            Inflater inflater = this.inflater;
            while (!this.closed) {
                long result;
                try {
                    Segment tail = sink.writableSegment(1);
                    // Caps output at byteCount and at the free space left in the tail segment. For
                    // example, a limit of 8000 leaves 192 writable bytes.
                    int maxBytesToRead = (int) Math.min(byteCount, 8192 - tail.limit);
                    // Refills only after the inflater has used up earlier input, handing it the
                    // whole head segment without copying.
                    if (inflater.needsInput() && !this.upstream.exhausted()) {
                        Segment head = this.upstream.buffer.head;
                        int startPos = head.pos;
                        int leftToRead = head.limit - startPos;
                        this.pendingInput = leftToRead;
                        inflater.setInput(head.data, startPos, leftToRead);
                    }
                    int inflatedBytes = inflater.inflate(tail.data, tail.limit, maxBytesToRead);
                    int i = this.pendingInput;
                    if (i != 0) {
                        // Bytes consumed in this call are skipped from upstream. With 100 pending
                        // and 30 remaining, 70 are skipped and 30 stay pending.
                        int n = i - inflater.getRemaining();
                        this.pendingInput -= n;
                        this.upstream.skip(n);
                    }
                    if (inflatedBytes > 0) {
                        tail.limit += inflatedBytes;
                        sink.size += (long) inflatedBytes;
                        result = inflatedBytes;
                    } else {
                        // An empty tail segment is popped and recycled so the sink does not keep a
                        // blank segment.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.pop();
                            SegmentPool.recycle(tail);
                        }
                        result = 0L;
                    }
                } catch (DataFormatException e) {
                    throw new IOException(e);
                }
                if (result > 0) {
                    return result;
                }
                // No output while the inflater still wants input: a drained upstream means
                // truncated data; otherwise loop and refill.
                if (!inflater.finished() && !inflater.needsDictionary()) {
                    if (this.upstream.exhausted()) {
                        throw new EOFException("source exhausted prematurely");
                    }
                    continue;
                }
                // A finished stream or a dictionary request both end the read with -1.
                return -1L;
            }
            Preconditions.failState("closed");
            return 0L;
        } catch (IOException e) {
            // Checked IOExceptions leave read, which declares none, through rethrow.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
