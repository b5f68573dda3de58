/*
 * Records the spinner's selected position in the host's selectedLanguage. SaveConfigListener
 * compares that value with languageIndex to decide whether to apply a new language. When the
 * selection is cleared, the last recorded value is kept.
 */
package app.crypt;

import android.view.View;
import android.widget.AdapterView;

// CLASE IDIOMA SPINNER
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final CryptAppFragment host;

    SpinnerSelectListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        host.selectedLanguage = adapterView.getSelectedItemPosition();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
