// Stand-in for AndroidX Browser's CustomTabsIntent (androidx.browser is not served by Maven Central).
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {
    public static final int SHARE_STATE_OFF = 2;

    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        public Builder setDefaultColorSchemeParams(CustomTabColorSchemeParams params) {
            return this;
        }

        public Builder setShareState(int shareState) {
            return this;
        }

        public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
            return this;
        }

        public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(intent);
        }
    }
}
