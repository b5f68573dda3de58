package talnelio.core;

import talnelio.CryptApp.R;

/**
 * View ids of the shared dialogs and list rows, as aliases of their R fields.
 */
public final class ViewResIds {
    public static final int DialogInfoUsuPerm = R.id.DialogInfoUsuPerm;
    public static final int DialogInfoUsuPerm_BtCerrar = R.id.DialogInfoUsuPerm_BtCerrar;
    public static final int DialogInfoUsuPerm_TvFrasePermiso = R.id.DialogInfoUsuPerm_TvFrasePermiso;
    public static final int VistPerso_ListView_Img = R.id.VistPerso_ListView_Img;
    public static final int VistPerso_ListView_Text = R.id.VistPerso_ListView_Text;
    public static final int VistPerso_LvIdioDisp_TvNombIdioInter = R.id.VistPerso_LvIdioDisp_TvNombIdioInter;
    public static final int VistPerso_LvIdioDisp_TvNombIdioNatal = R.id.VistPerso_LvIdioDisp_TvNombIdioNatal;
}
