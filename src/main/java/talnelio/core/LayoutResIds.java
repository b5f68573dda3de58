package talnelio.core;

import talnelio.CryptApp.R;

/**
 * Layouts of the shared dialogs and list rows, as aliases of their R fields.
 */
public final class LayoutResIds {
    public static final int dialog_infousuperm = R.layout.dialog_infousuperm;
    public static final int vistaperso_adapgn_listimgtext = R.layout.vistaperso_adapgn_listimgtext;
    public static final int vistaperso_adapgn_listimgtext_ant = R.layout.vistaperso_adapgn_listimgtext_ant;
    public static final int vistaperso_adapps_listidioref_text = R.layout.vistaperso_adapps_listidioref_text;
    public static final int vistaperso_adapps_listidioref_text_ant = R.layout.vistaperso_adapps_listidioref_text_ant;
}
