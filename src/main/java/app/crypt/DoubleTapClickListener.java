package app.crypt;

import android.view.View;

final class DoubleTapClickListener implements View.OnClickListener {

    final CryptAppFragment owner;

    DoubleTapClickListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        long tick = System.currentTimeMillis();
        // Two clicks within 500 ms count as a double tap
        if (owner.lastTick != 0 && (double) (tick - owner.lastTick) < 500.0D) {
            // lastTick is not updated here, so any further click within 500 ms of the first one
            // also counts as a double tap.
            owner.handleDoubleTap();
        }
        else owner.lastTick = tick;
    }
}
