/*
 * Interface that adds no members of its own to HandlerBase.
 */
package unnamed;

public interface RequestHandler extends HandlerBase {
}
