/*
 * Keeps one app's configuration row in a SQLite table and falls back to a ".config" file under the
 * data directory when the database can't be opened; the row holds name, version, reference
 * version, last-version text, install date, options, ad data and extra data. The constructor
 * stores its arguments, calls initStorage, then builds the tracker, device info and
 * PlayStoreVerifier helpers. checkApp runs verifyConfigLoaded and loadConfig, compares reference
 * versions to start an UltVersionSyncTask, and steps the ValorarApp counter that
 * shouldShowRatingDialog reads. saveConfig, updateLastVersion and saveAll write back through
 * updateConfigRow, which only writes while dbReady is set, and initStorage does nothing unless the
 * constructor set ready.
 */
package talnelio.ads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import talnelio.bitmap.DatabaseHelper;
import talnelio.bitmap.FileUtils;
import talnelio.bitmap.NumberChecker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public final class AppManager {
	
	/**
	 * Set by checkApp to 1, 2 or 3 when the stored last-version reference differs from versionRef,
	 * a larger value meaning an older recorded month or year; it keeps its prior value when the
	 * references match.
	 */
	public int updateState = 0;

	// ---------------------------------------------------------------------
	// Constantes
	// Strings solo como constancia
	private static final String PUB_DATA_STRING = "DatPubli";
	private static final String APP_NAME_STRING = "NombApp";
	private static final String APP_VERSION_STRING = "VersApp";
	private static final String APP_REF_VERSION_STRING = "RefVersApp";
	private static final String APP_LAST_VERSION_STRING = "UltVersApp";
	private static final String APP_DB_VERSION_STRING = "VersBD";
	private static final String APP_INSTALL_DATE_STRING = "FechaInstal";
	private static final String APP_CONFIG_OPTIONS_STRING = "OpConfig";
	private static final String APP_PRIVATE_DATA_STRING = "DatExtApp";

	static final String BD_TABLE = "BDGestorApps_ConfigApp";

	/**
	 * Base indexes that loadConfig adds fixed offsets to: +3 reaches RefVersApp, +4 UltVersApp,
	 * and +7, +8, +9 reach OpConfig, DatPubli and DatExtApp, matching the CREATE TABLE column
	 * order with Id_Apps as 0.
	 */
	static final int BD_PARAM_REF_INDEX_INT = 0;
	
	static final int BD_PARAM_LAST_VERSION_INDEX_TEXT = 0;
	static final int BD_PARAM_CONFIG_INDEX_TEXT = 0;
	static final int BD_PARAM_PUB_DATA_INDEX_TEXT = 1;
	static final int BD_PARAM_PRIVATE_DATA_INDEX_TEXT = 2;
	// -----------------------------------
	
	private DatabaseHelper database;
	
	/**
	 * Default option values, parallel to configKeys by index; they are joined with ';' (for
	 * example {"0","5"} gives "0;5;") whenever stored options are missing or rejected.
	 */
	private String[] configValues = null;
	/**
	 * Set by initStorage when it recreates the table, so the next loadConfig inserts a fresh row;
	 * cleared after that insert.
	 */
	private boolean upgraded = false;
	public DeviceInfo deviceData = null;
	public PlayStoreVerifier appConfig = null;
	public SeguiTracker tracker = null;
	
	String appName;
	private String appVersion;
	int versionRef;
	private int dbVersion;
	private String installDate;

 	Activity activity;
	
	/**
	 * Text "reference;installDate", first built from the constructor arguments and replaced by the
	 * stored UltVersApp value when a row is loaded; checkApp parses the integer before ';'.
	 */
	String lastVersion;
	/** Datos extra de la aplicación (columna DatExtApp) */
	String extraData = null;
	boolean enabled = true;
	
	private String[] configKeys;
	
	/**
	 * Replaced by the constructor argument; the file fallback reads and writes dataDir +
	 * "/.config".
	 */
	private String dataDir = "/sdcard";

	/**
	 * ready gates initStorage; dbReady and fileReady record which store initStorage opened, and
	 * the file is only tried when the database fails.
	 */
	public boolean ready = false;
	public boolean dbReady = false;
	public boolean fileReady = false;

	// ---------------------------------------------------------------------
	// CONSTRUCTOR
	public AppManager(Activity appActivity, String name, String version, int refVersion, int dbVers, String installDate, String[] configOpt, String[] valConfig, String dataDirectory) {

		SeguiLog.logVerbose("GestorApp_Ini");

		// This block only stores arguments; ready is set true at its end, and initStorage needs
		// it.
		try {
			activity = appActivity;
			appName = name;
			appVersion = version;
			versionRef = refVersion;
			dbVersion = dbVers;
			this.installDate = installDate;
			lastVersion = refVersion + ";" + this.installDate;
			configKeys = configOpt;
			configValues = valConfig;
			
			dataDir = dataDirectory;

			ready = true;

		} catch (Exception e) {
			ready = false;
			SeguiLog.logError("ErrorMyLib_GestorApp:GestorApp 1", Log.getStackTraceString(e));
		}

		// Storage is set up before the helpers, and each helper creator catches its own failure
		// and leaves its field null, so a later verifyConfigLoaded can retry it.
		try {
			// Ini BD y fichero config
			initStorage();

			if (tracker == null)
				createTracker();

			if (deviceData == null)
				createDeviceData();

			if (appConfig == null)
				createAppConfig();

		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:GestorApp 2", Log.getStackTraceString(e));
		}

		SeguiLog.logVerbose("GestorApp_Fin");
	}
	
	// _________________________________________________________________________
	// MÉTODOS PRIVADOS GENERALES Y DE BASE DE DATOS
	
	private boolean updateConfigRow(ContentValues values, int refVersion){
		
		// Returns true only when dbReady is set and the update call doesn't throw; rows are
		// matched by comparing RefVersApp with refVersion as a quoted literal, so only rows stored
		// under that reference change.
		boolean completed = true;
		
		try {
			SeguiLog.logVerbose("ActBD_Ini");
			if (dbReady) {
				try {
					this.database.update(AppManager.BD_TABLE, values, AppManager.APP_REF_VERSION_STRING + "="
							+ "'" + refVersion + "'");		
					SeguiLog.logVerbose("ActBD_Fin(True)");
				 	return completed;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:ActBD", Log.getStackTraceString(e));
		}
		SeguiLog.logVerbose("ActBD_Fin(False)");
		return false;
	}
	
	/**
	 * Comprueba si la conexion a Internet esta activa
	 * 
	 * @param context contexto
	 * @return true Conectado, false No conectado
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true if any non-null entry from getAllNetworkInfo is CONNECTED; a failure while
		// querying is logged and yields false.
		boolean networkState = false;

		SeguiLog.logVerbose("VerificaConexion");
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] mNetwork = connManager.getAllNetworkInfo();
			for (int i = 0; i < mNetwork.length; i++) {
				if (mNetwork[i] != null) {
					if (mNetwork[i].getState() == NetworkInfo.State.CONNECTED) {
						networkState = true;
					}
				}
			}
		} catch (Exception e) {
			SeguiLog.logError(
					"ErrorMyLib_GestorApp:VerificaConexion",
					Log.getStackTraceString(e));
		}
		return networkState;
	}

	/**
	 * Builds the tracker from activity, appName and appVersion; a failure leaves it null so
	 * verifyConfigLoaded retries it.
	 */
	private void createTracker() {
		try {
			this.tracker = new SeguiTracker(activity, appName, appVersion);
		} catch (Exception e) {
			tracker = null;
			SeguiLog.logError("ErrorMyLib_GestorApp:IniSeguiApp",
					Log.getStackTraceString(e));
		}
	}

	private void createDeviceData() {
		try {
			deviceData = new DeviceInfo(activity);

		} catch (Exception e) {
			deviceData = null;
			SeguiLog.logError("ErrorMyLib_GestorApp:IniDatDisp",
					Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Loads saved state into appConfig, AdManager and extraData. With the database it inserts a
	 * first row, loads a row of the same reference version, or loads a row from another reference
	 * and rewrites it under versionRef; without it, it parses the config file. Returns true when
	 * one of these paths completes.
	 */
	private boolean loadConfig() {

		SeguiLog.logVerbose("ObtOpConfigApp_Ini");

		if (dbReady) {

			try {
				if (appConfig == null)
					createAppConfig();
			} catch (Exception e) {
				SeguiLog.logError(
						"ErrorMyLib_GestorApp:ObtOpConfigApp 1",
						Log.getStackTraceString(e));
			}

			try {
				Cursor dbCursor = this.database.query(AppManager.BD_TABLE);
				// An empty table or a freshly recreated one gets a new row built from the
				// constructor values; DatExtApp starts empty and DatPubli takes AdManager's
				// current encoding.
				if (dbCursor.getCount() == 0 || upgraded) {
					ContentValues values = new ContentValues();
					values.put(AppManager.APP_NAME_STRING, appName);
					values.put(AppManager.APP_VERSION_STRING, appVersion);
					values.put(AppManager.APP_REF_VERSION_STRING, versionRef);
					values.put(AppManager.APP_LAST_VERSION_STRING, lastVersion);
					values.put(AppManager.APP_DB_VERSION_STRING, dbVersion);
					values.put(AppManager.APP_INSTALL_DATE_STRING, installDate);
					values.put(AppManager.APP_PRIVATE_DATA_STRING, "");
					if (appConfig != null)
						values.put(AppManager.APP_CONFIG_OPTIONS_STRING,
								appConfig.getOptions());
					else {
						String op = "";
						for (int i = 0; i < configValues.length; i++) {
							op = op + configValues[i] + ";";
						}
						values.put(AppManager.APP_CONFIG_OPTIONS_STRING, op);
					}
					values.put(AppManager.PUB_DATA_STRING,
							AdManager.encodeConfig());

					this.database.insert(AppManager.BD_TABLE, values);
					upgraded = false;

					SeguiLog.logVerbose("ObtOpConfigApp_Fin(True)");
					return true;
				} else if (dbCursor.getCount() > 0) {
					dbCursor.moveToPosition(0);
					// Only the first row is read. Its RefVersApp equal to versionRef means the
					// same reference version, so stored values are loaded without rewriting the
					// row.
					if (dbCursor.getLong(AppManager.BD_PARAM_REF_INDEX_INT + 3) == versionRef) {
						// CARGAR DATOS PREVIOS
						lastVersion = dbCursor
								.getString(AppManager.BD_PARAM_LAST_VERSION_INDEX_TEXT + 4);
						if (appConfig != null) {
							// When loadOptions rejects the stored option string, the defaults
							// joined with ';' are loaded instead.
							if (appConfig
									.loadOptions(
											dbCursor.getString(AppManager.BD_PARAM_CONFIG_INDEX_TEXT + 7)))
								;// OK
							else {
								String op = "";
								for (int i = 0; i < configValues.length; i++) {
									op = op + configValues[i] + ";";
								}
								appConfig.loadOptions(op);
							}

						}

						try {
							AdManager.loadConfig(dbCursor.getString(AppManager.BD_PARAM_PUB_DATA_INDEX_TEXT + 7));
						} catch (Exception e) {
							e.printStackTrace();
							SeguiLog.logVerbose("Error_ObtOpConfigApp:CargarDatPubli");
						}
						
						try {
							this.extraData = dbCursor.getString(AppManager.BD_PARAM_PRIVATE_DATA_INDEX_TEXT + 7);
						} catch (Exception e) {
							e.printStackTrace();
							SeguiLog.logVerbose("Error_ObtOpConfigApp:CargarDatExt");
						}

						SeguiLog.logVerbose("ObtOpConfigApp_Fin(True)");
						return true;

					} else {
						// A row from another reference version is loaded, then rewritten with the
						// current name, version, reference and install date while keeping the
						// stored lastVersion, options and extra data; VersBD isn't part of this
						// update. Without appConfig nothing is loaded and false is returned.
						if (appConfig != null) {

							if (appConfig.loadOptions(dbCursor
									.getString(AppManager.BD_PARAM_CONFIG_INDEX_TEXT + 7)))
								;// OK
							else {
								String op = "";
								for (int i = 0; i < configValues.length; i++) {
									op = op + configValues[i] + ";";
								}
								appConfig.loadOptions(op);
							}

							try {
								AdManager.loadConfig(dbCursor.getString(AppManager.BD_PARAM_PUB_DATA_INDEX_TEXT + 7));
							} catch (Exception e) {
								e.printStackTrace();
								SeguiLog.logVerbose("Error_ObtOpConfigApp:NuevaVers_CargarDatPubli");
							}
							
							try {
								this.extraData = dbCursor.getString(AppManager.BD_PARAM_PRIVATE_DATA_INDEX_TEXT + 7);
							} catch (Exception e) {
								e.printStackTrace();
								SeguiLog.logVerbose("Error_ObtOpConfigApp:NuevaVers_CargarDatExt");
							}

							ContentValues values = new ContentValues();
							values.put(AppManager.APP_NAME_STRING, appName);
							values.put(AppManager.APP_VERSION_STRING, appVersion);
							values.put(AppManager.APP_REF_VERSION_STRING,
									versionRef);
							values.put(AppManager.APP_LAST_VERSION_STRING,
									lastVersion);
							values.put(AppManager.APP_INSTALL_DATE_STRING,
									installDate);
							values.put(AppManager.APP_CONFIG_OPTIONS_STRING,
									appConfig.getOptions());
							values.put(AppManager.APP_PRIVATE_DATA_STRING, this.extraData);
							
							// The WHERE uses the row's old reference, since the stored RefVersApp
							// still holds it until this update runs.
							updateConfigRow(values, (int) dbCursor.getLong(AppManager.BD_PARAM_REF_INDEX_INT + 3));

							SeguiLog.logVerbose("ObtOpConfigApp_Fin(True)");
							return true;

						}
						return false;
					}
				}
			} catch (Exception e) {
				SeguiLog.logError(
						"ErrorMyLib_GestorApp:ObtOpConfigApp 2",
						Log.getStackTraceString(e));
			}
		} else if (fileReady) {
			// Se Carga de fichero
			File configFile = new File(dataDir + "/.config");
			// The file holds two brace-delimited sections in the layout initStorage writes, so
			// "{0;5;}\n{abc}" gives config "0;5;" and publiData "abc". The second search starts at
			// the first '}', so a brace inside the options would shift the split.
			if (configFile.isFile()) {
				long size = configFile.length();
				String config = "";
				String publiData = "";
				try {
					String content = FileUtils.readFragment(configFile, 0, (int) size, 1);

					int ini = content.indexOf("{");
					int fin = content.indexOf("}");

					if (ini != -1 && fin != -1 && ini < fin) {
						ini += 1;
						config = content.substring(ini, fin);
					}
					int ini2 = content.indexOf("{", fin);
					int fin2 = content.indexOf("}", ini2);

					if (ini2 != -1 && fin2 != -1 && ini2 < fin2) {
						ini2 += 1;
						publiData = content.substring(ini2, fin2);
					}
				} catch (UnsupportedEncodingException e) {
					SeguiLog.logError(
							"ErrorMyLib_GestorApp:ObtOpConfigApp 3",
							Log.getStackTraceString(e));
					publiData = "";
				}
				
				try {
					if (appConfig != null) {
	
						if (appConfig.loadOptions(config))
							;// OK
						else {
							String op = "";
							for (int i = 0; i < configValues.length; i++) {
								op = op + configValues[i] + ";";
							}
							appConfig.loadOptions(op);
						}
	
					}
	
					try {
						AdManager.loadConfig(publiData);
					} catch (Exception e) {
						SeguiLog.logError(
								"ErrorMyLib_GestorApp:ObtOpConfigApp 4",
								Log.getStackTraceString(e));
					}
	
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				SeguiLog.logVerbose("ObtOpConfigApp_Fin(True)");
				// Returns true whenever the file exists, even if a section was missing and an
				// empty string was passed on.
				return true;
			}
			
		}

		SeguiLog.logVerbose("ObtOpConfigApp_Fin(False)");
		return false;
	}
	
	/**
	 * Inicializa la base de datos o, si no está disponible, el fichero de configuración
	 */
	public final void initStorage() {
		if (ready) {

			try {
				this.database = new DatabaseHelper(activity.getApplicationContext(), appName);
				// isOpen() returning 1 marks the database usable; otherwise dbReady stays false
				// and the file fallback below runs.
				if (database != null && database.isOpen() == 1) {
					dbReady = true;
					// TABLA APPS
					int checkVersion = this.database.checkVersion(dbVersion);
					// checkVersion's result picks the setup: 0 creates the table and stamps
					// dbVersion; 2 and -1 do the same, -1 after opening a new helper, and also set
					// upgraded so loadConfig inserts a row; any other result leaves the existing
					// table as it is.
					if (checkVersion == 0) {
						// CREAR LA TABLA DE CONFIGURACIÓN DE LA APP
						this.database
								.execSql("CREATE TABLE " + AppManager.BD_TABLE +
										" (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, "
										+ AppManager.APP_NAME_STRING + " TEXT, "
										+ AppManager.APP_VERSION_STRING + " TEXT, "
										+ AppManager.APP_REF_VERSION_STRING + " INTEGER, "
										+ AppManager.APP_LAST_VERSION_STRING + " TEXT, "
										+ AppManager.APP_DB_VERSION_STRING + " INTEGER, "
										+ AppManager.APP_INSTALL_DATE_STRING + " TEXT, "
										+ AppManager.APP_CONFIG_OPTIONS_STRING + " TEXT, "
										+ AppManager.PUB_DATA_STRING + " TEXT, "
										+ AppManager.APP_PRIVATE_DATA_STRING + " TEXT)");
						
						this.database.setVersion(dbVersion);
					} else if (checkVersion == 2 || checkVersion == -1) {
						if (checkVersion == -1)
							this.database = new DatabaseHelper(activity.getApplicationContext(), appName);

						// CREAR LA TABLA DE CONFIGURACIÓN DE LA APP
						this.database
								.execSql("CREATE TABLE " + AppManager.BD_TABLE +
										" (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, "
										+ AppManager.APP_NAME_STRING + " TEXT, "
										+ AppManager.APP_VERSION_STRING + " TEXT, "
										+ AppManager.APP_REF_VERSION_STRING + " INTEGER, "
										+ AppManager.APP_LAST_VERSION_STRING + " TEXT, "
										+ AppManager.APP_DB_VERSION_STRING + " INTEGER, "
										+ AppManager.APP_INSTALL_DATE_STRING + " TEXT, "
										+ AppManager.APP_CONFIG_OPTIONS_STRING + " TEXT, "
										+ AppManager.PUB_DATA_STRING + " TEXT, "
										+ AppManager.APP_PRIVATE_DATA_STRING + " TEXT)");
						this.database.setVersion(dbVersion);
						upgraded = true;
					}
				}else
					dbReady = false;
			} catch (Exception e) {
				dbReady = false;
				SeguiLog.logError("ErrorMyLib_GestorApp:IniBDGApps 1",
						Log.getStackTraceString(e));
			}
			
			try {
				// The file fallback needs mounted external storage; a new file is seeded with the
				// default options and the current ad encoding in the two-section layout loadConfig
				// parses.
				if (!dbReady) {
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						File directory = new File(dataDir);
						if (!directory.isDirectory())
							directory.mkdir();

						File configFile = new File(dataDir +"/.config");
						// An existing file is reused as it is and only marks fileReady.
						if (!configFile.isFile()) {
							try {
								configFile.createNewFile();
								String op = "";
								if (this.configValues != null) {
									for (int i = 0; i < this.configValues.length; i++) {
										op = op + this.configValues[i] + ";";
									}
								}

								String config = "{" + op + "}\n{"
										+ AdManager.encodeConfig() + "}";

								FileUtils.writeText(config, configFile, false, 1);

								fileReady = true;
							} catch (IOException e) {
								e.printStackTrace();
								SeguiLog.logVerbose("GAError_111");
								fileReady = false;
							}

						} else
							fileReady = true;
					}
				}
			} catch (Exception e) {
				fileReady = false;
				SeguiLog.logError("ErrorMyLib_GestorApp:IniBDGApps 2",
						Log.getStackTraceString(e));
			}
		}
	}

 	/**
 	 * Builds the option holder from appName, configKeys and configValues; on failure appConfig
 	 * stays null, so callers fall back to defaults or retry.
 	 */
 	final void createAppConfig() {
		try {
			appConfig = new PlayStoreVerifier(appName, this.configKeys, this.configValues);
		} catch (Exception e) {
			appConfig = null;
			SeguiLog.logError("ErrorMyLib_GestorApp:IniConfigApp",
					Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Recreates any helper left null, then, for each non-empty default, resets the option whose
	 * current value NumberChecker.classifyNumber reports as -1. configKeys is read at the same
	 * index, so it must be at least as long as configValues. A null configValues clears ready,
	 * which makes later initStorage calls do nothing.
	 */
	public final void verifyConfigLoaded() {

		try {
			SeguiLog.logVerbose("VerifCargaGA_Ini");

			// VerifCargas
			if (tracker == null)
				createTracker();

			if (deviceData == null)
				createDeviceData();

			if (appConfig == null)
				createAppConfig();

			// Verif configValues
			if (appConfig != null) {
				if (configValues != null) {
					for (int i = 0; i < configValues.length; i++) {
						if (!configValues[i].equals("")) {
							if (NumberChecker.classifyNumber(appConfig.getOption(configKeys[i])) == -1) {
								appConfig.setOption(configKeys[i], configValues[i]);
							}
						}
					}
				} else
					ready = false;
			}

			SeguiLog.logVerbose("VerifCargaGA_Fin");
			
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:VerifCargaGA",
					Log.getStackTraceString(e));
		}
	}

	/**
	 * Guarda los cambios en la BD y borra los objetos creados
	 */
	public final void saveAll() {

		try {
			SeguiLog.logVerbose("GuardDat_Ini");

			// Options are written first, then DatPubli, and only then is the database closed,
			// leaving the database field null and dbReady false, so initStorage opens it again. The
			// tracker and the other helpers are cleared afterwards, and verifyConfigLoaded recreates
			// them.
			if (dbReady) {
				saveConfig();
				
				try {
					SeguiLog.logVerbose("ActBD_DatPubli_Ini");

					ContentValues values = new ContentValues();
					values.put(AppManager.PUB_DATA_STRING, AdManager.encodeConfig());
					this.updateConfigRow(values, versionRef);
					
					SeguiLog.logVerbose("ActBD_DatPubli_Fin");
				} catch (Exception e) {
					SeguiLog.logError("ErrorMyLib_GestorApp:ActBD_DatPubli",
							Log.getStackTraceString(e));
				}
			}
			if (dbReady && this.database != null) {
				// BD
				try {
					if (this.database.database != null)
						this.database.database.close();
				} catch (Exception e) {
					SeguiLog.logError("ErrorMyLib_AuxBD:FinalBD",
							Log.getStackTraceString(e));
				}
				this.database = null;
				dbReady = false;
			}else if(fileReady){
				// In file mode the whole file is rewritten with the current options and ad
				// encoding, in the layout loadConfig reads back.
				File configFile = new File(dataDir + "/.config");
				if (configFile.isFile()) {
					String config = "{" + this.appConfig.getOptions() + "}\n{"
							+ AdManager.encodeConfig() + "}";
					
					FileUtils.writeText(config, configFile, false, 1);

				}
			}

			// The tracker session is ended before its reference is dropped.
			if (tracker != null)
				tracker.endSession();
			tracker = null;
			deviceData = null;
			appConfig = null;

			SeguiLog.logVerbose("GuardDat_Fin");
		} catch (Exception e) {
			SeguiLog.logError(
					"ErrorMyLib_GestorApp:GuardDat",
					Log.getStackTraceString(e));
		}
	}
	
 	public final void checkApp() {

		try {
			SeguiLog.logVerbose("CheckApp_Ini");
			// Runs only when a store is open. verifyConfigLoaded repairs helpers and options
			// first, then loadConfig replaces lastVersion and options from storage, and everything
			// after depends on loadConfig returning true.
			if (dbReady || fileReady) {
				verifyConfigLoaded();
				if (loadConfig()) {
					
					try {

						SeguiLog.logVerbose("VerifExActUltVersApp_Ini");

						// The reference before ';' in lastVersion is compared with versionRef;
						// with "5;..." and versionRef 6 they differ and the age check runs.
						// Without a ';', substring(0, -1) throws and the outer catch resets
						// lastVersion.
						if (versionRef != Integer.valueOf(lastVersion.substring(0, this.lastVersion.indexOf(';')))) {
							
							int state = 1;
							
							try {
								Calendar c = Calendar.getInstance();
								int mesActual = c.get(Calendar.MONTH) + 1;
								int yearActual = c.get(Calendar.YEAR);

								// The text from ';' onward is split on '/', and the tokens at
								// index 1 and 2 are read as month and year; missing tokens keep
								// the current month or year, which yields state 1.
								final String sday = lastVersion.substring(lastVersion.indexOf(';'));
								String[] date = sday.split("/");
								
								int mesUltVersion = mesActual;
								int yearUltVersion = yearActual;
						

								if (date.length >= 2) {
									mesUltVersion = Integer.valueOf(date[1]);
								}
								if (date.length >= 3) {
									yearUltVersion = Integer.valueOf(date[2]);
								}
								
								// Estado según la antigüedad de la última versión
								if (yearActual > yearUltVersion) {
									state = 3;
								} else if (mesActual > mesUltVersion + 2) {
									state = 3;
								} else if (mesActual > mesUltVersion) {
									state = 2;
								}

								// Ejecutar Sync.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									this.updateState = state;
									new UltVersionSyncTask(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
								} else {
									this.updateState = state;
									new UltVersionSyncTask(this, (byte) 0).execute(1);
								}
							} catch (Exception e) {
								this.updateState = 1;
								SeguiLog.logError("ErrorMyLib_GestorApp:VerifExActUltVersApp 1", Log.getStackTraceString(e));
							}
						} else {

							// Ejecutar Sync.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
								new UltVersionSyncTask(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
							else
								new UltVersionSyncTask(this, (byte) 0).execute(0);
						}
						SeguiLog.logVerbose("VerifExActUltVersApp_Fin");
					} catch (Exception e) {
						// A parsing failure restores lastVersion to the constructor form and
						// writes it to the row, so the next check parses cleanly.
						lastVersion = versionRef + ";" + installDate;
						updateLastVersion();

						SeguiLog.logError("ErrorMyLib_GestorApp:VerifExActUltVersApp", Log.getStackTraceString(e));
					}

					// Aumentar "Valorar"
					if (Integer.valueOf(appConfig.getOption("ValorarApp")) != -1) {
						if (appConfig != null
								&& Integer.valueOf(appConfig.getOption("ValorarApp")) >= 0) {

							try {
								SeguiLog.logVerbose("AumentarConfPuntuaApp_Ini");

								if (appConfig != null) {
				
									appConfig
											.setOption("ValorarApp",
											String.valueOf(Integer.valueOf(appConfig.getOption("ValorarApp")) + 1));
									saveConfig();
				
								} else
									createAppConfig();

								SeguiLog.logVerbose("AumentarConfPuntuaApp_Fin");
							} catch (Exception e) {
								SeguiLog.logError("ErrorMyLib_GestorApp:AumentarConfPuntuaApp", Log.getStackTraceString(e));
							}
						} else {

							if (appConfig != null
									&& Integer.valueOf(appConfig.getOption("ValorarApp")) < 0) {

								try {
									SeguiLog.logVerbose("ReducirConfPuntuaApp_Ini");

									if (appConfig != null) {
										
										if(Integer.valueOf(appConfig.getOption("ValorarApp")) <= -65)
											appConfig.setOption("ValorarApp", "1");
										else
											appConfig.setOption("ValorarApp", String.valueOf(Integer.valueOf(appConfig.getOption("ValorarApp")) - 1));
										
										saveConfig();
									} else
										createAppConfig();

									SeguiLog.logVerbose("ReducirConfPuntuaApp_Fin");
								} catch (Exception e) {
									SeguiLog.logError(
											"ErrorMyLib_GestorApp:ReducirConfPuntuaApp",
											Log.getStackTraceString(e));
								}

							}
						}
					}
				}
			}
			SeguiLog.logVerbose("CheckApp_Fin");
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:CheckApp",
					Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Reads the counter checkApp advances: true at exactly 7 or 14, and above 21 it also stores -1
	 * and saves, which stops further counting. False when no store is open, appConfig is null or
	 * parsing fails.
	 */
	public final boolean shouldShowRatingDialog () {
		try {
			SeguiLog.logVerbose("MostrarVentAutoValorarApp_Ini");
			if ((dbReady || fileReady) &&  appConfig != null) {

				if (Integer.valueOf(appConfig.getOption("ValorarApp")) == 7) {
					SeguiLog.logVerbose("MostrarVentAutoValorarApp_Fin(True)");
 					return true;
				} else if (Integer.valueOf(appConfig.getOption("ValorarApp")) == 14) {
					SeguiLog.logVerbose("MostrarVentAutoValorarApp_Fin(True)");
 					return true;
				} else if (Integer.valueOf(appConfig.getOption("ValorarApp")) > 21) {
					appConfig.setOption("ValorarApp", "-1");
					saveConfig();
					SeguiLog.logVerbose("MostrarVentAutoValorarApp_Fin(True)");

					return true;
				}

			}
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:MostrarVentAutoValorarApp",
					Log.getStackTraceString(e));
		}
		SeguiLog.logVerbose("MostrarVentAutoValorarApp_Fin(False)");
		return false;
	}

	/**
	 * Writes only the UltVersApp column of the row under versionRef; it has effect only in
	 * database mode, since updateConfigRow checks dbReady.
	 */
	public final void updateLastVersion () {
		try {
			SeguiLog.logVerbose("ActBD_UltVersApp_Ini");

			ContentValues values = new ContentValues();
			values.put(AppManager.APP_LAST_VERSION_STRING, lastVersion);
			this.updateConfigRow(values, versionRef);

			SeguiLog.logVerbose("ActBD_UltVersApp_Fin");
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:ActBD_UltVersApp",
					Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Stores the option string in OpConfig of the row under versionRef; in file mode nothing is
	 * written here, as the file is rewritten only by saveAll and initStorage. A null appConfig is
	 * recreated instead of saved.
	 */
	public final void saveConfig () {
		try {
			SeguiLog.logVerbose("ActBD_ConfApp_Ini");

			ContentValues values = new ContentValues();
			if (appConfig != null) {
				values.put(AppManager.APP_CONFIG_OPTIONS_STRING,
						appConfig.getOptions());
				this.updateConfigRow(values, versionRef);
			} else
				createAppConfig();

			SeguiLog.logVerbose("ActBD_ConfApp_Fin");
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_GestorApp:ActBD_ConfApp",
					Log.getStackTraceString(e));
		}
	}
	
}
