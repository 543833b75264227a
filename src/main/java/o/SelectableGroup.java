/*
 * Groups toolbar-style buttons and makes them act as a single choice. Selection only works over
 * the public buttons list, which adding views does not fill, so callers must add each button to it
 * themselves. Each SelectableButton inflates the button_toolbar layout, keeps its inner Button,
 * and passes that button's clicks on to its own performClick. Setting a wrapper's selection also
 * sets the inner button's. setTextDescription works only when the wrapper's direct parent is a
 * SelectableGroup.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectableGroup extends LinearLayout {
    public List<SelectableButton> buttons = new ArrayList<>();

    public void select(SelectableButton selectableButton) {
        // View does not override equals, so the loop compares references. A button missing from
        // the list is still selected, and every listed button is cleared.
        selectableButton.setSelected(true);
        for (SelectableButton selectableButton2 : this.buttons) {
            if (!selectableButton2.equals(selectableButton)) {
                selectableButton2.setSelected(false);
            }
        }
    }

    public static final class SelectableButton extends LinearLayout implements View.OnClickListener {
        public final Button button;
        private final String text;

        public SelectableButton(Context context, String str) {
            super(context);
            this.text = str;
            // Inflating with no parent means the root's XML layout parameters are not applied
            // before addView.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.button_toolbar, null);
            this.button = (Button) inflate.findViewById(R.id.button);
            inflate.findViewById(R.id.container);
            this.button.setText(str);
            this.button.setVisibility(View.VISIBLE);
            this.button.setOnClickListener(this);
            addView(inflate);
        }

        @Override // android.widget.LinearLayout, android.view.View
        public void setPadding(int i, int i2, int i3, int i4) {
            super.setPadding(i, i2, i3, i4);
            Button button = this.button;
            // Subtracts the new outer padding from the button's current padding to keep the total
            // inset. Button left 20 with outer 8 gives 12, and a second call with 8 gives 4.
            button.setPadding(button.getPaddingLeft() - i, this.button.getPaddingTop() - i2, this.button.getPaddingRight() - i3, this.button.getPaddingBottom() - i4);
        }

        @Override // android.view.View
        public void setSelected(boolean z) {
            super.setSelected(z);
            this.button.setSelected(z);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Listeners attached to the wrapper, not to the inner Button, receive the click.
            performClick();
        }

        public void setDefaultText() {
            this.button.setText(this.text);
        }

        public void setTextDescription(String str) {
            // Every label in the group goes back to its default first. Text "Sort" with str "Date"
            // then shows "Sort: Date" on this button only.
            Iterator it = ((SelectableGroup) getParent()).buttons.iterator();
            while (it.hasNext()) {
                ((SelectableButton) it.next()).setDefaultText();
            }
            this.button.setText(this.text + ": " + str);
        }
    }

    public SelectableGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
