/*
 * Declares a fixed table of named int constants, each with a large positive literal, grouped under
 * section comments by topic, with no methods and no instance state. Callers only read these fields
 * by name. Values do not follow the section layout: numbers from one section fill gaps in another,
 * and parallel sets such as the months or the IdioInter and IdioNacio fields cannot be reached
 * from one another by adding a fixed offset. Every value lies between 2131230720 and 2131231314.
 */
package talnelio.core;

/**
 * Each field is static final with a literal initializer, so javac copies the number into any class
 * that reads it, and a changed value here reaches a caller only after that caller is recompiled.
 * The same property lets these fields serve as case labels in a switch. Two fields with equal
 * values could not both label cases in one switch.
 */
public final class ResourceIds {

    //APPS
    public static final int App_CalendarNotes = 2131231131;
    public static final int App_CamTraductor = 2131231132;
    public static final int App_CryptApp = 2131231133;
    public static final int App_FlashLight = 2131231134;
    public static final int App_InstantTraductor = 2131231135;
    public static final int App_InstantTraductorLight = 2131231136;
    public static final int App_XplorApp = 2131231137;
    /**
     * The seven App_ fields above run 2131231131 to 2131231137 in declaration order.
     * MasAppTalnelio holds 2131231280, far outside that run, so adding 1 six times from
     * App_CalendarNotes ends at App_XplorApp and never reaches this field.
     */
    public static final int MasAppTalnelio = 2131231280;
    //BTNS
    public static final int GAbrir = 2131230919;
    public static final int GAceptar = 2131230920;
    public static final int GActivo = 2131230921;
    public static final int GAuto = 2131230922;
    public static final int GBuscar = 2131230923;
    public static final int GCancelar = 2131230924;
    public static final int GCargando = 2131230925;
    public static final int GCargar = 2131230926;
    public static final int GCerrar = 2131230927;
    public static final int GDescargando = 2131230928;
    public static final int GDescargar = 2131230929;
    public static final int GDescrip_TextAnterior = 2131230930;
    public static final int GDescrip_TextSiguiente = 2131230931;
    public static final int GEliminar = 2131230932;
    public static final int GEnviar = 2131230933;
    /**
     * GAbrir to GEnviar rise by one per line up to 2131230933, but GFinalizoOk is 2131230935. The
     * skipped 2131230934 is GErrorCargar in the error section, so these values do not form a
     * gap-free range of this section alone.
     */
    public static final int GFinalizoOk = 2131230935;
    public static final int GFrase_TerminoUso = 2131230936;
    public static final int GFrase_TerminoUsoApp = 2131230937;
    public static final int GFrase_TextFinalGuia = 2131230938;
    /**
     * GFrase_TextRedirVideoTuto is 2131231127, far from its neighbours GFrase_TextFinalGuia
     * (2131230938) and GGuardar (2131230939). By value it sits between GError_TTS (2131231126) and
     * GTextoToast_SinPermisoLectura (2131231128).
     */
    public static final int GFrase_TextRedirVideoTuto = 2131231127;
    public static final int GGuardar = 2131230939;
    public static final int GInactivo = 2131230940;
    public static final int GIniciar = 2131230941;
    public static final int GManual = 2131230942;
    public static final int GMenu_Ayuda = 2131230943;
    public static final int GMenu_Conf = 2131230944;
    public static final int GMenu_ImpExp = 2131230945;
    public static final int GMenu_Info = 2131230946;
    public static final int GMenu_SelecOp = 2131230947;
    public static final int GMenu_Sugerencias = 2131230948;
    public static final int GProcesando = 2131230949;
    public static final int GSalir = 2131230950;
    public static final int GSelec = 2131230951;
    public static final int GSelecArch = 2131230952;
    public static final int GSelecIdio = 2131230953;
    /**
     * GValorarApp jumps from GSelecIdio's 2131230953 to 2131230968. The fourteen values between,
     * 2131230954 to 2131230967, belong to the toast fields declared in the two sections below.
     */
    public static final int GValorarApp = 2131230968;

    //ERRORES//
    public static final int GError = 2131231124;
    /**
     * Declaration order here does not follow value order. GError is 2131231124, the next line is
     * 2131231123, and GErrorCargar drops back to 2131230934. Sorting these fields by value will
     * not reproduce this layout.
     */
    public static final int DescripError_TTS = 2131231123;
    public static final int GErrorCargar = 2131230934;
    public static final int GErrorDescarga_GoogleDrive = 2131231125;
    public static final int GError_TTS = 2131231126;
    /**
     * Two prefixes coexist: GTextToast_ for AppDescono and ErrorRedirigirApp, and GTextoToast_ for
     * the rest. A text search for one prefix misses the other, so names must be used exactly as
     * spelled.
     */
    public static final int GTextToast_AppDescono = 2131230954;
    /**
     * GTextoToast_ActualizarApp (2131230956) is declared before GTextToast_ErrorRedirigirApp
     * (2131230955), so the next line holds the smaller value.
     */
    public static final int GTextoToast_ActualizarApp = 2131230956;
    public static final int GTextToast_ErrorRedirigirApp = 2131230955;
    public static final int GTextoToast_ErrorCpPortaPapeles = 2131230959;
    public static final int GTextoToast_ErrorGuardarConfApp = 2131230960;
    public static final int GTextoToast_ErrorPgPortaPapeles = 2131230962;
    public static final int GTextoToast_Sin_SDCard = 2131230966;
    public static final int GTextoToast_VacioPgPortaPapeles = 2131230967;
    /**
     * GTextoToast_ErrorMicrofono is declared last but its value 2131230961 falls between
     * ErrorGuardarConfApp (2131230960) and ErrorPgPortaPapeles (2131230962).
     */
    public static final int GTextoToast_ErrorMicrofono = 2131230961;
    //usupermsA
    public static final int GTextoToast_SinPermisoLectura = 2131231128;
    /**
     * GTextVacio (2131231153) directly follows GNumArcDescarg (2131231151) and GPorcentaje
     * (2131231152), which are declared a section further down. Adjacent values therefore do not
     * imply the same section.
     */
    public static final int GTextVacio = 2131231153;

    //TEXTOS TOAST REPETITIVO//
    public static final int GTextoToast_CpPortaPapeles = 2131230957;
    public static final int GTextoToast_ErrorConecInternet = 2131230958;
    public static final int GTextoToast_HableAhora = 2131230963;
    public static final int GTextoToast_PgPortaPapeles = 2131230964;
    public static final int GTextoToast_SinTextParaCpPortaPapeles = 2131230965;
    public static final int GNumArcDescarg = 2131231151;
    public static final int GPorcentaje = 2131231152;

    //TEXTOS INFO
    public static final int TextDialog_Info01 = 2131231282;
    /**
     * TextDialog_Info02 is TextDialog_Info01 + 1 (2131231283 after 2131231282). Both lie just
     * above MasAppTalnelio's 2131231280.
     */
    public static final int TextDialog_Info02 = 2131231283;

    //ADPUBLI
    public static final int AdPubli_Banner_id = 2131231129;
    /**
     * Both AdPubli fields use the same numbering as every other field here, 2131231129 and
     * 2131231130. They sit between GTextoToast_SinPermisoLectura (2131231128) and
     * App_CalendarNotes (2131231131).
     */
    public static final int AdPubli_Inters_id = 2131231130;

    //MESES AÑOS
    public static final int Enero = 2131230885;
    /**
     * Month values are not in calendar order. Enero and Febrero are 2131230885 and 2131230886, but
     * Marzo is 2131231078 and Abril 2131230819, so Enero + 2 gives 2131230887, not Marzo. Mapping
     * a month number to its field has to name each field explicitly.
     */
    public static final int Febrero = 2131230886;
    public static final int Marzo = 2131231078;
    public static final int Abril = 2131230819;
    public static final int Mayo = 2131231079;
    public static final int Junio = 2131231073;
    public static final int Julio = 2131231072;
    public static final int Agosto = 2131230820;
    public static final int Septiembre = 2131231094;
    public static final int Octubre = 2131231085;
    public static final int Noviembre = 2131231084;
    /**
     * Diciembre (2131230882) is below Enero (2131230885), and Abril (2131230819) is the smallest
     * month value. A minimum or maximum over the twelve month fields therefore does not pick out
     * the first or last month.
     */
    public static final int Diciembre = 2131230882;
    //DIAS
    public static final int Lu = 2131231074;
    /**
     * Each two-letter field in this block is exactly one less than the field declared right after
     * it. Examples: Lu 2131231074 and Lunes 2131231075, Ju 2131231070 and Jueves 2131231071, Vi
     * 2131231121 and Viernes 2131231122. The pairs are not ascending in declaration order, since
     * Ju's pair lies below Lu's.
     */
    public static final int Lunes = 2131231075;
    public static final int Ma = 2131231076;
    public static final int Martes = 2131231077;
    public static final int Mi = 2131231082;
    public static final int Miercoles = 2131231083;
    public static final int Ju = 2131231070;
    public static final int Jueves = 2131231071;
    public static final int Vi = 2131231121;
    public static final int Viernes = 2131231122;
    public static final int Sa = 2131231092;
    public static final int Sabado = 2131231093;
    /**
     * No two-letter field sits directly above Domingo (2131230884). Do, declared under the
     * CARPETAS heading, holds 2131230883, one less, following the same one-apart pattern as the
     * pairs above.
     */
    public static final int Domingo = 2131230884;

    //mesP
    public static final int MesPrev = 2131231080;
    /**
     * MesProx is MesPrev + 1 (2131231081 after 2131231080). Both fall between Mayo (2131231079)
     * and Mi (2131231082).
     */
    public static final int MesProx = 2131231081;

    //CARPETAS
    public static final int CarpRaiz = 2131231144;
    /**
     * The five Carp fields take 2131231144 to 2131231148 with no gap. In declaration order their
     * last four digits read 1144, 1148, 1147, 1146, 1145, so line order is no guide to value
     * order.
     */
    public static final int CarpSDcardInt = 2131231148;
    public static final int CarpSDcardExt = 2131231147;
    public static final int CarpSDExternaNue = 2131231146;
    public static final int CarpSDExterna = 2131231145;

    /**
     * Do sits under the CARPETAS heading, but its value 2131230883 is next to Domingo's
     * 2131230884. It is far from the 2131231144 to 2131231148 run of the Carp fields.
     */
    public static final int Do = 2131230883;

    //PERMSA
    public static final int InfoSolicPermCam = 2131231067;
    /**
     * The three InfoSolicPerm fields run 2131231067 to 2131231069, directly after IdioNacio_zu
     * (2131231066). The next value, 2131231070, is Ju.
     */
    public static final int InfoSolicPermEscrituraSD = 2131231068;
    public static final int InfoSolicPermMicro = 2131231069;

    //USUPERMS
    public static final int FraseInfoUsuPerm = 2131230916;
    /**
     * FraseInfoUsuPerm2 is FraseInfoUsuPerm + 1 (2131230917 after 2131230916). TituloInfoUsuPerm
     * (2131231117) lies 200 higher, so the three do not form one run.
     */
    public static final int FraseInfoUsuPerm2 = 2131230917;
    public static final int TituloInfoUsuPerm = 2131231117;

    //TVS
    public static final int TvAbrirCon = 2131231118;
    /**
     * TvCarpRaiz is 2131231286, apart from the other Tv fields at 2131231118 to 2131231120. The
     * gap from a Carp field to the Tv field with the same suffix is not constant: 142 for
     * CarpRaiz, -28 for CarpSDcardInt and -27 for CarpSDExternaNue.
     */
    public static final int TvCarpRaiz = 2131231286;
    public static final int TvCarpSDExternaNue = 2131231119;
    public static final int TvCarpSDcardInt = 2131231120;

    //PermsA
    public static final int PermCam_No = 2131231086;
    /**
     * Each _Si field is its _No field + 1. The three pairs run 2131231086 to 2131231091 without a
     * gap in the order Cam, EscrituraSD, Micro, the same order the InfoSolicPerm fields use.
     */
    public static final int PermCam_Si = 2131231087;
    public static final int PermEscrituraSD_No = 2131231088;
    public static final int PermEscrituraSD_Si = 2131231089;
    public static final int PermMicro_No = 2131231090;
    public static final int PermMicro_Si = 2131231091;

    //IDIOMAS
    public static final int IdioInter = 2131231154;
    /**
     * IdioInter itself is 2131231154, one below IdioInter_af. IdioInter_en is declared first, but
     * its value 2131231172 sits at its alphabetical slot between IdioInter_el (2131231171) and
     * IdioInter_enAU (2131231173).
     */
    public static final int IdioInter_en = 2131231172;
    /**
     * The 111 suffixed fields from IdioInter_af (2131231155) to IdioInter_zu (2131231265) take
     * every value in that span, ordered by suffix. Here IdioInter_af + k reaches the k-th suffix,
     * for example IdioInter_af + 52 is 2131231207, IdioInter_kk.
     */
    public static final int IdioInter_af = 2131231155;
    public static final int IdioInter_ar = 2131231156;
    public static final int IdioInter_az = 2131231157;
    public static final int IdioInter_be = 2131231158;
    public static final int IdioInter_bg = 2131231159;
    public static final int IdioInter_bn = 2131231160;
    public static final int IdioInter_bs = 2131231161;
    public static final int IdioInter_ca = 2131231162;
    public static final int IdioInter_ceb = 2131231163;
    public static final int IdioInter_cs = 2131231164;
    public static final int IdioInter_cy = 2131231165;
    public static final int IdioInter_da = 2131231166;
    public static final int IdioInter_de = 2131231167;
    public static final int IdioInter_deAT = 2131231168;
    public static final int IdioInter_deCH = 2131231169;
    public static final int IdioInter_deLI = 2131231170;
    public static final int IdioInter_el = 2131231171;
    public static final int IdioInter_enAU = 2131231173;
    public static final int IdioInter_enCA = 2131231174;
    public static final int IdioInter_enNZ = 2131231175;
    public static final int IdioInter_enSG = 2131231176;
    public static final int IdioInter_enUS = 2131231177;
    public static final int IdioInter_eo = 2131231178;
    public static final int IdioInter_es = 2131231179;
    public static final int IdioInter_esUS = 2131231180;
    public static final int IdioInter_et = 2131231181;
    public static final int IdioInter_eu = 2131231182;
    public static final int IdioInter_fa = 2131231183;
    public static final int IdioInter_fi = 2131231184;
    public static final int IdioInter_fr = 2131231185;
    public static final int IdioInter_frBE = 2131231186;
    public static final int IdioInter_frCA = 2131231187;
    public static final int IdioInter_frCH = 2131231188;
    public static final int IdioInter_ga = 2131231189;
    public static final int IdioInter_gl = 2131231190;
    public static final int IdioInter_gu = 2131231191;
    public static final int IdioInter_ha = 2131231192;
    public static final int IdioInter_he = 2131231193;
    public static final int IdioInter_hi = 2131231194;
    public static final int IdioInter_hr = 2131231195;
    public static final int IdioInter_ht = 2131231196;
    public static final int IdioInter_hu = 2131231197;
    public static final int IdioInter_hy = 2131231198;
    public static final int IdioInter_id = 2131231199;
    public static final int IdioInter_ig = 2131231200;
    public static final int IdioInter_is = 2131231201;
    public static final int IdioInter_it = 2131231202;
    public static final int IdioInter_itCH = 2131231203;
    public static final int IdioInter_ja = 2131231204;
    public static final int IdioInter_jw = 2131231205;
    public static final int IdioInter_ka = 2131231206;
    public static final int IdioInter_kk = 2131231207;
    public static final int IdioInter_km = 2131231208;
    public static final int IdioInter_kn = 2131231209;
    public static final int IdioInter_ko = 2131231210;
    public static final int IdioInter_la = 2131231211;
    public static final int IdioInter_lo = 2131231212;
    public static final int IdioInter_lt = 2131231213;
    public static final int IdioInter_lv = 2131231214;
    public static final int IdioInter_mg = 2131231215;
    public static final int IdioInter_mi = 2131231216;
    public static final int IdioInter_mk = 2131231217;
    public static final int IdioInter_ml = 2131231218;
    public static final int IdioInter_mn = 2131231219;
    public static final int IdioInter_mr = 2131231220;
    public static final int IdioInter_ms = 2131231221;
    public static final int IdioInter_mt = 2131231222;
    public static final int IdioInter_mww = 2131231223;
    public static final int IdioInter_my = 2131231224;
    public static final int IdioInter_ne = 2131231225;
    public static final int IdioInter_nl = 2131231226;
    public static final int IdioInter_nlBE = 2131231227;
    public static final int IdioInter_no = 2131231228;
    public static final int IdioInter_ny = 2131231229;
    public static final int IdioInter_otq = 2131231230;
    public static final int IdioInter_pa = 2131231231;
    public static final int IdioInter_pl = 2131231232;
    public static final int IdioInter_pt = 2131231233;
    public static final int IdioInter_ptBR = 2131231234;
    public static final int IdioInter_ro = 2131231235;
    public static final int IdioInter_ru = 2131231236;
    public static final int IdioInter_si = 2131231237;
    public static final int IdioInter_sk = 2131231238;
    public static final int IdioInter_sl = 2131231239;
    public static final int IdioInter_so = 2131231240;
    public static final int IdioInter_sq = 2131231241;
    public static final int IdioInter_srCyrl = 2131231242;
    public static final int IdioInter_srLatn = 2131231243;
    public static final int IdioInter_st = 2131231244;
    public static final int IdioInter_su = 2131231245;
    public static final int IdioInter_sv = 2131231246;
    public static final int IdioInter_sw = 2131231247;
    public static final int IdioInter_ta = 2131231248;
    public static final int IdioInter_te = 2131231249;
    public static final int IdioInter_tg = 2131231250;
    public static final int IdioInter_th = 2131231251;
    public static final int IdioInter_tl = 2131231252;
    public static final int IdioInter_tlh = 2131231253;
    public static final int IdioInter_tlhQaak = 2131231254;
    public static final int IdioInter_tr = 2131231255;
    public static final int IdioInter_uk = 2131231256;
    public static final int IdioInter_ur = 2131231257;
    public static final int IdioInter_uz = 2131231258;
    public static final int IdioInter_vi = 2131231259;
    public static final int IdioInter_yi = 2131231260;
    public static final int IdioInter_yo = 2131231261;
    public static final int IdioInter_yua = 2131231262;
    public static final int IdioInter_zhCHS = 2131231263;
    public static final int IdioInter_zhCHT = 2131231264;
    public static final int IdioInter_zu = 2131231265;

    /**
     * IdioNacio is 2131230969, one below IdioNacio_af. Both sets use the same 111 suffixes, but
     * pairing an IdioInter field with the IdioNacio field of the same suffix needs an explicit
     * table. The difference is 185 for af (2131231155 - 2131230970) but -59 for kk (2131231207 -
     * 2131231266).
     */
    public static final int IdioNacio = 2131230969;
    /**
     * IdioNacio_en (2131230987) sits at its alphabetical slot right after IdioNacio_el
     * (2131230986), as in the IdioInter set.
     */
    public static final int IdioNacio_en = 2131230987;
    /**
     * Unlike the IdioInter set, these fields are not one run. Ninety-seven lie in 2131230970 to
     * 2131231066, while fourteen (kk, mg, ml, my, ny, otq, si, st, su, tg, tlh, tlhQaak, uz, yua)
     * take 2131231266 to 2131231279. So IdioNacio_af + 52 is 2131231022, IdioNacio_km, not kk.
     */
    public static final int IdioNacio_af = 2131230970;
    public static final int IdioNacio_ar = 2131230971;
    public static final int IdioNacio_az = 2131230972;
    public static final int IdioNacio_be = 2131230973;
    public static final int IdioNacio_bg = 2131230974;
    public static final int IdioNacio_bn = 2131230975;
    public static final int IdioNacio_bs = 2131230976;
    public static final int IdioNacio_ca = 2131230977;
    public static final int IdioNacio_ceb = 2131230978;
    public static final int IdioNacio_cs = 2131230979;
    public static final int IdioNacio_cy = 2131230980;
    public static final int IdioNacio_da = 2131230981;
    public static final int IdioNacio_de = 2131230982;
    public static final int IdioNacio_deAT = 2131230983;
    public static final int IdioNacio_deCH = 2131230984;
    public static final int IdioNacio_deLI = 2131230985;
    public static final int IdioNacio_el = 2131230986;
    public static final int IdioNacio_enAU = 2131230988;
    public static final int IdioNacio_enCA = 2131230989;
    public static final int IdioNacio_enNZ = 2131230990;
    public static final int IdioNacio_enSG = 2131230991;
    public static final int IdioNacio_enUS = 2131230992;
    public static final int IdioNacio_eo = 2131230993;
    public static final int IdioNacio_es = 2131230994;
    public static final int IdioNacio_esUS = 2131230995;
    public static final int IdioNacio_et = 2131230996;
    public static final int IdioNacio_eu = 2131230997;
    public static final int IdioNacio_fa = 2131230998;
    public static final int IdioNacio_fi = 2131230999;
    public static final int IdioNacio_fr = 2131231000;
    public static final int IdioNacio_frBE = 2131231001;
    public static final int IdioNacio_frCA = 2131231002;
    public static final int IdioNacio_frCH = 2131231003;
    public static final int IdioNacio_ga = 2131231004;
    public static final int IdioNacio_gl = 2131231005;
    public static final int IdioNacio_gu = 2131231006;
    public static final int IdioNacio_ha = 2131231007;
    public static final int IdioNacio_he = 2131231008;
    public static final int IdioNacio_hi = 2131231009;
    public static final int IdioNacio_hr = 2131231010;
    public static final int IdioNacio_ht = 2131231011;
    public static final int IdioNacio_hu = 2131231012;
    public static final int IdioNacio_hy = 2131231013;
    public static final int IdioNacio_id = 2131231014;
    public static final int IdioNacio_ig = 2131231015;
    public static final int IdioNacio_is = 2131231016;
    public static final int IdioNacio_it = 2131231017;
    public static final int IdioNacio_itCH = 2131231018;
    public static final int IdioNacio_ja = 2131231019;
    public static final int IdioNacio_jw = 2131231020;
    public static final int IdioNacio_ka = 2131231021;
    /**
     * IdioNacio_kk is 2131231266, not a value between IdioNacio_ka (2131231021) and IdioNacio_km
     * (2131231022). Those two are consecutive, so kk has no slot in the low run.
     */
    public static final int IdioNacio_kk = 2131231266;
    public static final int IdioNacio_km = 2131231022;
    public static final int IdioNacio_kn = 2131231023;
    public static final int IdioNacio_ko = 2131231024;
    public static final int IdioNacio_la = 2131231025;
    public static final int IdioNacio_lo = 2131231026;
    public static final int IdioNacio_lt = 2131231027;
    public static final int IdioNacio_lv = 2131231028;
    public static final int IdioNacio_mg = 2131231267;
    public static final int IdioNacio_mi = 2131231029;
    public static final int IdioNacio_mk = 2131231030;
    public static final int IdioNacio_ml = 2131231268;
    public static final int IdioNacio_mn = 2131231031;
    public static final int IdioNacio_mr = 2131231032;
    public static final int IdioNacio_ms = 2131231033;
    public static final int IdioNacio_mt = 2131231034;
    public static final int IdioNacio_mww = 2131231035;
    public static final int IdioNacio_my = 2131231269;
    public static final int IdioNacio_ne = 2131231036;
    public static final int IdioNacio_nl = 2131231037;
    public static final int IdioNacio_nlBE = 2131231038;
    public static final int IdioNacio_no = 2131231039;
    public static final int IdioNacio_ny = 2131231270;
    public static final int IdioNacio_otq = 2131231271;
    public static final int IdioNacio_pa = 2131231040;
    public static final int IdioNacio_pl = 2131231041;
    public static final int IdioNacio_pt = 2131231042;
    public static final int IdioNacio_ptBR = 2131231043;
    public static final int IdioNacio_ro = 2131231044;
    public static final int IdioNacio_ru = 2131231045;
    public static final int IdioNacio_si = 2131231272;
    public static final int IdioNacio_sk = 2131231046;
    public static final int IdioNacio_sl = 2131231047;
    public static final int IdioNacio_so = 2131231048;
    public static final int IdioNacio_sq = 2131231049;
    public static final int IdioNacio_srCyrl = 2131231050;
    public static final int IdioNacio_srLatn = 2131231051;
    public static final int IdioNacio_st = 2131231273;
    public static final int IdioNacio_su = 2131231274;
    public static final int IdioNacio_sv = 2131231052;
    public static final int IdioNacio_sw = 2131231053;
    public static final int IdioNacio_ta = 2131231054;
    public static final int IdioNacio_te = 2131231055;
    public static final int IdioNacio_tg = 2131231275;
    public static final int IdioNacio_th = 2131231056;
    public static final int IdioNacio_tl = 2131231057;
    public static final int IdioNacio_tlh = 2131231276;
    public static final int IdioNacio_tlhQaak = 2131231277;
    public static final int IdioNacio_tr = 2131231058;
    public static final int IdioNacio_uk = 2131231059;
    public static final int IdioNacio_ur = 2131231060;
    public static final int IdioNacio_uz = 2131231278;
    public static final int IdioNacio_vi = 2131231061;
    public static final int IdioNacio_yi = 2131231062;
    public static final int IdioNacio_yo = 2131231063;
    public static final int IdioNacio_yua = 2131231279;
    public static final int IdioNacio_zhCHS = 2131231064;
    public static final int IdioNacio_zhCHT = 2131231065;
    public static final int IdioNacio_zu = 2131231066;

    //LIBRERIAS
    public static final int abc_action_bar_home_description = 2131230720;
    /**
     * The LIBRERIAS fields form two gap-free runs. One is 2131230720 to 2131230818, holding the
     * smallest value in the class. The other, 2131231287 to 2131231314, holds abc_font_family_*,
     * appbar_scrolling_view_behavior, bottom_sheet_behavior, character_counter_pattern, the pg
     * fields and tagmanager_*. Declaration order mixes the two runs.
     */
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    /**
     * The twelve abc_font_family fields take 2131231287 to 2131231298, though they are declared
     * between abc_capital_on (2131230729) and abc_search_hint (2131230730).
     */
    public static final int abc_font_family_body_1_material = 2131231287;
    public static final int abc_font_family_body_2_material = 2131231288;
    public static final int abc_font_family_button_material = 2131231289;
    public static final int abc_font_family_caption_material = 2131231290;
    public static final int abc_font_family_display_1_material = 2131231291;
    public static final int abc_font_family_display_2_material = 2131231292;
    public static final int abc_font_family_display_3_material = 2131231293;
    public static final int abc_font_family_display_4_material = 2131231294;
    public static final int abc_font_family_headline_material = 2131231295;
    public static final int abc_font_family_menu_material = 2131231296;
    public static final int abc_font_family_subhead_material = 2131231297;
    public static final int abc_font_family_title_material = 2131231298;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    public static final int accept = 2131230739;
    /**
     * appbar_scrolling_view_behavior, bottom_sheet_behavior and character_counter_pattern hold
     * 2131231299, 2131231300 and 2131231301, continuing the font run and leading straight into
     * pg0.
     */
    public static final int appbar_scrolling_view_behavior = 2131231299;
    public static final int bottom_sheet_behavior = 2131231300;
    public static final int cast_casting_to_device = 2131230740;
    public static final int cast_disconnect = 2131230741;
    public static final int cast_forward = 2131230742;
    public static final int cast_forward_10 = 2131230743;
    public static final int cast_forward_30 = 2131230744;
    public static final int cast_intro_overlay_button_text = 2131230745;
    public static final int cast_mute = 2131230746;
    public static final int cast_notification_connected_message = 2131230747;
    public static final int cast_notification_connecting_message = 2131230748;
    public static final int cast_notification_disconnect = 2131230749;
    public static final int cast_pause = 2131230750;
    public static final int cast_play = 2131230751;
    public static final int cast_rewind = 2131230752;
    public static final int cast_rewind_10 = 2131230753;
    public static final int cast_rewind_30 = 2131230754;
    public static final int cast_skip_next = 2131230755;
    public static final int cast_skip_prev = 2131230756;
    public static final int cast_stop = 2131230757;
    public static final int cast_stop_live_stream = 2131230758;
    public static final int cast_tracks_chooser_dialog_audio = 2131230759;
    public static final int cast_tracks_chooser_dialog_cancel = 2131230760;
    public static final int cast_tracks_chooser_dialog_no_audio_tracks = 2131230761;
    public static final int cast_tracks_chooser_dialog_no_text_tracks = 2131230762;
    public static final int cast_tracks_chooser_dialog_no_tracks_available = 2131230763;
    public static final int cast_tracks_chooser_dialog_none = 2131230764;
    public static final int cast_tracks_chooser_dialog_ok = 2131230765;
    public static final int cast_tracks_chooser_dialog_subtitles = 2131230766;
    public static final int cast_unmute = 2131230767;
    public static final int character_counter_pattern = 2131231301;
    public static final int common_google_play_services_api_unavailable_text = 2131230768;
    public static final int common_google_play_services_enable_button = 2131230769;
    public static final int common_google_play_services_enable_text = 2131230770;
    public static final int common_google_play_services_enable_title = 2131230771;
    public static final int common_google_play_services_install_button = 2131230772;
    public static final int common_google_play_services_install_text_phone = 2131230773;
    public static final int common_google_play_services_install_text_tablet = 2131230774;
    public static final int common_google_play_services_install_title = 2131230775;
    public static final int common_google_play_services_invalid_account_text = 2131230776;
    public static final int common_google_play_services_invalid_account_title = 2131230777;
    public static final int common_google_play_services_network_error_text = 2131230778;
    public static final int common_google_play_services_network_error_title = 2131230779;
    public static final int common_google_play_services_notification_ticker = 2131230780;
    public static final int common_google_play_services_resolution_required_text = 2131230781;
    public static final int common_google_play_services_resolution_required_title = 2131230782;
    public static final int common_google_play_services_restricted_profile_text = 2131230783;
    public static final int common_google_play_services_restricted_profile_title = 2131230784;
    public static final int common_google_play_services_sign_in_failed_text = 2131230785;
    public static final int common_google_play_services_sign_in_failed_title = 2131230786;
    public static final int common_google_play_services_unknown_issue = 2131230787;
    public static final int common_google_play_services_unsupported_text = 2131230788;
    public static final int common_google_play_services_unsupported_title = 2131230789;
    public static final int common_google_play_services_update_button = 2131230790;
    public static final int common_google_play_services_update_text = 2131230791;
    public static final int common_google_play_services_update_title = 2131230792;
    public static final int common_google_play_services_updating_text = 2131230793;
    public static final int common_google_play_services_updating_title = 2131230794;
    public static final int common_google_play_services_wear_update_text = 2131230795;
    public static final int common_open_on_phone = 2131230796;
    public static final int common_signin_button_text = 2131230797;
    public static final int common_signin_button_text_long = 2131230798;
    public static final int create_calendar_message = 2131230799;
    public static final int create_calendar_title = 2131230800;
    public static final int decline = 2131230801;
    public static final int mr_media_route_button_content_description = 2131230802;
    public static final int mr_media_route_chooser_searching = 2131230803;
    public static final int mr_media_route_chooser_title = 2131230804;
    public static final int mr_media_route_controller_disconnect = 2131230805;
    public static final int mr_media_route_controller_no_info_available = 2131230806;
    public static final int mr_media_route_controller_pause = 2131230807;
    public static final int mr_media_route_controller_play = 2131230808;
    public static final int mr_media_route_controller_settings_description = 2131230809;
    public static final int mr_media_route_controller_stop = 2131230810;
    public static final int mr_system_route_name = 2131230811;
    public static final int mr_user_route_category_name = 2131230812;
    /**
     * pg0 to pg9 hold 2131231302 to 2131231311, so for these ten each pgN equals pg0 + N. pg9 + 1
     * is 2131231312, which is tagmanager_preview_dialog_button.
     */
    public static final int pg0 = 2131231302;
    public static final int pg1 = 2131231303;
    public static final int pg2 = 2131231304;
    public static final int pg3 = 2131231305;
    public static final int pg4 = 2131231306;
    public static final int pg5 = 2131231307;
    public static final int pg6 = 2131231308;
    public static final int pg7 = 2131231309;
    public static final int pg8 = 2131231310;
    public static final int pg9 = 2131231311;
    public static final int place_autocomplete_clear_button = 2131230813;
    public static final int place_autocomplete_search_hint = 2131230814;
    public static final int status_bar_notification_info_overflow = 2131230815;
    public static final int store_picture_message = 2131230816;
    public static final int store_picture_title = 2131230817;
    /**
     * The three tagmanager fields take 2131231312 to 2131231314, and
     * tagmanager_preview_dialog_title holds the largest value in the class.
     */
    public static final int tagmanager_preview_dialog_button = 2131231312;
    public static final int tagmanager_preview_dialog_message = 2131231313;
    public static final int tagmanager_preview_dialog_title = 2131231314;
    /**
     * wallet_buy_button_place_holder (2131230818) ends the low run. The next value, 2131230819, is
     * Abril, so that run borders the month fields.
     */
    public static final int wallet_buy_button_place_holder = 2131230818;
}
