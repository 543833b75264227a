package o;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The activities that can handle an intent, as the package manager resolves them.
 */
public final class IntentResolver {
    private IntentResolver() {
    }

    public static List<ResolveInfo> resolve(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }
}
