package unnamed;

public interface Mapper {
    /**
     * Single-method mapping from a MapperInput to an arbitrary result.
     */
    Object map(MapperInput input);
}
