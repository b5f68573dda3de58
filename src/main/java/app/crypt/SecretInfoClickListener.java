package app.crypt;

import android.view.View;

/**
 * Diagnostic text is shown only on a double tap while the input holds the fixed keyword. lastInfoTapTime
 * is shared with DoubleTapClickListener.
 */
final class SecretInfoClickListener implements View.OnClickListener {

    final CryptAppFragment owner;

    SecretInfoClickListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        long tick = System.currentTimeMillis();
        if (owner.lastInfoTapTime != 0 && (double) (tick - owner.lastInfoTapTime) < 500.0D) {
            if (owner.infoPasswordInput.getText().toString().equals("Mitos")) {
                // The input is cleared so the keyword does not stay on screen.
                owner.infoPasswordInput.setText("");
                String infoText = "";
                // A null appState shows "Error_GA", and a missing appConfig, deviceData or tracker
                // leaves the text empty.
                if (owner.appState != null) {
                    if (owner.appState.appConfig != null && owner.appState.deviceData != null && owner.appState.tracker != null) {
                        infoText = "DatDisp:\n" + owner.appState.deviceData.summary()
                                + "\n\nConecSincro: \n" + owner.appState.appConfig.connected
                                + "\n\nConfApp:\n" + owner.appState.appConfig.summary()
                                + "\n\nSegui:\n" + owner.appState.tracker.describeCounters();
                    }
                }
                else infoText = "Error_GA";
                owner.infoDataLabel.setText(infoText);
            }
        }
        else owner.lastInfoTapTime = tick;
    }
}
