/*
 * Puts a Buffer in front of a Sink. Each write method first appends to the buffer and then calls
 * emitCompleteSegments, which hands the sink everything except a partly filled, writable tail
 * segment. Small writes therefore collect until a segment fills. flush hands over every buffered
 * byte and then flushes the sink. close does the same before closing the sink, and sets closed,
 * after which every operation reports "closed" through CoroutineChecks.error.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {
    /**
     * Set only by close; every write, flush and emitCompleteSegments checks it first.
     */
    public boolean closed;
    public final Sink sink;
    public final Buffer buffer;

    public RealBufferedSink(Sink sink) {
        this.sink = sink;
        this.buffer = new Buffer();
    }

    @Override
    public final Timeout timeout() {
        return this.sink.timeout();
    }

    public final BufferedSink emitCompleteSegments() {
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        Buffer buffer = this.buffer;
        long j = buffer.size;
        // An empty buffer leaves nothing to emit, so the sink is not called.
        if (j == 0) {
            j = 0;
        } else {
            Segment head = buffer.head;
            head.getClass();
            Segment tail = head.prev;
            tail.getClass();
            int i = tail.limit;
            // the last segment stays in the buffer while it can still take more bytes
            if (i < 8192 && tail.owner) {
                // Holds back the bytes of the tail segment. E.g. size 8292 with a tail of pos 0
                // and limit 100 emits 8192 bytes, and the 100 tail bytes wait for more data.
                j -= i - tail.pos;
            }
        }
        if (j > 0) {
            this.sink.write(buffer, j);
        }
        return this;
    }

    @Override
    public final void close() {
        try {
            Sink sink = this.sink;
            // A second close returns here, so the sink is neither written nor closed twice.
            if (this.closed) {
                return;
            }
            // Keeps the first failure. The sink is still closed when the final write fails, and
            // closed is set before rethrowing, so a failed close also counts as closed.
            Throwable thL = null;
            try {
                Buffer buffer = this.buffer;
                long j = buffer.size;
                if (j > 0) {
                    sink.write(buffer, j);
                }
            } catch (Throwable th) {
                thL = th;
            }
            try {
                sink.close();
            } catch (Throwable th) {
                if (thL == null) {
                    thL = th;
                }
            }
            this.closed = true;
            if (thL != null) {
                throw thL;
            }
        } catch (Throwable th) {
            // sneakyThrow lets checked exceptions from the sink pass on without a throws clause.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void write(Buffer source, long j) {
        source.getClass();
        if (this.closed) {
            CoroutineChecks.error("closed");
        } else {
            // Moves j bytes out of source into this sink's buffer; only complete segments are then
            // passed on.
            this.buffer.write(source, j);
            emitCompleteSegments();
        }
    }

    @Override
    public final void flush() {
        if (!this.closed) {
            Buffer buffer = this.buffer;
            long j = buffer.size;
            Sink sink = this.sink;
            if (j > 0) {
                // Unlike emitCompleteSegments, this also hands over the partly filled tail
                // segment.
                sink.write(buffer, j);
            }
            sink.flush();
            return;
        }
        CoroutineChecks.error("closed");
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final String toString() {
        return "buffer(" + this.sink + ')';
    }

    @Override
    public final BufferedSink write(byte[] bArr) {
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        this.buffer.write(bArr, bArr.length);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink writeByte(int i) {
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        this.buffer.writeByte(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        byteBuffer.getClass();
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return 0;
        }
        // Returns the byte count reported by the buffer, not the number of bytes the sink
        // received.
        int written = this.buffer.write(byteBuffer);
        emitCompleteSegments();
        return written;
    }

    @Override
    public final BufferedSink writeShort(int i) {
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        this.buffer.writeShort(i);
        return emitCompleteSegments();
    }

    @Override
    public final BufferedSink writeUtf8(String str) {
        str.getClass();
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        this.buffer.writeUtf8(str);
        return emitCompleteSegments();
    }

    @Override
    public final BufferedSink writeInt(int i) {
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        this.buffer.writeInt(i);
        return emitCompleteSegments();
    }

    @Override
    public final BufferedSink write(ByteString byteString) {
        byteString.getClass();
        if (!(!this.closed)) {
            CoroutineChecks.error("closed");
            return null;
        }
        // The ByteString writes all of its bytes into this sink's buffer.
        byteString.write(this.buffer, byteString.size());
        return emitCompleteSegments();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
