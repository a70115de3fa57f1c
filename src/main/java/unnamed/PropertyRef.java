/*
 * Base for references to a named property on an owner class, with an optional receiver. equals and
 * hashCode work from owner, name and signature, with equals also comparing receivers. getReflected
 * computes a descriptor once and caches it.
 */
package unnamed;

public abstract class PropertyRef extends CallableRefBase implements PropertyDescriptor {
    public PropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags reaches the base, as a boolean.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // With useSelf fixed to false, getReflected returns the cached or newly computed
        // descriptor.
        useSelf = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyRef) {
            PropertyRef that = (PropertyRef) other;
            return getOwner().equals(that.getOwner()) && this.name.equals(that.name) && this.signature.equals(that.signature) && BluetoothSupport.areEqual(this.receiver, that.receiver);
        }
        if (other instanceof PropertyDescriptor) {
            // Other PropertyDescriptor types are compared against the reflected descriptor, which
            // may be computed first.
            return other.equals(getReflected());
        }
        return false;
    }

    public final CallableDescriptor getReflected() {
        if (this.useSelf) {
            return this;
        }
        CallableDescriptor reflected = this.reflected;
        if (reflected != null) {
            return reflected;
        }
        // No lock is taken, so concurrent first calls may each compute and store a descriptor.
        CallableDescriptor reflected2 = computeReflected();
        this.reflected = reflected2;
        return reflected2;
    }

    @Override
    public final int hashCode() {
        // Combines hash codes as (owner * 31 + name) * 31 + signature; the receiver is left out,
        // so refs differing only by receiver share a hash but are not equal.
        return this.signature.hashCode() + ((this.name.hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        CallableDescriptor reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        // Reached only when the reflected descriptor is this object.
        return Strings.concat(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
    }

    public final boolean useSelf;
}
