package common;

/** Base of the properties a login event is tracked with: the brand (affiliation) the login was made under. */
public abstract class LoginPropertyBase extends BaseProperty {
    public String affiliation;
}
