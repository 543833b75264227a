package o;

/**
 * The field of a time input being typed (Calendar.HOUR or Calendar.MINUTE), which FeedHelper's key
 * listener moves between; material's own TimeModel is not public outside its package.
 */
public class TimeModel {
    public int selection;
}
