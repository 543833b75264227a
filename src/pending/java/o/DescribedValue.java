/*
 * Pairs a fixed value with a description that is used only for its string form. value() returns
 * the stored object as it is, and toString defers to the description.
 */
package o;

final class DescribedValue implements LazyValue {
    private LazyValue.Description description;
    private Object value;

    public DescribedValue(LazyValue.Description description, Object obj) {
        this.description = description;
        this.value = obj;
    }

    @Override
    public final Object value() {
        return this.value;
    }

    @Override
    public final String toString() {
        return this.description.toString();
    }

    public static final class NamedDescription implements LazyValue.Description {
        private String name;
        private Renderable value;

        public NamedDescription(String str, Renderable renderable) {
            this.name = str;
            this.value = renderable;
        }

        @Override
        public final String toString() {
            Quoter quoter = Quoter.DEFAULT;
            // Produces the name, run through Quoter.quote, followed by the rendered value in
            // parentheses, using Quoter.DEFAULT. The Renderable must also be a Renderer, or the
            // cast throws ClassCastException.
            return new StringBuffer().append(Quoter.quote(this.name)).append("(").append(((Renderer) this.value).render(quoter)).append(")").toString();
        }
    }
}
