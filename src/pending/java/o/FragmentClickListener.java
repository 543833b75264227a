/*
 * Click listener that passes its stored item list and fragment, both fixed at construction, to
 * FragmentActions.access$5500 on every click, ignoring the clicked view.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class FragmentClickListener implements View.OnClickListener {
    private List items;
    private Fragment fragment;
    
    public FragmentClickListener(List items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        FragmentActions.access$5500(this.items, this.fragment);
    }
}
