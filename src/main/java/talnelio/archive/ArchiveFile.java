package talnelio.archive;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.arrays.ArrayUtils;
import talnelio.bitmap.FileUtils;
import talnelio.lists.FileList;
import talnelio.lists.StringList;
import talnelio.stats.ProgressTracker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

//Clase dedicada al manejo de Archivos de Tipo Compuesto.
//Entre ellos pueden ser Unu (Unus) y Jam (Jams).
public final class ArchiveFile extends FileList {
	/**
	 * Parallel to items: a file's byte position in the archive, or 0 for a folder entry.
	 * encapsulate writes its header before any data, so a stored file never starts at 0, and -1
	 * marks a file that failed to copy.
	 */
	private long[] offsets = new long[10];
	
	/**
	 * Folder entries come with offset 0, their own folder id as size and their parent's id.
	 * File entries carry their real offset, size and parent folder id.
	 */
	private void addListEntry(String nodename, long offset,
			long size, int parentId) {
		try {
			// Kept as long as items so that offsets[this.size] lines up with the entry being
			// added.
			if (offsets.length != items.length) {
				offsets = ArrayUtils.resizeLongArray(offsets, items.length);
			}

			offsets[this.size] = offset;
			
			// A zero offset is the only thing that flags the entry as a folder.
			if(offset == 0) {
				addEntry(nodename, false, size, parentId);
			}
			else 
				addEntry(nodename, true, size, parentId);
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_Unu:setInsertListManual", Log
					.getStackTraceString(e));
		}
	}
	
	//Funcion para guardar todo el contenido del Unu en el Disco Duro.
	private boolean extractTree(File unuSrc, String dirDestinoUnu) {
				// El String dirDestinoUnu sera la Ruta Absoluta donde se creara
				// el arbol Unu. A file that fails to copy is reported once the rest are written.
				boolean copiado = true;
				try {
					// Dim de Arrays de Trabajo
					int dim = 10, dimAux;

					String[] nRutas = new String[dim];
					int[] nRutasNivel = new int[dim];
					// The root is the destination plus the archive name without its extension:
					// "fotos.unu" into "/sd/out" gives "/sd/out/fotos". nRutas[k] holds "/name" of
					// folder k and nRutasNivel[k] holds its parent's id, where 0 is the root.
					nRutas[0] = dirDestinoUnu + "/"
							+ unuSrc.getName().subSequence(0, unuSrc.getName().lastIndexOf('.'));
					File nRutaAux = new File(nRutas[0]);
					if (!nRutaAux.exists()) {
						nRutaAux.mkdir();
					}
					final File dirBase = new File(nRutas[0]);

					dimAux = this.size;
					ProgressTracker.setTotalWork(dimAux);
					ProgressTracker.setProgressDone(0);
					int indexRArr = 0;

					// Folders are numbered in list order from 1, the same ids parseArchiveList
					// assigns, so slot indexRArr + 1 is this folder's id.
					for (int indexCarpeta = 0; indexCarpeta < dimAux; indexCarpeta++) {
						
						// Cancellation is checked per entry and returns false, leaving whatever
						// was already written.
						if (ProgressTracker.isCancelled()) return false;

						if (offsets[indexCarpeta] == 0) {
							// Asignar el nivel de Carpeta
							nRutasNivel[indexRArr + 1] = this.parentIds[indexCarpeta];
							nRutas[indexRArr + 1] = ("/" + getItem(indexCarpeta));

							// Obtener la Ruta Con el Nivel Dado
							String rutaAux = "";
							// Walks parent ids up to the root, prefixing each name: folder c under
							// folder a gives root + "/a/c".
							int indexAux = indexRArr + 1;
							while (indexAux != 0) {
								rutaAux = nRutas[indexAux] + rutaAux;
								indexAux = nRutasNivel[indexAux];

							}
							rutaAux = nRutas[0] + rutaAux;

							nRutaAux = new File(rutaAux);
							indexRArr++;

							// isWithin keeps names holding ".." from creating folders outside the
							// root.
							if (isWithin(dirBase, nRutaAux) && !nRutaAux.exists()) {
								nRutaAux.mkdir();
							}
							// Verificar si necesita aumentar los arrays
							// dinamicos.
							if (indexRArr >= nRutas.length - 1) {
								String[] nRutasAux = new String[nRutas.length * 2];
								System.arraycopy(nRutas, 0, nRutasAux, 0, Math.min(
										nRutas.length, nRutasAux.length));
								nRutas = nRutasAux;
								nRutasAux = null;

								nRutasNivel = ArrayUtils.doubleIntArray(nRutasNivel);

							}
						} else {
							// Obtener la Ruta Con el Nivel Dado
							String rutaAux = "/" + getItem(indexCarpeta);
							// Files start from their parent folder's slot and follow the same
							// parent chain; a file whose parent is 0 sits in the root.
							int indexAux = this.parentIds[indexCarpeta];
							while (indexAux != 0) {
								rutaAux = nRutas[indexAux] + rutaAux;
								indexAux = nRutasNivel[indexAux];
							}
							rutaAux = nRutas[0] + rutaAux;

							nRutaAux = new File(rutaAux);
							// Only targets that resolve inside the root are written. Others are
							// skipped without logging.
							if (isWithin(dirBase, nRutaAux)) {
								if (!FileUtils.copyFragment(unuSrc, (int) offsets[indexCarpeta],
										(int) sizes[indexCarpeta], nRutaAux)) copiado = false;
							}
						}
						ProgressTracker.setDoneWork(indexCarpeta);
					}
				} catch (Exception e) {
					SeguiLog.logError("ErrorMyLib_Unu:ExtraerUnu", Log
							.getStackTraceString(e));
					return false;
				}
		return copiado;
	}
	
	//Comprueba que la ruta destino quede dentro de la carpeta base.
	private static boolean isWithin(File base, File target) {
		try {
			// Canonical paths resolve ".." and links before comparing. The appended separator
			// keeps "/out/fotos2" from matching the base "/out/fotos". Any IOException counts as
			// outside.
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	//Funcion del Unu para Codificar la Lista a String.
	private String buildListing() {
		// Creacion de Valores de Trabajo
		String[][] cadsAux = new String[10][3];
		// One row per folder: cadsAux holds the header "name : \n", the body and the closer ";
		// \n". nCarpetasNivel holds the folder's own id and nCarpetasLevel its parent's id.
		// Example: folder docs holding a.txt at 512 with 120 bytes yields "docs : \na.txt 512 120
		// \n; \n".
		long[] nCarpetasNivel = new long[10];
		int[] nCarpetasLevel = new int[10];
		String[][] cadsAuxRedim;
		String cadAux = "";
		// Files whose parent id is 0 sit in the root, outside every folder.
		String cadRaiz = "";
		// Generacion de Cadena Simple de Unus
		try {
			int indexArr = 0;

			for (int indexUnus = 0; indexUnus < this.size; indexUnus++) {

				if (offsets[indexUnus] == 0) {

					// Only the part after the last '/' is written, so full source paths become
					// bare names.
					cadsAux[indexArr][0] = getItem(indexUnus).substring(getItem(indexUnus).lastIndexOf("/")+1) + " : \n";
					cadsAux[indexArr][1] = "";
					cadsAux[indexArr][2] = "; \n";

					// Colocacion de datos Trabajados de Unus Entrada en arrays
					// Obtencion del Nivel de la Carpeta.
					nCarpetasNivel[indexArr] = this.sizes[indexUnus];
					// Obtencion Del Level de la Carpeta.
					nCarpetasLevel[indexArr] = this.parentIds[indexUnus];

					indexArr++;

					// Reorganizar en caso de que no tenga espacio en los array.
					if (indexArr >= nCarpetasNivel.length - 1) {
						// Redimensionar los Arreglos
						long[] nCarpetasNivelAux = new long[nCarpetasNivel.length * 2];
						System.arraycopy(nCarpetasNivel, 0, nCarpetasNivelAux, 0,
								Math.min(nCarpetasNivel.length,
										nCarpetasNivelAux.length));
						nCarpetasNivel = null;
						nCarpetasNivel = nCarpetasNivelAux;
						nCarpetasNivelAux = null;

						nCarpetasLevel = ArrayUtils.doubleIntArray(nCarpetasLevel);

						cadsAuxRedim = new String[cadsAux.length * 2][cadsAux[0].length];
						System
								.arraycopy(cadsAux, 0, cadsAuxRedim, 0, Math.min(cadsAux
										.length, cadsAuxRedim.length));
						cadsAux = cadsAuxRedim;
						cadsAuxRedim = null;
					}

				} else {

					int indexAux = 0;
					// Finds the folder whose id equals the file's parent id.
					while (indexAux < indexArr
							&& this.parentIds[indexUnus] != nCarpetasNivel[indexAux]) {
						indexAux++;
					}

					String linea = getItem(indexUnus).substring(getItem(indexUnus).lastIndexOf("/") + 1)
							+ " " + offsets[indexUnus] + " " + this.sizes[indexUnus] + " \n";
					if (this.parentIds[indexUnus] == 0) cadRaiz += linea;
					else cadsAux[indexAux][1] += linea;
				}
			}
			// En esta Parte se trabaja la Cadena final
			// utilizando los valores de cadsAux, donde se almaceno la previa
			// estructura sin acomodar.
			cadAux = cadRaiz;
			// Walks folders in reverse so each child's finished text is folded into its parent's
			// body before the parent is reached. This needs every folder to come after its parent
			// in the list. Top-level folders are prepended, which keeps their list order.
			for (int indexAux = indexArr - 1; indexAux >= 0; indexAux--) {

				if (nCarpetasLevel[indexAux] == 0) {
					cadAux = cadsAux[indexAux][0] + cadsAux[indexAux][1]
							+ cadsAux[indexAux][2] + cadAux;
				} else {

					int indexAuxAux = 0;
					while (indexAuxAux < indexArr
							&& nCarpetasLevel[indexAux] != nCarpetasNivel[indexAuxAux]) {
						indexAuxAux++;
					}
					cadsAux[indexAuxAux][1] += cadsAux[indexAux][0];
					cadsAux[indexAuxAux][1] += cadsAux[indexAux][1];
					cadsAux[indexAuxAux][1] += cadsAux[indexAux][2];

				}
			}
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_Unu:GeneFormtListUnuCad",
					Log.getStackTraceString(e));
		}
		// Fin de la generacion de la cadena.-
		return cadAux;
	}
	
	//Extraer Archivo encapsulado al final.
	public static String extractEmbeddedFile(String fileImg, String dirDestino) {
			try {
				//Verificar si el Archivo de Imagen es de Tipo Compatible.
				String nomArch = fileImg
						.substring(fileImg.lastIndexOf('/'));
				// nomArch keeps its leading '/', so it can be appended straight to dirDestino. A
				// path with no '/' or no '.' makes substring throw and ends in null.
				int indice = nomArch.lastIndexOf(".");
				// Only these extensions are accepted. The empty branch is the accepted case.
				if (nomArch.substring(indice).equalsIgnoreCase(".jpg")
						|| nomArch.substring(indice).equalsIgnoreCase(".jpeg")
						|| nomArch.substring(indice).equalsIgnoreCase(".png")
						|| nomArch.substring(indice).equalsIgnoreCase(".ico")
						|| nomArch.substring(indice).equalsIgnoreCase(".gif")
						|| nomArch.substring(indice).equalsIgnoreCase(".mp4")
						|| nomArch.substring(indice).equalsIgnoreCase(".3gp")
						|| nomArch.substring(indice).equalsIgnoreCase(".mp3")
						|| nomArch.substring(indice).equalsIgnoreCase(".wav")
						) {
				}
				else {
					return null;
				}

				// Obtencion del Descriptor de la Imagen.
				final File fileAux = new File(fileImg);
				if (!fileAux.isFile())
					return null;

				// The file must end with ";tresnI", otherwise nothing is embedded.
				String cadPruebas = FileUtils
				.readFragment(fileAux, (int) (fileAux.length() - 7),
						7, 2);

				// cadPruebas = Cadena leida de la Imagen.

				if (cadPruebas.compareTo(";tresnI") != 0) {
					return null;
				}

				int inicio = 9;
				boolean encontrado = false;
				// Checks 7-character windows ending 9 to 249 characters before the end for
				// "Insert:", stopping at the start of the file.
				while (!encontrado && inicio < 250
						&& (int) (fileAux.length() - (inicio + 7)) >= 0) {
					cadPruebas = FileUtils
							.readFragment(fileAux, (int) (fileAux.length()
									- (inicio + 7)), 7, 2);
					if (cadPruebas.compareTo("Insert:") == 0) {
						encontrado = true;
					}
					inicio++;
				}

				if (encontrado) {
					// Posicion Inicial del Archivo encapsulado.
					inicio--;
					// The loop stepped once past the match, so inicio is moved back first, and the
					// read then covers "Insert:" through the end. Character 8 gives the type, 'u'
					// or 'j'. From index 11 come the start offset and the length of the embedded
					// data, each ending at a space.
					cadPruebas = FileUtils
							.readFragment(fileAux, (int) (fileAux.length()
									- (inicio + 7)), inicio + 7, 2);
					final int ubiA = cadPruebas.indexOf(32, 11);
					int iniViv = Integer.parseInt(cadPruebas.substring(11, ubiA));
					int tamViv = Integer.parseInt(cadPruebas.substring(ubiA + 1,
							cadPruebas.indexOf(' ', ubiA + 1)));
					String uTer = "";
					if (cadPruebas.charAt(8) == 'u') {

						final File destinoUnu = new File(dirDestino);
						// Example: "/sd/pic.jpg" with "/sd/out" gives "/sd/out/pic.unu".
						final String cadAux = dirDestino + nomArch.substring(0, indice) + ".unu";

						if (!destinoUnu.isDirectory()) {
							destinoUnu.mkdirs();
						}

						if (FileUtils.copyFragmentPath(fileImg, iniViv, tamViv, cadAux)) {
							uTer = cadAux;
						}
					} else if (cadPruebas.charAt(8) == 'j') {

						final File destinoUnu = new File(dirDestino);
						final String cadAux = dirDestino + nomArch.substring(0, indice) + ".jam";

						if (!destinoUnu.isDirectory()) {
							destinoUnu.mkdirs();
						}

						if (FileUtils.copyFragmentPath(fileImg, iniViv, tamViv, cadAux)) {
							uTer = cadAux;
						}
					}
					// uTer is set only when the copy succeeded.
					if (uTer != "") {
						return uTer;
					}

				}

			}

			catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_Unu:ExtArcEncapUnuJam", Log
						.getStackTraceString(e));
			}
			return null;
	}
	
	//Verificar que el archivo sea de tipo Unu.
	//Archivo  a ser verificado.
	//Archivo verificado?.
	private static boolean hasArchiveHeader(File archivo) {
		// True only when the first 6 characters are "UnuMv:", the header encapsulate writes.
		boolean valido = false;
		try {

			// Leer una parte del Archivo igual a la Cadena Prueba.
			// De ese modo se podra saber que si es un Archivo Unu.

				String cadAux = FileUtils.readFragment(archivo, 0,
						6, 2);
				if (cadAux.compareTo("UnuMv:") == 0) {
					valido = true;
				}

		} catch (UnsupportedEncodingException e) {
			SeguiLog.logError("ErrorMyLib_Unu:VerifUnu", Log
					.getStackTraceString(e));
		}
		return valido;

	}

	
	//Verificar el Archivo Encapsulado.
    //1 = unu. 2 = jam. 0 = no vivible. -1 no existe encapsulado - -2 = Ruta invalida - -3 invalida extension.
	public static int detectArchiveType(String fileImg) {
		// Runs the same trailer checks as extractEmbeddedFile without copying. -1 also covers a
		// missing "Insert:" and any exception.
		try {
				
			String nomArch = fileImg
					.substring(fileImg.lastIndexOf('/'));
		
			int indice = nomArch.lastIndexOf(".");
			if (nomArch.substring(indice).equalsIgnoreCase(".jpg")
					|| nomArch.substring(indice).equalsIgnoreCase(".jpeg")
					|| nomArch.substring(indice).equalsIgnoreCase(".png")
					|| nomArch.substring(indice).equalsIgnoreCase(".ico")
					|| nomArch.substring(indice).equalsIgnoreCase(".gif")
					|| nomArch.substring(indice).equalsIgnoreCase(".mp4")
					|| nomArch.substring(indice).equalsIgnoreCase(".3gp")
					|| nomArch.substring(indice).equalsIgnoreCase(".mp3")
					|| nomArch.substring(indice).equalsIgnoreCase(".wav")
					) {
			}
			else {
				return -3;
			}
			
			// Obtencion del Descriptor de la Imagen.
			final File fileAux = new File(fileImg);
			if (!fileAux.isFile())
				return -2;

			String cadPruebas = FileUtils.readFragment(fileAux, (int) (fileAux.length() - 7),
					7, 2);

			// cadPruebas = Cadena leida de la Imagen.

			if (cadPruebas.compareTo(";tresnI") != 0) {
				return -1;
			}

			int inicio = 9;
			boolean encontrado = false;
			while (!encontrado && inicio < 250
					&& (int) (fileAux.length() - (inicio + 7)) >= 0) {
				cadPruebas = FileUtils.readFragment(fileAux, 
						(int) (fileAux.length() - (inicio + 7)), 7, 2);
				if (cadPruebas.compareTo("Insert:") == 0) {
					encontrado = true;
				}
				inicio++;
			}

			if (encontrado) {
				// Posicion Inicial del Archivo encapsulado.
				inicio--;
				cadPruebas = FileUtils.readFragment(fileAux, 
						(int) (fileAux.length() - (inicio + 7)), inicio + 7, 2);
				if (cadPruebas.charAt(8) == 'u') {
					return 1;
				}
				else if(cadPruebas.charAt(8) == 'j')
					return 2;
				// A trailer was found but its type character is neither 'u' nor 'j'.
				return 0;
			}
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_Unu:VerifArcUnuJam", Log
					.getStackTraceString(e));
		}
		return -1;
	}
	
	//Extrae la lista de un archivo Unu y la carga en la lista.
	//Retorna un Boolean que indica si la lista pudo obtenerse.
	private boolean parseArchiveList(File archivoUB) {
		try {

			// Empty text means the trailer or the listing could not be read.
			String cadterminada = readListHeader(archivoUB);

			if (cadterminada != "") {
				// Replaces any entries already loaded.
				this.clear();
				// Dim de Arrays de Entrada
				int dim = 10;
				// A stack of open folder ids by depth, where slot 0 stays 0 for the root.
				// numCarpetasNivel is the depth and numCarpetasNivelUnu the last id given, so
				// folders get 1, 2, 3 in order of appearance.
				int[] nCarpetasNivel = new int[dim];
				int numCarpetasNivel = 0, numCarpetasNivelUnu = 0;
				// Trabajo de Cadenas Sucesiva
				int cI = 0, cF;
				char relUnu;

				try {

					while (cI < cadterminada.length()) {
						// Every line must end in '\n'. Without one, substring throws and the
						// listing is refused.
						cF = cadterminada.indexOf('\n', cI);
						String cadMod = cadterminada.substring(cI, cF);
						// A line with ':' opens a folder, one with ';' closes it, and anything
						// else is a file, so file names must not contain either character.
						relUnu = cadMod.indexOf(':') != -1 ? ':'
																: cadMod.indexOf(';') != -1 ? ';' : ' ';

						if (relUnu == ':') {

							// Redim de Arrays de Entrada
							if (numCarpetasNivel >= nCarpetasNivel.length - 1) {
								nCarpetasNivel = ArrayUtils.doubleIntArray(nCarpetasNivel);
							}

							// Drops the space before the colon: "docs : " gives "docs".
							cadMod = cadMod.substring(0, cadMod.indexOf(
									relUnu) - 1);

							numCarpetasNivel++;
							numCarpetasNivelUnu++;
							nCarpetasNivel[numCarpetasNivel] = numCarpetasNivelUnu;

							// Folder entry: offset 0, its own id in the size slot and the
							// enclosing folder as parent.
							addListEntry(cadMod, 0, numCarpetasNivelUnu, 
									nCarpetasNivel[numCarpetasNivel - 1]);

						} else if (relUnu == ';') {
							numCarpetasNivel--;
						} else {

							// Parsed from the right so names may contain spaces: "a b.txt 512 120
							// " gives size 120, start 512 and name "a b.txt".
							int pA2 = cadMod.lastIndexOf(' ');
							int pA = cadMod.lastIndexOf(' ', pA2 - 1);

							int tam = Integer.parseInt(cadMod.substring(
									pA + 1, pA2));

							pA2 = pA;
							pA = cadMod.lastIndexOf(' ', pA2 - 1);

							int inic = Integer.parseInt(cadMod.substring(
									pA + 1, pA2));

							cadMod = cadMod.substring(0, pA);
							addListEntry(cadMod, inic, tam, nCarpetasNivel[numCarpetasNivel]);

						}
						cI = cF + 1;

					}

				} catch (Exception e) {
					SeguiLog.logError("ErrorMyLib_Unu:RetorFormtCadList",
							Log.getStackTraceString(e));
					return false;
				}
				// Fin Generacion de Cadena de Unus

			} else {
				SeguiLog.logVerbose("\nError: CadUnu no Obtenida.");
				return false;
			}
		} catch (Exception e) {

			SeguiLog.logError("ErrorMyLib_Unu:ExtListUnu", Log
					.getStackTraceString(e));
			return false;
		}
		return true;
	}
	//Obtencion de la Cadena Inicial de Cuantos Archivos posee el Unu
	//Archivo de Unu a ser Verificado
	//Cadena con el String donde se encuentra la lista de los archivos.
	private static String readListHeader(File unuSrc) {
		try {
			// Obtencion del Descriptor de Prueba
			// The file must end with ";unU", the tail of the trailer encapsulate writes as "Unu:
			// <start> <length> ;unU".
			String cadPruebas = FileUtils.readFragment(unuSrc,
					(int) (unuSrc.length() - 4), 4, 2);
			// Verificar que el Archivo Esta Dentro del Rango.
			int inicio = 9;
			boolean encontrado = false;
			if (cadPruebas.compareTo(";unU") == 0) {

				// Scans back one character at a time for "Unu:", starting 9 characters before the
				// end and stopping at the file start.
				while (((int) (unuSrc.length() - (inicio + 4)) >= 0) && (!encontrado)) {
					int longA = 4;
					cadPruebas = FileUtils.readFragment(unuSrc,
							(int) (unuSrc.length() - (inicio + longA)), longA,
							2);
					if (cadPruebas.compareTo("Unu:") == 0) {
						encontrado = true;
					}
					inicio++;
				}

				if (encontrado) {
					// Posicion Inicial del Archivo encapsulado.
					inicio--;
					// The loop stepped once past the match, so inicio is moved back, then the read
					// runs from "Unu:" to the end. Example: "Unu: 2048 96 ;unU" gives start 2048
					// and length 96 from index 5, and the listing is the 96 characters at 2048.
					long iniViv = (int) (unuSrc.length() - (inicio + 4));
					String cadAux = FileUtils.readFragment(unuSrc, iniViv,
							inicio + 4, 2);
					int ubiA = cadAux.indexOf(' ', 5);
					iniViv = Integer.parseInt(cadAux.substring(5, ubiA));
					int tamViv = Integer.parseInt(cadAux.substring(ubiA + 1,
							cadAux.indexOf(' ', ubiA + 1)));
					cadPruebas = FileUtils.readFragment(unuSrc, iniViv, tamViv,
							2);
					return cadPruebas;
				}

			} else {
				SeguiLog.logVerbose("El Archivo esta Corrupto.");
				return "";
			}

			SeguiLog.logVerbose("El Archivo esta Corrupto.");

		} catch (UnsupportedEncodingException e) {
			SeguiLog.logError("ErrorMyLib_Unu:ObtCadUnu", Log
					.getStackTraceString(e));
			SeguiLog.logVerbose("El Archivo esta Corrupto.");
		} 
		return "";
	}
	
	// Agrega a la lista una carpeta con el titulo de la lista y sus rutas como archivos.
	public final void encapsulate(StringList list) {
		// Folder ids count up from 1 in list order, the same ids parseArchiveList assigns.
		int folderId = 1;
		for (int i = 0; i < this.size; i++) {
			if (!this.fileFlags[i])
				folderId++;
		}
		addListEntry(list.title, 0, folderId, 0);
		for (int i = 0; i < list.size; i++) {
			// -1 until encapsulate(String) stores the file and sets its offset.
			addListEntry(list.getItem(i), -1, new File(list.getItem(i)).length(), folderId);
		}
	}

	// Funcion que encapsula archivos en Unu.
	public final boolean encapsulate(String path) {
			// An empty list writes nothing and returns false. The layout is header, file data in
			// list order, listing, then trailer.
			try {

				// Verificar si hay valores cargados antes de crear
				// al archivo.
				if (this.size != 0) {

					// Creacion de Variables de Trabajo
					long desplaz;

					// Creacion del archivo de salida.
					offsets = new long[this.size];
					File archivoUN = new File(path);
					// The header comes first. hasArchiveHeader checks it, and it keeps every data
					// offset above 0.
					if (!FileUtils.writeText("UnuMv:\n", archivoUN, false, 2)) return false;
					int dimAux2 = this.size;
					ProgressTracker.setTotalWork(dimAux2);
					ProgressTracker.setProgressDone(0);
					// desplaz is where the next file's bytes begin. It advances by the recorded
					// size, so sizes[i] must equal the file's length for later offsets to be
					// right.
					desplaz = archivoUN.length();
					for (int indexArr = 0; indexArr < dimAux2; indexArr++) {

						// A cancel returns false and leaves the partial archive on disk.
						if (ProgressTracker.isCancelled()) return false;

						if (this.fileFlags[indexArr]) {
							File archAux = new File(getItem(indexArr));
							// Si no se pudo copiar, se marca con -1.
							if (FileUtils.copyFile(archAux, archivoUN, true)) {
								offsets[indexArr] = desplaz;
								desplaz += this.sizes[indexArr];
							} else {
								// -1 keeps the entry clear of the 0 folder mark, and desplaz is
								// left unchanged.
								offsets[indexArr] = -1;
							}
						} else {
							offsets[indexArr] = 0;
						}
						ProgressTracker.setDoneWork(indexArr);
					}

					// Generacion de Cadena de Unus

					String cadAux = buildListing();

					// Terminar la Creacion del Archivo Unu
					desplaz = archivoUN.length();
					// The trailer records where the listing starts and its length in characters,
					// which readListHeader reads back.
					long tLong = cadAux.length();
					return FileUtils.writeText(cadAux + "\nUnu: " + desplaz + " " + tLong
							+ " ;unU", archivoUN, true, 2);
				}

			}

			catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_Unu:Encapsular", Log
						.getStackTraceString(e));
				return false;
			}
			return false;
	}
	
	/**
	 * Steps run in order: header check, listing parse, extraction. Cancellation is checked between
	 * them, and every failure returns false.
	 */
	public final boolean extractArchive(String pathUnu, String pathDest) {
			File archivoUB;
			archivoUB = new File(pathUnu);
			try {
				if (!archivoUB.isFile()) {
					SeguiLog.logVerbose("Archivo No existe.");
					return false;
				}
				
				//Verificar la Validez del Archivo Unu.
				if (ProgressTracker.isCancelled()) return false;
				if (!hasArchiveHeader(archivoUB)) {
					SeguiLog.logVerbose("Error: No es un Archivo Unu.");
					return false;
				}
				if (ProgressTracker.isCancelled()) return false;
				SeguiLog.logVerbose("Ok, Verif Arch Unu.");
				

				//Obtener la Lista Interna de Archivos que Posee el Unu.
				if (!parseArchiveList(archivoUB)) {
					SeguiLog.logVerbose("Error: ArchivoUnu no pudo Obtenerse Lista.");
					return false;
				}
				if (ProgressTracker.isCancelled()) 
					return false;
				SeguiLog.logVerbose("Ok, Lista Unu Obtenida");
				
				
				//Desencapsular toda la Lista de Archivos Obtenida.
				if (!extractTree(archivoUB, pathDest)) {
					return false;
				}
				SeguiLog.logVerbose("Ok, Desencapsulamiento Correcto.");
				return true;

			} catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_Unu:Desencapsular", Log
						.getStackTraceString(e));
			}
			return false;
	}
	
	//Leer todas las Rutas de los Archivos dentro del Unu.
	public final StringList readArchiveInfo(String pathUnu) {
				File archivoUB;
		
				archivoUB = new File(pathUnu);
				try {
					if (!archivoUB.isFile()) {
						SeguiLog.logVerbose("Archivo No existe.");
						return null;
					}
					
					//Verificar la Validez del Archivo Unu.
					if (!hasArchiveHeader(archivoUB)) {
						SeguiLog.logVerbose("Error: No es un Archivo Unu.");
						return null;
					}

					SeguiLog.logVerbose("Ok, Verif Arch Unu.");
					
					//Obtener la Lista Interna de Archivos que Posee el Unu.
					//Valor de Salida f-cadena Unu.
					if (!parseArchiveList(archivoUB)) {
						SeguiLog.logVerbose("Error: ArchivoUnu no pudo Obtenerse Lista.");
						return null;
					}
					
					SeguiLog.logVerbose("Ok, Lista Unu Obtenida");
					StringList fileArchiveInfo = 
						new StringList();
					
					// The result takes this list's items and count, with the archive file name as
					// title.
					fileArchiveInfo.setItems(this.items);
					fileArchiveInfo.size = this.size;
					fileArchiveInfo.title = archivoUB.getName();
					return fileArchiveInfo;
					


				} catch (Exception e) {
					SeguiLog.logError("ErrorMyLib_Unu:ObtListEncap", Log
							.getStackTraceString(e));
				}
				

				return null;

	}
}
