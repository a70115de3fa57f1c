/*
 * Resolves the anchor in args slot 1 to a target index with writer.c and requires the writer to be
 * before that index. It then moves the writer forward to the target while summing a count, and
 * stores the count in the jd0 from args slot 0.
 */
package unnamed;

public final class uw0 extends tx0 {
    public static final uw0 c = new uw0(0, 2, 1);

    @Override
    public final void a(y60 args, ec applier, gg1 writer, zt0 manager, ux0 context) {
        jd0 result = (jd0) args.d(0);
        int target = writer.c((i3) args.d(1));
        if (writer.t >= target) {
            io.c("Check failed");
        }
        iy1.K(writer, applier, target);
        int current = writer.t;
        int parent;
        // Walks up from v until w holds, so counting starts just after that enclosing group.
        for (parent = writer.v; parent >= 0 && !writer.w(parent); parent = writer.C(writer.b, parent)) {
        }
        int index = parent + 1;
        int count = 0;
        while (index < current) {
            if (writer.t(current, index)) {
                if (writer.w(index)) {
                    count = 0;
                }
                index++;
                continue;
            }
            // A group that does not contain current adds 1 if w marks it. Otherwise it adds the
            // low 26 bits of the second of its five ints in b. The walk then skips s(index) slots.
            count += writer.w(index) ? 1 : writer.b[writer.q(index) * 5 + 1] & 0x3ffffff;
            index += writer.s(index);
        }
        int position;
        while (true) {
            position = writer.t;
            if (position >= target) {
                break;
            }
            if (writer.t(target, position)) {
                int slot = writer.t;
                // Entering a group whose int has bit 0x40000000 set passes B(t) to applier.d and
                // restarts the count at 0.
                if (slot < writer.u && (writer.b[writer.q(slot) * 5 + 1] & 0x40000000) != 0) {
                    applier.d(writer.B(writer.t));
                    count = 0;
                }
                writer.N();
                continue;
            }
            count += writer.J();
        }
        if (position != target) {
            io.c("Check failed");
        }
        result.a = count;
    }

    public uw0(int first, int second, int third) {
        super(first, second, third);
    }
}
