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
        if (owner.lastInfoTapTime != 0 && (double) (tick - owner.lastInfoTapTime) < 500.0D) {
            // lastInfoTapTime is not updated here, so any further click within 500 ms of the first one
            // also counts as a double tap.
            owner.showDeveloperInfoDialog();
        }
        else owner.lastInfoTapTime = tick;
    }
}
