package app.touch;

/**
 * Kind 0 clears the test-mode hint when it still shows the captured text and no control is
 * touched. Kinds 1 and 2 press and release the key through the player callback; they run on the
 * "gamepad-dispatch" thread.
 */
public final class OverlayTask implements Runnable {

    public final int kind;
    public final TouchOverlayView view;
    /** The captured hint text (kind 0) or the key name (kinds 1 and 2). */
    public final String text;

    public OverlayTask(TouchOverlayView view, String text, int kind) {
        this.kind = kind;
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.view.activeKey == null && this.text.equals(this.view.hintText)) {
                    this.view.hintText = "";
                    this.view.requestRedraw();
                }
                return;
            case 1:
                this.view.player.invoke(this.text, Boolean.TRUE);
                return;
            default:
                this.view.player.invoke(this.text, Boolean.FALSE);
                return;
        }
    }
}
