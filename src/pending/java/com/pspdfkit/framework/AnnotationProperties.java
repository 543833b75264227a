/*
 * Reads an annotation record's display values once, in the constructor: id, contents, creator,
 * subject, flags, type and a formatted creation date. It exposes them to a list item through
 * SearchableItem. Later, setters can change the review states, custom title, subject, flags, state
 * registry and locked flag. The id, contents, creator, date, type and hidden flag stay fixed.
 * equals and hashCode use the same twelve fields and leave the source record out, so wrappers of
 * two different records with identical values compare equal.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.AnnotationType;

import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import common.AnnotationItemState;
import common.AnnotationRecord;
import common.NoteAnnotationRecord;

/**
 * Holds the displayed properties of an annotation list item.
 */
public class AnnotationProperties implements SearchableItem {
    /**
     * Kept only for getSource; it plays no part in equals or hashCode.
     */
    private final AnnotationRecord source;

    private final int annotationId;
    private final String contents;
    private final String creator;
    /**
     * Stored already formatted, so equality compares the text produced at construction rather than
     * the underlying date.
     */
    private final String creationDate;

    private String subject;

    // Externally set - in memory only.
    private Set<NoteMenuOptions.MenuOption> reviewStates;

    private String customTitle;

    private AnnotationItemState stateRegistry;
    private int flags;
    private final AnnotationType annotationType;

    private boolean locked;
    private final boolean hidden;

    public AnnotationProperties(AnnotationRecord annotation, AnnotationItemState stateRegistry, boolean hidden) {
        // Starts as an empty EnumSet, so getItems returns a non-null set unless setReviewStates is
        // later given null.
        this.reviewStates = EnumSet.noneOf(NoteMenuOptions.MenuOption.class);
        this.customTitle = null;
        this.locked = false;

        this.source = annotation;
        this.annotationId = annotation.properties.getInteger(0, Integer.MIN_VALUE);

        this.contents = annotation.properties.getString(4);
        this.creator = annotation.properties.getString(6);
        this.subject = annotation.getSubject();
        this.flags = annotation.properties.getInteger(10, 0);

        this.annotationType = annotation.getType();

        // Note annotations get a title, defaulting to "Note".
        if (annotation instanceof NoteAnnotationRecord) {
            // If the title property is missing, this yields null and the title falls back to
            // "Note"; other record types keep customTitle null until setCustomTitle is called.
            String text = ((NoteAnnotationRecord) annotation).properties.getString(4000);
            this.customTitle = (text != null ? text : "Note");
        }

        Date date = annotation.properties.getDate(7);
        // With a date, getDateTimeInstance(MEDIUM, SHORT) formats a medium-length date with a
        // short time in the default locale; without one, creationDate and therefore getTag are
        // null.
        if (date != null)
            this.creationDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        else this.creationDate = null;

        this.stateRegistry = stateRegistry;
        this.hidden = hidden;
    }

    @Override
    public String getTitle() {
        return creator;
    }

    @Override
    public Set<NoteMenuOptions.MenuOption> getItems() {
        // Returns the stored set itself, so a caller that changes it also changes this item's
        // equality and hash.
        return reviewStates;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return locked;
    }

    @Override
    public boolean isVisible() {
        return hidden;
    }

    @Override
    public String getTag() {
        return creationDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnnotationProperties)) return false;
        AnnotationProperties that = (AnnotationProperties) o;
        return annotationId == that.annotationId &&
                flags == that.flags &&
                locked == that.locked &&
                hidden == that.hidden &&
                java.util.Objects.equals(contents, that.contents) &&
                java.util.Objects.equals(creator, that.creator) &&
                java.util.Objects.equals(creationDate, that.creationDate) &&
                java.util.Objects.equals(subject, that.subject) &&
                java.util.Objects.equals(stateRegistry, that.stateRegistry) &&
                java.util.Objects.equals(reviewStates, that.reviewStates) &&
                annotationType == that.annotationType &&
                java.util.Objects.equals(customTitle, that.customTitle);
    }

    @Override
    public AnnotationItemState getSavedState() {
        return stateRegistry;
    }

    @Override
    public int getId() {
        return annotationId;
    }

    @Override
    public String getLabel() {
        return subject;
    }

    @Override
    public int hashCode() {
        // Subject, flags, custom title, review states, state registry and locked can all change
        // and all feed this hash. Changing any of them while the item sits in a hash-based
        // collection leaves it filed under its old hash.
        return java.util.Objects.hash(annotationId, contents, creator, creationDate, subject, stateRegistry, reviewStates, flags, annotationType, customTitle, locked, hidden);
    }

    public AnnotationRecord getSource() {
        return source;
    }

    public AnnotationType getAnnotationType() {
        return annotationType;
    }

    public int getFlags() {
        return flags;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getContents() {
        return contents;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setReviewStates(Set<NoteMenuOptions.MenuOption> reviewStates) {
        // Stores the caller's set reference as given, without copying it.
        this.reviewStates = reviewStates;
    }

    @Override
    public void setExpanded(boolean locked) {
        // Writes the locked field, which isEnabled returns and equals compares.
        this.locked = locked;
    }

    public void setStateRegistry(AnnotationItemState stateRegistry) {
        this.stateRegistry = stateRegistry;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
