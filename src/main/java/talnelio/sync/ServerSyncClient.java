/*
 * Fetches text from a URL through URLConnection, builds query strings and splits simple XML-like
 * responses into per-record maps. fetchUrl delegates to fetchUrlWithHeaders with zero timeouts,
 * which then fall back to defaults, and the response body is read line by line through readAll.
 * Failures come back as negative-number strings rather than exceptions, and parseXmlRecords
 * returns null instead. The methods share no state.
 */
package talnelio.sync;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.arrays.ArrayUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

public final class ServerSyncClient {
	
	private static final int MAX_FIELDS = 5;

	/**
	 * readLine strips line terminators, so the lines are joined with no separator. Any read
	 * failure, including a timeout while reading, yields "-1" here.
	 */
	private static String readAll(BufferedReader reader) {
		StringBuffer result = new StringBuffer();

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			SeguiLog.logError("ErrorMyLib_SincroServGeneric:ExtCadBuffer", Log.getStackTraceString(e));
			return "-1";
		}

		return result.toString();
	}

	public static String fetchUrl(String url) {
		return fetchUrlWithHeaders(url, null, null, 0, 0);
	}

	// Returns the response body, or "-3" for a malformed URL, "-2" on a timeout and "-1" on other I/O errors.
	public static String fetchUrlWithHeaders(String url, String[] headerNames, String[] headerValues, int connectTimeoutMs, int readTimeoutMs) {
		String result;
		SeguiLog.logVerbose("SincroServGeneric:getSSG");

		// A timeout of zero selects 3000 ms, and the read timeout below follows the same rule.
		int connectTimeout = connectTimeoutMs == 0 ? 3000 : connectTimeoutMs;

		try {
			int readTimeout = readTimeoutMs == 0 ? 3000 : readTimeoutMs;

			URL server = new URL(url);
			URLConnection connection = server.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);

			// Names and values are paired by index, and the names array sets how many headers are
			// added.
			if (headerNames != null && headerValues != null && headerNames.length > 0) {
				for (int i = 0; i < headerNames.length; i++) {
					connection.addRequestProperty(headerNames[i], headerValues[i]);
				}
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			result = readAll(reader);
			reader.close();
		} catch (MalformedURLException e) {
			SeguiLog.logError("ErrorMyLib_SincroServGeneric:getSSG 1", "DirecURL:" + url + " Pila: " + Log.getStackTraceString(e));
			result = "-3";
		} catch (SocketTimeoutException e) {
			SeguiLog.logError("ErrorMyLib_SincroServGeneric:getSSG 2", "DirecURL:" + url + " Pila: " + Log.getStackTraceString(e));
			result = "-2";
		} catch (IOException e) {
			result = "-1";
		}

		return result;
	}

	// Builds a query string from the first four parameters; only the kept parameter (or all, for "Todo") is URL-encoded.
	public static String buildQueryString(String[] params, String[] values, String keptParameter) {
		// Exactly the first four entries are read, so both arrays need at least four elements.
		int i = 0;
		String queryParameters = "";

		while (i < 4 && i < 4) {
			try {
				// Only the first pair is prefixed with "?" and the rest with "&". For example,
				// with params a,b,c,d and kept parameter "b" the result is ?a=x&b=<encoded
				// y>&c=z&d=w.
				if (i == 0) {
					if (params[i].equals(keptParameter) || keptParameter.equals("Todo")) {
						queryParameters = queryParameters + ("?" + params[i] + "=" + URLEncoder.encode(values[i], "UTF-8"));
					} else {
						queryParameters = queryParameters + ("?" + params[i] + "=" + values[i]);
					}
				} else if (params[i].equals(keptParameter) || keptParameter.equals("Todo")) {
					queryParameters = queryParameters + ("&" + params[i] + "=" + URLEncoder.encode(values[i], "UTF-8"));
				} else {
					queryParameters = queryParameters + ("&" + params[i] + "=" + values[i]);
				}
			} catch (UnsupportedEncodingException e) {
				SeguiLog.logError("ErrorMyLib_SincroServGeneric:ListaParam", Log.getStackTraceString(e));
				// If encoding fails, the pairs built so far are returned.
				break;
			}

			i++;
		}

		return queryParameters;
	}

	public static HashMap[] parseXmlRecords(String xmlBuffer, String recordTag, String[] fieldTags) {
		HashMap[] records = null;
		int accumulatedCad = xmlBuffer.length();
		// Record bodies start in a 10-slot buffer that doubles whenever it is full.
		String[] row = new String[10];

		if (accumulatedCad > 0) {
			int from = 0;
			int registers = 0;
			boolean exit = false;

			try {
				while (!exit) {
					// Each search starts at the previous record's closing tag.
					int ini = xmlBuffer.indexOf("<" + recordTag + ">", from);
					if (ini == -1) {
						exit = true;
						// Trims the buffer to the record count. With no records, an empty array is
						// returned later.
						row = ArrayUtils.resizeStringArray(row, registers);
						from = 0;
					} else {
						from = xmlBuffer.indexOf("</" + recordTag + ">", ini);
						if (registers >= row.length) {
							row = ArrayUtils.resizeStringArray(row, registers * 2);
						}

						// The body starts just past the opening tag. For recordTag "r" found at 0,
						// it starts at index 3.
						row[registers] = xmlBuffer.substring(2 + recordTag.length() + ini, from);
						registers++;
					}
				}

				records = new HashMap[registers];

				for (int j = 0; j < registers; ++j) {
					records[j] = new HashMap();
				}

				// Each record's fields are stored under the field tag followed by the record index.
				for (int i = 0; i < registers; ++i) {
					for (int j = 0; j < MAX_FIELDS; ++j) {
						// from was reset to 0, so each field search starts at the beginning of its
						// record.
						int startIdx = row[i].indexOf("<" + fieldTags[j] + ">", from);
						int endIdx = row[i].indexOf("</" + fieldTags[j] + ">", startIdx);
						startIdx += 2 + fieldTags[j].length();
						// The key joins the field tag and record index, so field "name" of the
						// third record is stored under "name2".
						records[i].put(fieldTags[j] + i, row[i].substring(startIdx, endIdx));
					}
				}
			} catch (Exception e) {
				// A missing closing tag or fewer than five field tags makes the indexing throw,
				// and then the whole result becomes null.
				records = null;
				SeguiLog.logError("ErrorMyLib_SincroServGeneric:MyExtXmlGeneric", Log.getStackTraceString(e));
			}
		}

		return records;
	}
}
