/*
 * Value holder pairing an author name, a required AuthorState and an optional date. equals and
 * hashCode both use all three fields, so equal entries hash alike in hash-based collections.
 */
package o;

import com.pspdfkit.annotations.note.AuthorState;
import com.pspdfkit.framework.c;

import java.util.Date;
import java.util.Objects;

public final class AuthorStateEntry {
    public final String authorName;
    public final AuthorState authorState;
    public final Date date;

    public AuthorStateEntry(final String authorName, final AuthorState authorState, final Date date) {
        c.a(authorState, "authorState");
        this.authorName = authorName;
        this.authorState = authorState;
        // The date is copied into a new Date, so later changes to the caller's Date object do not
        // alter this entry; a null date stays null.
        if (date != null) {
            this.date = new Date(date.getTime());
        }
        else {
            this.date = null;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        boolean equals = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthorStateEntry)) {
            return false;
        }
        final AuthorStateEntry entry = (AuthorStateEntry)o;
        // Name and date may be null and are compared with Objects.equals; the state is compared by
        // reference.
        if (!Objects.equals(this.authorName, entry.authorName) || this.authorState != entry.authorState || !Objects.equals(this.date, entry.date)) {
            equals = false;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.authorName, this.authorState, this.date);
    }
}
