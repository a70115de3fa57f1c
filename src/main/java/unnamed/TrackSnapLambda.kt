/*
 * Handles pointer input on an fk1 receiver in one of two ways fixed by the constructor. Variant 0
 * reads one event and hands it either to id1.c with first and second, or to id1.d with the hm1
 * kept in captured. Variant 1 waits for a press of kind 3 or 4, then waits until that pointer
 * moves past a distance limit within a time limit. Unless owner.u is set, it then searches owner.d
 * and its descendants for the first m40 reachable through bit 0x400 and acts on it. After that it
 * calls owner.t.a() and the moving change's a(), and keeps taking this pointer's changes until
 * none match.
 */
package unnamed

/**
 * captured holds the hm1 in variant 0 and the lj1 in variant 1. first and second are read only by
 * variant 0.
 */
class TrackSnapLambda private constructor(
    private val captured: Any?,
    private val variant: Int,
    private val first: Any? = null,
    private val second: Any? = null,
) {
    constructor(owner: lj1) : this(owner, 1)

    /**
     * Variant 0 makes touchHandler the captured value, while the precise handler and click state
     * go to first and second.
     */
    constructor(precisePointerHandler: up, clickState: vk, touchHandler: hm1) :
        this(touchHandler, 0, precisePointerHandler, clickState)

    /**
     * Any variant other than 0 runs the track snap, so only the two public constructors decide the
     * path.
     */
    suspend fun fk1.invoke() {
        when (variant) {
            0 -> runSnapSource()
            else -> runTrackSnap()
        }
    }

    private suspend fun fk1.runSnapSource() {
        val down = id1.b(this)
        // 0x21: the button bits that route the event to the precise-pointer handler
        if (id1.j(down) && (down.d and 0x21) != 0) {
            // The precise path needs b() to be false for every change in the event. One change
            // with b() true sends control to the checks below.
            var anyConsumed = false
            for (item in down.a) {
                if ((item as a31).b()) {
                    anyConsumed = true
                    break
                }
            }
            if (!anyConsumed) {
                id1.c(this, first as up, second as vk, down)
                return
            }
        }
        // When id1.j holds but the 0x21 bits are clear or a change has b() true, the event is
        // dropped. Only events where id1.j is false reach id1.d.
        if (id1.j(down)) return
        id1.d(this, captured as hm1, down)
    }

    private suspend fun fk1.runTrackSnap() {
        val owner = captured as lj1
        val down = xk1.a(this, true, v21.Initial)
        val kind = down.i
        val position = down.c
        // Any other kind returns at once, so the rest runs only for kinds 3 and 4.
        if (kind != 3 && kind != 4) return
        // position keeps x's float bits in its high 32 bits and y's in its low 32 bits, and
        // this.i.A is split the same way into two int limits. For example, x 150 and y 120 against
        // limits 200 and 100 give inBounds false.
        val xBits = (position shr 32).toInt()
        val inBounds = if (Float.fromBits(xBits) >= 0.0f && Float.fromBits(xBits) < (this.i.A shr 32).toInt()) {
            val yBits = (position and 0xffffffffL).toInt()
            Float.fromBits(yBits) >= 0.0f && Float.fromBits(yBits) < (0xffffffffL and this.i.A).toInt()
        } else {
            false
        }
        // Later events are read with v21.Main only when owner.u is false and the press lies
        // outside the limits. Otherwise they are read with v21.Initial.
        val pass = if (!owner.u && !inBounds) v21.Main else v21.Initial

        // Wait until the same pointer, still pressed, moves farther than e() before the c() time limit.
        var moved: a31? = null
        while (true) {
            val event = this.a(pass)
            var match: a31? = null
            for (item in event.a) {
                val candidate = item as a31
                if (!candidate.b() && j5.s(candidate.a, down.a) && candidate.d) {
                    match = candidate
                    break
                }
            }
            // The time check comes before the distance check, so a change at or past the limit
            // ends the wait even if it moved far. An event whose c equals 2 also ends the wait.
            if (match == null || match.b - down.b >= this.f().c() || event.c == 2) {
                break
            }
            if (rv0.c(rv0.d(match.c, down.c)) > this.f().e()) {
                moved = match
                break
            }
        }
        // Without a qualifying move, the method returns before anything is called on owner or on
        // any change.
        if (moved == null) return

        if (!owner.u) {
            // Visits the node and its delegates, then its children, and acts on the first node of kind 0x400.
            val direction = i4.D
            // A lu node with exactly one delegate that has bit 0x400 is replaced by that delegate
            // and examined again. With two or more such delegates, all of them are pushed onto
            // stack and the next node comes from mn0.m(stack).
            var node: mq0? = owner.d
            var stack: ws0? = null
            while (true) {
                // node becomes null once no stacked candidate is left. The child search then runs,
                // and the outer loop ends after it whether or not a target was found.
                if (node == null) {
                    if (!owner.d.q) {
                        dc0.b("visitChildren called on an unattached node")
                    }
                    val branches = ws0(arrayOfNulls<mq0>(16))
                    val self = owner.d
                    // The search starts from self.i when it is present, and otherwise from
                    // whatever mn0.k adds for self.
                    val child = self.i
                    if (child == null) {
                        mn0.k(branches, self)
                    } else {
                        branches.b(child)
                    }
                    children@ while (true) {
                        val size = branches.f
                        if (size == 0) {
                            break
                        }
                        val popped = branches.j(size - 1) as mq0
                        // A popped entry whose g lacks bit 0x400 is not examined itself. mn0.k
                        // adds entries for it and the search goes on.
                        if ((popped.g and 0x400) == 0) {
                            mn0.k(branches, popped)
                            continue
                        }
                        var next: mq0? = popped
                        while (next != null) {
                            // Along the i chain, the first node with bit 0x400 in f is resolved as
                            // in the outer loop. If that resolution reaches no m40,
                            // continue@children drops the rest of the chain, and nothing below it
                            // is added.
                            if ((next.f and 0x400) != 0) {
                                var pending: ws0? = null
                                while (next != null) {
                                    if (next is m40) {
                                        // J0().a chooses between m40.N0 and dd1.l with 7 and i4.D,
                                        // and either call ends the whole search.
                                        if (next.J0().a) {
                                            m40.N0(next)
                                        } else {
                                            dd1.l(next, 7, direction)
                                        }
                                        break@children
                                    }
                                    if ((next.f and 0x400) != 0 && next is lu) {
                                        var delegate = next.s
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.f and 0x400) != 0) {
                                                count++
                                                if (count == 1) {
                                                    next = delegate
                                                } else {
                                                    if (pending == null) {
                                                        pending = ws0(arrayOfNulls<mq0>(16))
                                                    }
                                                    if (next != null) {
                                                        pending.b(next)
                                                        next = null
                                                    }
                                                    pending.b(delegate)
                                                }
                                            }
                                            delegate = delegate.i
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    next = mn0.m(pending)
                                }
                                continue@children
                            }
                            next = next.i
                        }
                    }
                    break
                }
                if (node is m40) {
                    if (node.J0().a) {
                        m40.N0(node)
                    } else {
                        dd1.l(node, 7, direction)
                    }
                    break
                }
                if ((node.f and 0x400) != 0 && node is lu) {
                    var delegate = node.s
                    var count = 0
                    while (delegate != null) {
                        if ((delegate.f and 0x400) != 0) {
                            count++
                            if (count == 1) {
                                node = delegate
                            } else {
                                if (stack == null) {
                                    stack = ws0(arrayOfNulls<mq0>(16))
                                }
                                if (node != null) {
                                    stack.b(node)
                                    node = null
                                }
                                stack.b(delegate)
                            }
                        }
                        delegate = delegate.i
                    }
                    if (count == 1) {
                        continue
                    }
                }
                node = mn0.m(stack)
            }
        }
        // These two calls run after any qualifying move, whether or not owner.u skipped the
        // search.
        owner.t.a()
        moved.a()

        // Consume the rest of this pointer's pressed changes.
        while (true) {
            // This loop always reads with v21.Initial, even when the wait above used v21.Main. It
            // returns as soon as an event has no matching change.
            val event = this.a(v21.Initial)
            var match: a31? = null
            for (item in event.a) {
                val candidate = item as a31
                if (!candidate.b() && j5.s(candidate.a, down.a) && candidate.d) {
                    match = candidate
                    break
                }
            }
            if (match == null) return
            match.a()
        }
    }
}
