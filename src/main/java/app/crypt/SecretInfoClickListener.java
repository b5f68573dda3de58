package app.crypt;

import android.view.View;

/**
 * Diagnostic text is shown only on a double tap while the input holds the fixed keyword. lastTick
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
        if (owner.lastTick != 0 && (double) (tick - owner.lastTick) < 500.0D) {
            if (owner.infoPasswordInput.getText().toString().equals("Mitos")) {
                // The input is cleared so the keyword does not stay on screen.
                owner.infoPasswordInput.setText("");
                String infoText = "";
                // A null appState shows "Error_GA", and a missing syncInfo, dispInfo or tracker
                // leaves the text empty.
                if (owner.appState != null) {
                    if (owner.appState.syncInfo != null && owner.appState.dispInfo != null && owner.appState.tracker != null) {
                        infoText = "DatDisp:\n" + owner.appState.dispInfo.summary()
                                + "\n\nConecSincro: \n" + owner.appState.syncInfo.status
                                + "\n\nConfApp:\n" + owner.appState.syncInfo.configSummary()
                                + "\n\nSegui:\n" + owner.appState.tracker.statusSummary();
                    }
                }
                else infoText = "Error_GA";
                owner.infoDataText.setText(infoText);
            }
        }
        else owner.lastTick = tick;
    }
}
