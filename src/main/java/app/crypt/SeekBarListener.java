/*
 * Turns the seek bar's progress into a text size 10 higher and shows the number in textSizeLabel.
 * The size is only kept in host.textSize; SaveConfigListener applies it and stores it.
 */
package app.crypt;

import android.widget.SeekBar;

// CLASE TAMAÑO TEXTO
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CryptAppFragment host;

    SeekBarListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 0 gives size 10, and progress 14 gives size 24.
        host.textSize = progress + 10;
        host.textSizeLabel.setText("" + host.textSize);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
