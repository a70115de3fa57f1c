/*
 * Renders body as composable content tied to key. When the change mask's low two bits equal 2 and
 * the composer is skipping, invoke skips the group. Otherwise it reads the current theme text
 * style and wraps content and body in a ContentLambda. It then passes the style and the wrapped
 * block to Widgets.withContentStyle.
 */
package unnamed;

public final class KeyedContent extends AbstractIndexedValue implements Combiner {
    public final long key;
    public final ContentState content;
    public final TriFunction body;

    public KeyedContent(long key, ContentState content, TriFunction body) {
        super(2);
        this.key = key;
        this.content = content;
        this.body = body;
    }

    @Override
    public final Object invoke(Object composer, Object n) {
        Composer currentComposer = (Composer) composer;
        // Both conditions are needed: a mask of 2 alone does not skip unless the composer is
        // skipping.
        if ((((Number) n).intValue() & 3) == 2 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            TextStyleValue style = ((ThemeStyles) currentComposer.consume(ThemeLocals.styles)).style;
            TriFunction body = this.body;
            ContentState content2 = this.content;

            ComposableBlock composableLambda = SuspendUtils.composableBlock(
                    1327513942, new ContentLambda(4, content2, body), currentComposer);

            Widgets.withContentStyle(key, style, composableLambda, currentComposer, 384);
        }
        return Unit.INSTANCE;
    }
}
