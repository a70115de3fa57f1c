/*
 * Maps a value directly, or resumes a continuation with it.
 */
package unnamed;

public interface ValueMapper {
    Object resume(Resumable continuation, Object value);

    Object map(Object value);
}
