/*
 * A click listener whose kind selects the handler. Kind 0 passes its target, cast to
 * ConstraintLayout, and the clicked view to PlayerActivity.toggleKeyboardPanel. Any other kind
 * casts the target to PlayerActivity and calls onContextMenuButton.
 */
package rs.rallavio;

import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    /**
     * Typed as KeyEvent.Callback, which both views and activities implement, so one field serves
     * both kinds.
     */
    public final KeyEvent.Callback target;

    public ClickHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.toggleKeyboardPanel((ConstraintLayout) this.target, view);
                return;
            default:
                PlayerActivity.onContextMenuButton((PlayerActivity) this.target, view);
                return;
        }
    }
}
