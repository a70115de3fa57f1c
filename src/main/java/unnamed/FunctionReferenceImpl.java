/*
 * Function reference that adds an arity and a flag word to fi and gives references value equality.
 * equals, hashCode and toString read the inherited fields g, h and e and the cached reference d.
 * Since d() returns this, the first equals against another lf0 or the first toString stores this
 * in d.
 */
package unnamed;

public abstract class FunctionReferenceImpl extends fi implements t60, lf0, kotlin.Function<Object> {
    public final int arity;
    public final int flags;

    public FunctionReferenceImpl(int arity, Class owner, String name, String signature, int flags) {
        // Uses ei.d as receiver and 0 as extraFlags.
        this(arity, ei.d, owner, name, signature, flags, 0);
    }

    /**
     * Bit 0 of flags goes to fi as a boolean and the rest is kept shifted right: flags 3 gives
     * true and this.flags 1.
     */
    public FunctionReferenceImpl(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public final int b() {
        return this.arity;
    }

    @Override
    public final lf0 d() {
        z61.a.getClass();
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        lf0 reflected = this;
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReferenceImpl) {
            FunctionReferenceImpl functionReferenceImpl = (FunctionReferenceImpl) obj;
            // All six parts must match; the receiver is compared through Intrinsics.areEqual.
            return this.g.equals(functionReferenceImpl.g) && this.h.equals(functionReferenceImpl.h)
                    && this.flags == functionReferenceImpl.flags && this.arity == functionReferenceImpl.arity
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.e, functionReferenceImpl.e) && e().equals(functionReferenceImpl.e());
        } else if (obj instanceof lf0) {
            lf0 cached = this.d;
            if (cached == null) {
                d();
                this.d = this;
            } else {
                reflected = cached;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        e();
        // Combines as (e().hashCode()·31 + g.hashCode())·31 + h.hashCode(); equals also requires
        // those three to match, so equal references hash alike.
        return this.h.hashCode() + ((this.g.hashCode() + (e().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        lf0 reflected = this.d;
        if (reflected == null) {
            d();
            this.d = this;
            reflected = this;
        }
        // If d points at another reference its text is used; otherwise the text is built from g,
        // with "<init>" reported as a constructor.
        if (reflected != this) {
            return reflected.toString();
        }
        String str = this.g;
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return Strings.concat("function ", str, " (Kotlin reflection is not available)");
    }
}
