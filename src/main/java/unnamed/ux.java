package unnamed;

public final class ux extends mq0 implements xx {
    public f60 r;

    @Override
    public final void L(fh0 scope) {
        this.r.g(scope);
        scope.a();
    }
}
