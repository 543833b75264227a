package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.framework.c;

/**
 * A representation of a possible share target on the Android system.
 */
public class ShareTarget {
    /**
     * The name of the app package that this share target represents.
     */
    public final String packageName;
    /**
     * The user-visible name of the target app.
     */
    public final String label;
    /**
     * The app icon of the target app.
     */
    public final Drawable icon;
    /**
     * The type of the associated share action.
     */
    public final ShareAction shareAction;

    /**
     * Every argument is passed to c.a with its name before any field is assigned, and all fields
     * stay fixed afterwards.
     */
    public ShareTarget(String packageName, String label, Drawable icon,
                ShareAction shareAction) {
        c.a(packageName, "packageName");
        c.a(label, "label");
        c.a(icon, "icon");
        c.a(shareAction, "shareAction");

        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.shareAction = shareAction;
    }
}
