package app;

/** Four float offsets around a character. */
public interface CharOffset {
    float first();

    float second();

    float third();

    float fourth();
}
