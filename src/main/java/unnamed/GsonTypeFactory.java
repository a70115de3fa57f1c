/*
 * An adapter factory that gives back its stored JsonAdapter only for types matching its target,
 * using one of three match rules chosen by kind.
 */
package unnamed;

import org.maplibre.geojson.gson.BoundingBoxTypeAdapter;

public final class GsonTypeFactory implements AdapterFactory {
    public final int kind;
    public final Object target;
    public final JsonAdapter adapter;

    /**
     * Target is a Class for kinds 0 and 1 and a TypeRef for any other kind; create and toString
     * cast it on that basis.
     */
    public GsonTypeFactory(Object target, JsonAdapter adapter, int kind) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public final JsonAdapter create(JsonMapper mapper, TypeRef typeRef) {
        int kind = this.kind;
        JsonAdapter adapter = this.adapter;
        JsonAdapter none = null;
        Object target = this.target;
        // Kind 0 needs the exact raw class. Kind 1 accepts any subtype of the target and wraps it
        // in a new HierarchyAdapter. Other kinds need the whole TypeRef to be equal. A mismatch
        // returns null.
        switch (kind) {
            case 0: {
                return typeRef.rawType != (Class) target ? null : adapter;
            }
            case 1: {
                Class rawType = typeRef.rawType;
                return ((Class) target).isAssignableFrom(rawType) ? new HierarchyAdapter(this, rawType) : none;
            }
            default: {
                // For these kinds the stored adapter is cast to BoundingBoxTypeAdapter.
                return typeRef.equals((TypeRef) target) ? (BoundingBoxTypeAdapter) adapter : none;
            }
        }
    }

    @Override
    public String toString() {
        int kind = this.kind;
        JsonAdapter adapter = this.adapter;
        Object target = this.target;
        switch (kind) {
            case 0: {
                return "Factory[type=" + ((Class) target).getName() + ",adapter=" + adapter + "]";
            }
            case 1: {
                return "Factory[typeHierarchy=" + ((Class) target).getName() + ",adapter=" + adapter + "]";
            }
        }
        // Kinds other than 0 and 1 fall back to Object's default text.
        return super.toString();
    }
}
