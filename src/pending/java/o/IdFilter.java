/*
 * A filter clause tied to an integer id. Equality and hash code depend only on that id, so two
 * filters with the same id but different sub-clauses compare equal. loadAnnotation queries the
 * helper's annotation provider for just that id.
 */
package o;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class IdFilter extends FilterClause {
    private final int id;

    public IdFilter(int id, List<FilterClause> clauses) {
        super(clauses);
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Using instanceof lets an IdFilter of one subclass equal an IdFilter of another subclass
        // that has the same id.
        if (!(obj instanceof IdFilter)) {
            return false;
        }
        IdFilter that = (IdFilter) obj;
        return this.id == that.id;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.id));
    }

    // Emits the first annotation stored under this filter's id, if any.
    public final MaybeResult<AnnotationItem> loadAnnotation(DataHelper openHelper) {
        return openHelper.getAnnotationProvider().getAnnotationsAsync(Collections.singletonList(Integer.valueOf(this.id))).flatMapIterable(searches -> searches).firstElement();
    }
}
