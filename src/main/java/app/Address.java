package app;

/** A network address; its text form is given by toString(). */
public interface Address {
}
