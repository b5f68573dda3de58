package talnelio.crypto;

/**
 * Gives the server address for a key. The hidden form that callers pass is not decoded: the
 * address is the setting "talnelio.url.<key>" (a system property that points at this machine),
 * or null when none is set, so the caller fails as it does offline.
 */
public final class UrlBuilder {

	public String decode(String key, String hidden) {
		return System.getProperty("talnelio.url." + key);
	}
}
