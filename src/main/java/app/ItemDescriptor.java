/*
 * Immutable description of an item: an id, three nullable values, several flags, a Bitmap and a
 * list of entries. It is built through the nested Builder.
 */
package app;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ItemDescriptor {
    public final List<ItemEntry> items;
    public final int id;
    public final Integer primaryValue;
    public final Integer secondaryValue;
    public final Integer tertiaryValue;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final boolean tertiaryFlag;
    public final boolean enabled;
    public final boolean quaternaryFlag;
    public final Bitmap bitmap;
    public final int firstExtra;
    public final int secondExtra;
    public final int thirdExtra;
    public final int fourthExtra;

    // Several arguments are ignored; the matching fields always take fixed defaults.
    ItemDescriptor(int id, Integer primaryValue, Integer secondaryValue, Integer tertiaryValue, boolean enabled, Bitmap bitmap, boolean ignoredFlag, int ignoredFirst, int ignoredSecond, int ignoredThird, int ignoredFourth, boolean primaryFlag, boolean secondaryFlag, boolean ignoredLastFlag, List<ItemEntry> items) {
        // The id is stored as given; when it comes from an untouched Builder it is -1.
        this.id = id;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tertiaryValue;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        // tertiaryFlag, quaternaryFlag and the four extras take constants here, whatever the
        // caller passes.
        this.tertiaryFlag = false;
        this.enabled = enabled;
        this.bitmap = bitmap;
        this.quaternaryFlag = false;
        this.firstExtra = 0;
        this.secondExtra = 0;
        this.thirdExtra = 0;
        this.fourthExtra = 0;
        // The list is stored by reference, not copied, so later changes to it are visible through
        // this descriptor.
        this.items = items;
    }

    public static final class Builder {
        /**
         * The build method hands this same list to every descriptor it creates, so several builds
         * share one list instance.
         */
        private final List<ItemEntry> items = new ArrayList();
        public int id = -1;
        public Integer primaryValue = null;
        public Integer secondaryValue = null;
        public Integer tertiaryValue = null;
        public boolean primaryFlag = false;
        public boolean secondaryFlag = false;
        /**
         * Items are enabled by default, and bitmap stays null unless it is set.
         */
        private boolean enabled = true;
        private Bitmap bitmap = null;

        public final ItemDescriptor build() {
            // The literal false and zero arguments fill parameters that the constructor ignores.
            // For example, a Builder with only id = 5 set yields id 5, null values, false flags,
            // enabled true and all extras 0.
            return new ItemDescriptor(this.id, this.primaryValue, this.secondaryValue, this.tertiaryValue, this.enabled, this.bitmap, false, 0, 0, 0, 0, this.primaryFlag, this.secondaryFlag, false, this.items);
        }
    }
}
