// Stand-in for ButterKnife's DebouncingOnClickListener (the runtime is served only as an AAR): runs
// doClick for the first click and drops further clicks on this listener until the view's message
// queue has run once more, so one double tap runs doClick once.
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

    /**
     * Set per listener here; ButterKnife's flag is static, so one click blocks every bound
     * listener until the next frame.
     */
    private boolean enabled = true;

    private final Runnable enableAgain = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(enableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
