package o;

import android.view.View;

/**
 * Forwards every click to onGridClicked, whichever view was clicked.
 */
public final class GridClickListener implements View.OnClickListener {
    private GridClickBinding binding;

    @Override
    public final void onClick(View view) {
        this.binding.listener.onGridClicked();
    }

    public GridClickListener(GridClickBinding binding) {
        this.binding = binding;
    }
}
