/*
 * Builds an in-memory catalog of translation languages and lets callers choose a subset to list by
 * position. The constructor fills four parallel maps from string resources, all keyed by the same
 * catalog index: the code, the reverse code-to-index entry, the international name and the native
 * name. It then creates two empty selection maps. selectLanguages must run next to fill selected,
 * which maps a list position to a catalog index. getCode, getNativeName and getInternationalName
 * then resolve a list position through selected into the catalog maps, and each method logs its
 * own exceptions and falls back to null or to whatever was filled before the failure.
 */
package talnelio.config;

import android.content.Context;
import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.core.ResourceIds;

import java.util.HashMap;

public final class LanguageCatalog {
	/**
	 * Kept only so loadLanguages can reach getResources(). The constructor assigns it before
	 * loading. If it were null, the first getString would throw, and the catalog would hold
	 * nothing but the "auto" code and its reverse index.
	 */
	private Context context;

	// Language code, index and name lookups
	private HashMap codes, indexes, interNames, nativeNames;
	/**
	 * Maps a list position to a catalog index. Keys run 0, 1, 2, … with no gaps, because each new
	 * key is the current size. The field is public and the map is raw, so direct readers get boxed
	 * Integer objects. It stays empty until selectLanguages runs, so every getter returns null
	 * before that.
	 */
	public HashMap selected;
	/**
	 * Maps a language code to the list position it was given, using positions.size() at the moment
	 * of insertion as the value. That value equals the code's position in selected only while no
	 * code is added twice.
	 */
	private HashMap positions;

	/**
	 * The four catalog maps must exist before loadLanguages writes into them. selected and
	 * positions are created afterwards and stay empty until selectLanguages is called.
	 */
	public LanguageCatalog(Context current)
	{
		try {
			context = current;

			codes = new HashMap();
			indexes = new HashMap();
			interNames = new HashMap();
			nativeNames = new HashMap();
			// loadLanguages catches its own failures, so a missing resource stops the catalog
			// part-way but does not stop the two selection maps below from being created.
			loadLanguages();

			// These start empty here. selectLanguages is the only method in this class that adds
			// to them.
			selected = new HashMap();
			positions = new HashMap();
		}
		catch (Exception e)
		{
			// If this is reached, any field not yet assigned stays null. The getters then fail
			// inside their own try blocks, log, and return null.
			SeguiLog.logError("ErrorMyLib_IdiomasRef:IdiomasRef", Log.getStackTraceString(e));
		}
	}

	// Define the index of each language and fill list of languages
	private void loadLanguages()
	{
		try {
			// Indices are handed out by position in this method, starting at 0 for "auto". The
			// order of the blocks below is therefore what callers of selectLanguages refer to, and
			// inserting a block in the middle shifts every later index by one.
			int index = 0;

			/** Automatic */
			codes.put(index, "auto");
			// Each block writes one index into all four maps: code by index, code back to index,
			// then both names. Keeping them in step is what lets a single index reach any of the
			// four.
			indexes.put("auto", index);

			// getString throws if the resource id cannot be resolved. The catch at the end then
			// stops loading, leaving this entry's code and reverse index stored without names and
			// every later language absent.
			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter));
			// The post-increment sits on the last put of each block, so all four puts share one
			// index and the next block starts at the following number. Here "auto" takes 0 and the
			// counter moves to 1. Moving the ++ to an earlier put would split one language across
			// two indices.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio));

			/** Afrikaans */
			codes.put(index, "af");
			indexes.put("af", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_af));
			// Afrikaans thus gets index 1, Albanian 2, and so on, one per block down the list.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_af));

			/** Albanian */
			codes.put(index, "sq");
			indexes.put("sq", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_sq));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_sq));

			/** Arabic */
			codes.put(index, "ar");
			indexes.put("ar", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ar));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ar));

			/** Armenian */
			codes.put(index, "hy");
			indexes.put("hy", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_hy));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_hy));

			/** Azerbaijani */
			codes.put(index, "az");
			indexes.put("az", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_az));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_az));

			/** Basque (Spain) */
			codes.put(index, "eu");
			indexes.put("eu", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_eu));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_eu));

			/** Belarusian */
			codes.put(index, "be");
			indexes.put("be", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_be));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_be));

			/** Bengali (Bangladesh) */
			codes.put(index, "bn");
			indexes.put("bn", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_bn));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_bn));

			/** Bosnian (Latin) */
			codes.put(index, "bs-Latn");
			// Codes with a script suffix, such as "bs-Latn", are stored verbatim as both map value
			// and reverse key, so a lookup in indexes needs the full string, not "bs". The
			// resource constant name does not match the code, so each block pairs the two by hand.
			indexes.put("bs-Latn", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_bs));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_bs));

			/** Bulgarian */
			codes.put(index, "bg");
			indexes.put("bg", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_bg));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_bg));

			/** Catalan */
			codes.put(index, "ca");
			indexes.put("ca", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ca));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ca));

			/** Cebuano */
			codes.put(index, "ceb");
			indexes.put("ceb", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ceb));
			// Three-letter codes like "ceb" follow the same pattern. The maps do not care about
			// key length.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ceb));

			/** Chichewa (Malawi) */
			codes.put(index, "ny");
			indexes.put("ny", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ny));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ny));

			/** Chinese (Simplified) */
			codes.put(index, "zh-CHS");
			// The two Chinese variants are separate entries with distinct codes and resource ids,
			// so they take consecutive indices 14 and 15.
			indexes.put("zh-CHS", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_zhCHS));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_zhCHS));

			/** Chinese (Traditional) */
			codes.put(index, "zh-CHT");
			indexes.put("zh-CHT", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_zhCHT));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_zhCHT));

			/** Croatian (Croatia) */
			codes.put(index, "hr");
			indexes.put("hr", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_hr));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_hr));

			/** Czech (Czech Republic) */
			codes.put(index, "cs");
			indexes.put("cs", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_cs));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_cs));

			/** Danish (Denmark) */
			codes.put(index, "da");
			indexes.put("da", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_da));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_da));

			/** Dutch (Netherlands) */
			codes.put(index, "nl");
			indexes.put("nl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_nl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_nl));

			/** English */
			codes.put(index, "en");
			// Counting from "auto" at 0, English lands at index 20. A stored index list containing
			// 20 means English only as long as no block is added or removed above this one.
			indexes.put("en", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_en));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_en));

			/** Esperanto */
			codes.put(index, "eo");
			indexes.put("eo", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_eo));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_eo));

			/** Estonian (Estonia) */
			codes.put(index, "et");
			indexes.put("et", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_et));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_et));

			/** Filipino */
			codes.put(index, "tl");
			indexes.put("tl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_tl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_tl));

			/** Finnish (Finland) */
			codes.put(index, "fi");
			indexes.put("fi", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_fi));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_fi));

			/** French */
			codes.put(index, "fr");
			indexes.put("fr", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_fr));
			// French takes index 25, which the selection examples further down rely on.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_fr));

			/** Galician */
			codes.put(index, "gl");
			indexes.put("gl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_gl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_gl));

			/** Georgian */
			codes.put(index, "ka");
			indexes.put("ka", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ka));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ka));

			/** German (Germany) */
			codes.put(index, "de");
			indexes.put("de", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_de));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_de));

			/** Greek */
			codes.put(index, "el");
			indexes.put("el", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_el));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_el));

			/** Gujarati */
			codes.put(index, "gu");
			indexes.put("gu", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_gu));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_gu));

			/** Haitian Creole */
			codes.put(index, "ht");
			indexes.put("ht", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ht));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ht));

			/** Hausa */
			codes.put(index, "ha");
			indexes.put("ha", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ha));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ha));

			/** Hebrew (Israel) */
			codes.put(index, "he");
			indexes.put("he", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_he));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_he));

			/** Hindi (India) */
			codes.put(index, "hi");
			indexes.put("hi", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_hi));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_hi));

			/** Hmong	 */
			codes.put(index, "mww");
			indexes.put("mww", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mww));
			// "mww" takes index 35. Like every other entry, its place comes from the block order
			// alone.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mww));

			/** Hungarian (Hungary) */
			codes.put(index, "hu");
			indexes.put("hu", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_hu));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_hu));

			/** Icelandic (Iceland) */
			codes.put(index, "is");
			indexes.put("is", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_is));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_is));

			/** Igbo	 */
			codes.put(index, "ig");
			indexes.put("ig", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ig));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ig));

			/** Indonesian (Indonesia) */
			codes.put(index, "id");
			indexes.put("id", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_id));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_id));

			/** Irish (Ireland) */
			codes.put(index, "ga");
			indexes.put("ga", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ga));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ga));

			/** Italian (Italy) */
			codes.put(index, "it");
			indexes.put("it", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_it));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_it));

			/** Japanese */
			codes.put(index, "ja");
			indexes.put("ja", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ja));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ja));

			/** Klingon */
			codes.put(index, "tlh");
			indexes.put("tlh", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_tlh));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_tlh));

			/** Klingon (pIqaD) */
			codes.put(index, "tlh-Qaak");
			// Klingon has two entries, "tlh" at 43 and "tlh-Qaak" at 44. The reverse map keeps
			// them apart because its keys are the full strings.
			indexes.put("tlh-Qaak", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_tlhQaak));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_tlhQaak));

			/** Javanese	 */
			codes.put(index, "jw");
			indexes.put("jw", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_jw));
			// Javanese follows the two Klingon entries here, so it takes 45. Its index comes from
			// where the block sits, not from its name or code.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_jw));

			/** Kannada (India) */
			codes.put(index, "kn");
			indexes.put("kn", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_kn));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_kn));

			/** Kazakh (Kazakhstan) */
			codes.put(index, "kk");
			indexes.put("kk", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_kk));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_kk));

			/** Khmer */
			codes.put(index, "km");
			indexes.put("km", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_km));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_km));

			/** Korean (Korea) */
			codes.put(index, "ko");
			indexes.put("ko", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ko));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ko));

			/** Lao */
			codes.put(index, "lo");
			indexes.put("lo", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_lo));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_lo));

			/** Latin */
			codes.put(index, "la");
			indexes.put("la", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_la));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_la));

			/** Latvian (Latvia) */
			codes.put(index, "lv");
			indexes.put("lv", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_lv));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_lv));

			/** Lithuanian (Lithuania) */
			codes.put(index, "lt");
			indexes.put("lt", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_lt));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_lt));

			/** Macedonian */
			codes.put(index, "mk");
			indexes.put("mk", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mk));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mk));

			/** Malagasy (Madagascar) */
			codes.put(index, "mg");
			indexes.put("mg", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mg));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mg));

			/** Malay */
			codes.put(index, "ms");
			indexes.put("ms", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ms));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ms));

			/** Malayalam (India) */
			codes.put(index, "ml");
			indexes.put("ml", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ml));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ml));

			/** Maltese (Malta) */
			codes.put(index, "mt");
			indexes.put("mt", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mt));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mt));

			/** Maori	 */
			codes.put(index, "mi");
			indexes.put("mi", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mi));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mi));

			/** Marathi (India) */
			codes.put(index, "mr");
			indexes.put("mr", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mr));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mr));

			/** Mongolian	 */
			codes.put(index, "mn");
			indexes.put("mn", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_mn));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_mn));

			/** Myanmar	 */
			codes.put(index, "my");
			indexes.put("my", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_my));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_my));

			/** Nepali	 */
			codes.put(index, "ne");
			indexes.put("ne", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ne));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ne));

			/** Norwegian (Norway) */
			codes.put(index, "no");
			indexes.put("no", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_no));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_no));

			/** Persian	 */
			codes.put(index, "fa");
			indexes.put("fa", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_fa));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_fa));

			/** Polish (Poland) */
			codes.put(index, "pl");
			indexes.put("pl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_pl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_pl));

			/** Portuguese (Portugal) */
			codes.put(index, "pt");
			indexes.put("pt", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_pt));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_pt));

			/** Punjabi */
			codes.put(index, "pa");
			indexes.put("pa", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_pa));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_pa));

			/** Querétaro Otomi	 */
			codes.put(index, "otq");
			indexes.put("otq", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_otq));
			// "otq" at index 69 is stored like any other entry and is chosen by index, never by
			// code, in the shown selection logic.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_otq));

			/** Romanian (Romania) */
			codes.put(index, "ro");
			indexes.put("ro", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ro));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ro));

			/** Russian (Russia) */
			codes.put(index, "ru");
			indexes.put("ru", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ru));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ru));

			/** Serbian (Cyrillic) */
			codes.put(index, "sr-Cyrl");
			// Serbian appears twice, as "sr-Cyrl" (72) and "sr-Latn" (73), each with its own pair
			// of resource ids.
			indexes.put("sr-Cyrl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_srCyrl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_srCyrl));

			/** Serbian (Latin) */
			codes.put(index, "sr-Latn");
			indexes.put("sr-Latn", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_srLatn));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_srLatn));

			/** Sesotho */
			codes.put(index, "st");
			indexes.put("st", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_st));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_st));

			/** Sinhala */
			codes.put(index, "si");
			indexes.put("si", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_si));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_si));

			/** Slovak (Slovakia) */
			codes.put(index, "sk");
			indexes.put("sk", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_sk));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_sk));

			/** Slovene (Slovenia) */
			codes.put(index, "sl");
			indexes.put("sl", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_sl));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_sl));

			/** Somali	 */
			codes.put(index, "so");
			indexes.put("so", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_so));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_so));

			/** Spanish (Spain) */
			codes.put(index, "es");
			indexes.put("es", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_es));
			// Spanish sits at 79. Indices follow block order, not code order, so "es" is far from
			// "en" at 20.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_es));

			/** Sundanese	  */
			codes.put(index, "su");
			indexes.put("su", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_su));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_su));

			/** Swahili (Kenya) */
			codes.put(index, "sw");
			indexes.put("sw", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_sw));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_sw));

			/** Swedish (Sweden) */
			codes.put(index, "sv");
			indexes.put("sv", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_sv));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_sv));

			/** Tajik (Cyrillic, Tajikistan) */
			codes.put(index, "tg");
			indexes.put("tg", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_tg));
			// Tajik takes 83. Every block from here on shifts if an entry above is removed.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_tg));

			/** Tamil (India) */
			codes.put(index, "ta");
			indexes.put("ta", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ta));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ta));

			/** Telugu (India) */
			codes.put(index, "te");
			indexes.put("te", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_te));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_te));

			/** Thai (Thailand) */
			codes.put(index, "th");
			indexes.put("th", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_th));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_th));

			/** Turkish (Turkey) */
			codes.put(index, "tr");
			indexes.put("tr", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_tr));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_tr));

			/** Ukrainian */
			codes.put(index, "uk");
			indexes.put("uk", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_uk));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_uk));

			/** Urdu */
			codes.put(index, "ur");
			indexes.put("ur", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_ur));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_ur));

			/** Uzbek (Latin, Uzbekistan) */
			codes.put(index, "uz");
			indexes.put("uz", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_uz));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_uz));

			/** Vietnamese (Vietnam) */
			codes.put(index, "vi");
			indexes.put("vi", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_vi));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_vi));

			/** Welsh */
			codes.put(index, "cy");
			indexes.put("cy", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_cy));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_cy));

			/** Yiddish */
			codes.put(index, "yi");
			indexes.put("yi", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_yi));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_yi));

			/** Yoruba */
			codes.put(index, "yo");
			indexes.put("yo", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_yo));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_yo));

			/** Yucatec Maya	 */
			codes.put(index, "yua");
			indexes.put("yua", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_yua));
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_yua));

			/** Zulu */
			codes.put(index, "zu");
			indexes.put("zu", index);

			interNames.put(index, context.getResources().getString(ResourceIds.IdioInter_zu));
			// Zulu is the last block and takes index 96, so a full load leaves codes.size() at 97.
			// selectLanguages uses that size as its upper bound.
			nativeNames.put(index++, context.getResources().getString(ResourceIds.IdioNacio_zu));


		}
		catch (Exception e)
		{
			// Loading stops at the failing block but keeps every entry added before it. If the
			// failure comes after the code puts of a block, codes holds one more entry than the
			// name maps. Selecting that last index then yields a code but null names.
			SeguiLog.logError("ErrorMyLib_IdiomasRef:CargarIdio", Log.getStackTraceString(e));
		}
	}

	// Get language code given its position in the selected languages list
	public final String getCode(int position)
	{
		// Resolves in two steps: position to catalog index through selected, then catalog index to
		// code through codes. Example: after selectLanguages(new int[]{20, 25}), getCode(1) reads
		// selected 1 → 25 and returns "fr". The lookup works because both selected's values and
		// codes' keys are boxed Integers.
		try
		{
			// The bound is selected.size() because its keys run 0..size-1 with no gaps. A negative
			// or too-large position, or any call before selectLanguages, goes straight to the null
			// return.
			if (position >= 0 && position < selected.size())
				return (String) codes.get(selected.get(position));
		}
		catch (Exception e)
		{
			SeguiLog.logError("ErrorMyLib_IdiomasRef:ObtMapListRef_SiglasRefIdio", Log.getStackTraceString(e));
		}

		// null means an out-of-range position, an empty selection or a logged exception. The
		// result alone does not tell these apart.
		return null;
	}

	// Select languages to be listed and processed
	public final void selectLanguages(int[] indexList)
	{
		try
		{
			// A null list, or one whose first element is -1, selects the whole catalog in catalog
			// order. A -1 in any other slot is simply dropped by the range check below. An empty
			// array throws when element 0 is read, which is logged and selects nothing.
			if (indexList == null || indexList[0] == -1)
			{
				// Loops up to codes.size(), so after a full load positions 0..96 map to indices
				// 0..96 and each list position equals its catalog index.
				for (int c = 0; c < codes.size(); c++)
				{
					// Appends at key selected.size() without clearing first. A second call
					// therefore adds after the earlier selection rather than replacing it, so
					// selecting everything twice gives 194 positions.
					selected.put(selected.size(), c);
					positions.put(codes.get(c), positions.size());
				}
			}
			else
			{
				// The caller's order is kept: {20, 0, 25} gives English at position 0, "auto" at 1
				// and French at 2. Out-of-range entries such as 97 or -5 are skipped without
				// leaving a gap in the positions of the ones kept.
				for (int c = 0; c < indexList.length; c++)
					if (indexList[c] >= 0 && indexList[c] < codes.size())
					{
						selected.put(selected.size(), indexList[c]);
						// The check against codes.size() guarantees codes holds the index. The
						// name maps can still lack it if loading stopped part-way.
						positions.put(codes.get(indexList[c]), positions.size());
					}
			}
		}
		catch (Exception e)
		{
			// An exception here leaves whatever was appended before it in selected and positions.
			// Nothing is rolled back.
			SeguiLog.logError("ErrorMyLib_IdiomasRef:CargarIdioSelec", Log.getStackTraceString(e));
		}
	}

	// Get language native name given its position in the selected languages list
	public final String getNativeName(int position)
	{
		// Same two-step path as getCode, ending in nativeNames instead of codes. With the whole
		// catalog selected, getNativeName(0) returns the string loaded for "auto".
		try
		{
			// The cast holds because loadLanguages stores only getString results in this map.
			if (position >= 0 && position < selected.size())
				return (String) nativeNames.get(selected.get(position));
		}
		catch (Exception e)
		{
			SeguiLog.logError("ErrorMyLib_IdiomasRef:ObtMapListRef_NombIdioNacio", Log.getStackTraceString(e));
		}

		// null for an out-of-range position, an empty selection, or an entry whose names were
		// never loaded.
		return null;
	}

	// Get language international name given its position in the selected languages list
	public final String getInternationalName(int position)
	{
		// Reads interNames with the same catalog index the other getters use, so for one position
		// getCode, getNativeName and this method all describe the same language.
		try
		{
			if (position >= 0 && position < selected.size())
				return (String) interNames.get(selected.get(position));
		}
		catch (Exception e)
		{
			SeguiLog.logError("ErrorMyLib_IdiomasRef:ObtMapListRef_NombIdioInter", Log.getStackTraceString(e));
		}

		// Same null cases as getNativeName: bad position, nothing selected yet, or a name missing
		// after an interrupted load.
		return null;
	}

}
