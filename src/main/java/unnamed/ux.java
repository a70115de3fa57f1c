/*
 * L passes the scope to the DrawBlock r, then calls scope.a().
 */
package unnamed;

public final class ux extends mq0 implements xx {
    public DrawBlock r;

    @Override
    public final void L(ContentDrawer scope) {
        this.r.g(scope);
        scope.a();
    }
}
