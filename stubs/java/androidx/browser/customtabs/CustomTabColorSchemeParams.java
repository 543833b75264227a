// Stand-in for AndroidX Browser's CustomTabColorSchemeParams (androidx.browser is not served by Maven Central).
package androidx.browser.customtabs;

public final class CustomTabColorSchemeParams {
    public final Integer toolbarColor;

    CustomTabColorSchemeParams(Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public static final class Builder {
        private Integer toolbarColor;

        public Builder setToolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder setSecondaryToolbarColor(int color) {
            return this;
        }

        public Builder setNavigationBarColor(int color) {
            return this;
        }

        public Builder setNavigationBarDividerColor(int color) {
            return this;
        }

        public CustomTabColorSchemeParams build() {
            return new CustomTabColorSchemeParams(toolbarColor);
        }
    }
}
