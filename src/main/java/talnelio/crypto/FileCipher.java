/*
 * Encrypts and decrypts strings and files with a byte-level cipher keyed by a password, combined
 * with CipherHelper's AES, DES, 3DES and Blowfish routines. Strings go through AES, are wrapped
 * between two fixed markers and are then scrambled by encryptData; decryptString undoes these
 * steps and checks the markers. Files get a plain header line naming version and mode, then a
 * 14-byte marker scrambled by encryptData, which readFileHeader uses to check the password. The
 * body follows in chunks of up to 10000 characters, while ProgressTracker reports progress and is
 * polled for cancellation. The byte cipher swaps byte pairs, mixes each byte with a per-block key
 * and reverses odd blocks, and decryptData mirrors those steps in reverse order.
 */
package talnelio.crypto;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.bitmap.FileUtils;
import talnelio.stats.ProgressTracker;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class FileCipher {
	/**
	 * Mode numbers written after "M." in the file header and compared against the header's mode
	 * digit in decryptFile; encryptFile returns false for any other value.
	 */
	private static int MODE_AES = 0;
	private static int MODE_DES = 1;
	private static int MODE_3DES = 2;
	private static int MODE_BLOWFISH = 3;
	/**
	 * Written after "V." in the header. encryptFile only writes body chunks when this is 3, and
	 * readFileHeader reads back a single digit, so the value must stay between 0 and 9.
	 */
	int version = 3;
	/**
	 * Scrambles one byte in four steps, each variant selected by one of the low bits of crypKey
	 * read through ByteBits; unmixByte applies the counterpart steps in the opposite order with
	 * the same key and position.
	 */
	private static byte mixByte(byte valor, byte crypKey, int cont)
	{
		ByteBits bits = new ByteBits(crypKey);
		byte cifrado=0;
		try	{
				if (bits.getBit(0) ==  0)
					{cifrado =  BitPermuter.invertBits(valor);}
				else 
					{cifrado =  BitPermuter.reverseBits(valor);}
				
				cifrado =  BitPermuter.flipBitsByParity(cifrado, bits.getBit(1) );
				// The byte's position inside its 8-byte block is passed here, so equal bytes at
				// different positions of a block go through different flipSelectedBits calls.
				cifrado =  BitPermuter.flipSelectedBits(cifrado, bits.getBit(2) ,(byte)cont);
				cifrado =  BitPermuter.permuteBits(cifrado, bits.getBit(3) ,crypKey);
			}
			catch(Exception e)
			{
				
				SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:Modo1",Log.getStackTraceString(e));
			}
		    return cifrado;          
		
	}
	/**
	 * Sums the bytes with wrap-around to a signed byte. For example, {100, 100} gives 200, which
	 * is stored as -56, and an empty array gives 0.
	 */
	private static byte checksum(byte[] data)
	{
		byte checkSum=0;
		for (int i=0;i<data.length;i++){
			checkSum=(byte) (checkSum+data[i]);
		} 
		return checkSum; 
	}
	
	/**
	 * Encrypts texto with AES, wraps the result between the two 7-character markers that
	 * decryptString checks, then scrambles the whole string with encryptData. Returns null if any
	 * step throws.
	 */
	public static String encryptString(String texto, String clave) throws UnsupportedEncodingException
	{
		String cifrado=null;
		CipherHelper.resetPadChar();
		try
		{
			texto ="*Mitos8"+CipherHelper.encryptAes(texto, clave) + "1|JAHM\n";
			byte[] encrypted= encryptData(texto.getBytes(),clave.getBytes());
			// ISO-8859-1 maps every byte to exactly one char, so getBytes with the same charset in
			// decryptString recovers these bytes unchanged.
			cifrado = new String(encrypted,"ISO8859-1");//Para asegurarse de no tener problemas con caracteres especiales 
		}
		catch(Exception e)
		{
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:encriptar_AesJam",Log.getStackTraceString(e));
		}
		return cifrado; 
	}
	/**
	 * Mixes the first 8 bytes of linea with one key byte. If linea is shorter, the loop throws,
	 * the error is logged, and the slots not yet reached stay 0.
	 */
	private static byte[]  encryptBlock(byte[] linea,  byte crypKey)
	{
		byte resultado[]=null;
		try
		{
			resultado = new byte[8];
			for (int i=0;i<8;i++){
				resultado[i]=mixByte(linea[i], crypKey, i);
			}
		}
		catch(Exception e)
		{
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:encripPal",Log.getStackTraceString(e));
		}
		return resultado;
	}
	/**
	 * The output has the same length as the input. Each full 8-byte block has its adjacent bytes
	 * swapped, is mixed with a per-block key byte, and is stored reversed when the block index is
	 * odd. The trailing length-mod-8 bytes are only bit-transformed, without the key. With an
	 * empty key and at least one full block, clave[0] throws; the error is logged and the partly
	 * filled array is returned.
	 */
	private static byte[]  encryptData(byte[] dato, byte[] clave)
	{
		int i,h,k, tamanio, resto, cociente;

        tamanio=dato.length; //numero de bytes
        byte[] cifrado=null;;
        try
        {
			byte checkSum=0; 
			checkSum = checksum(clave); 
			int tamClave= clave.length; 
			int cont=0;

	        byte[] linea=new byte[8];
	        cociente=tamanio/8;
			cifrado=new byte[tamanio];
	
			for (i=0;i<cociente;i++) //Encripta por bloque de 8 bytes
			{
				for (h=0;h<8;h++)
					{
						// Pair swap: slot 0 takes dato[i*8+1], slot 1 takes dato[i*8], and so on.
						// decryptData swaps the pairs back after unmixing.
						if ((0==h % 2)) linea[h]=dato[i*8+h+1];
						else			linea[h]=dato[i*8+h-1];
					}
				
				// al pasar el final de la clave se usa el byte 0 dos veces seguidas
				int siguiente;
				// Key index trace for a 3-byte key: the blocks use clave[0], [1], [2], [0], [0],
				// [1], [2], [0], [0], and so on.
				if (cont >= tamClave) { cont =0; siguiente =0; }
				else 				  siguiente =cont+1;
				// checkSum and i each grow by one per block, so the added offset rises by two per
				// block. For key bytes {1, 2} the checksum is 3, and blocks 0, 1 and 2 get
				// 1+3+0=4, 2+4+1=7 and 1+5+2=8.
				byte crypKey = (byte)(clave[cont]+ checkSum + i);
				
				byte[] dcrypto=encryptBlock(linea,crypKey);
					
				// Odd-numbered blocks are stored back to front; decryptData reads them in reverse
				// before unmixing.
				for (int k1=0;k1<8;k1++)
					if ((0==i %2)) cifrado[i*8+k1]=dcrypto[k1];
					else		   cifrado[i*8+k1]=dcrypto[7-k1];
				checkSum=(byte) (checkSum+1); 
				cont =siguiente;
			}
		
			// Example: 14 input bytes give one full block plus 6 tail bytes at indexes 8 to 13.
			// Even k uses invertBits and odd k uses reverseBits.
			for (k=0;k<tamanio-(cociente*8);k++) {
				
				 resto = k % 2;
				 if ((0 == resto))
					cifrado[cociente*8+k]= BitPermuter.invertBits(dato[cociente*8+k]);
				else 
					cifrado[(cociente*8)+k]= BitPermuter.reverseBits(dato[(cociente*8)+k]);

			}
	                
	    	} catch(Exception e)
	        {

	    		SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:encrypt_Jam",Log.getStackTraceString(e));
			}	
	        return cifrado;                      
	}
	/**
	 * Applies the counterpart of each mixByte step in reverse order: permutation first, then the
	 * position flip, the parity flip, and finally invert or reverse as selected by bit 0 of the
	 * key.
	 */
	private static byte unmixByte(byte valor, byte crypKey , int cont)
{
	ByteBits bits = new ByteBits(crypKey);
	byte cifrado=0;
	try
	{
		cifrado =  BitPermuter.unpermuteBits(valor,bits.getBit(3),crypKey);
		cifrado =  BitPermuter.flipSelectedBits(cifrado, bits.getBit(2) ,(byte)cont);
		cifrado =  BitPermuter.flipBitsByParity(cifrado, bits.getBit(1) );
        if (0 == bits.getBit(0))
        	{cifrado = BitPermuter.invertBits(cifrado);}
        else 
        	{cifrado = BitPermuter.reverseBits(cifrado);}
	}
	catch(Exception e)
	{
		SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:RModo1",Log.getStackTraceString(e));
	}
    return cifrado;          
}

	/**
	 * Reverses encryptString. It maps the chars back to bytes with ISO-8859-1, runs decryptData,
	 * and requires both 7-character markers with at least one character between them. It then
	 * AES-decrypts the middle and cuts it at the first NUL. Returns null when the markers don't
	 * match or AES decryption throws.
	 */
	public static String  decryptString(String texto, String clave) throws UnsupportedEncodingException
	{
		String cifrado=null;
		String descifrado=null;

		try
		{
			CipherHelper.resetPadChar();
			byte[] decrypted = decryptData(texto.getBytes("ISO8859-1"),clave.getBytes());
			texto =new String(decrypted);

			if (texto.length()<=14 || !texto.substring(0, 7).equals("*Mitos8")) return cifrado;
			if (!texto.substring(texto.length()-7).equals("1|JAHM\n")) return cifrado;
		}
		catch(Exception e)
		{
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencriptar_AesJam",Log.getStackTraceString(e));
			return cifrado;
		}
		try
		{
			descifrado =CipherHelper.decryptAes(texto.substring(7,texto.length()-7), clave);
			// A message whose length is a multiple of 16 carries no NUL padding.
			int end = descifrado.indexOf((byte)0);
			return end == -1 ? descifrado : descifrado.substring(0, end);
		}
		catch(Exception e)
		{
			try {
				e.printStackTrace();
			} catch(Exception e2)
			{
	
				SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencriptar_AesJam",Log.getStackTraceString(e2));
				return descifrado;
			}
		}
		return cifrado; 
	}
	/**
	 * Counterpart of encryptBlock: it uses the same key byte and positions 0 to 7, so each byte is
	 * unmixed with the same arguments it was mixed with.
	 */
	private static byte[] decryptBlock(byte[] linea, byte crypKey)
	{
		byte resultado[]=null;
		try 
		{
			resultado =new byte[8];
			for (int  i=0;i<8;i++)
				resultado[i]=unmixByte(linea[i], crypKey, i);
		}
		catch(Exception e)
		{
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencripPal",Log.getStackTraceString(e));
		}
		return resultado;
	}
	/**
	 * Mirror of encryptData with the same key schedule: odd blocks are read back to front, each
	 * block is unmixed, then the adjacent-pair swap is undone. cont, checkSum and i must advance
	 * exactly as in encryptData, or every later block is unmixed with a different key byte.
	 */
	private static byte[] decryptData(byte[] dato, byte[] clave)
	{
		int i,h,k, tamanio, resto ;

        tamanio=dato.length; //numero de bytes
        byte[] cifrado=null;;
        try
        {
			byte checkSum=0;
			checkSum = checksum(clave);

			int tamClave = clave.length;
			int cont=0;
			int count=dato.length / 8;

			byte[] linea = new byte[8];
			cifrado = new byte[tamanio]; 
			for (i=0;i<count;i++) {
				for (h=0;h<8;h++){
					if ((0==i % 2)) linea[h]= dato[i*8+h];
					else			linea[h]= dato[i*8+7-h];
				}

				// al pasar el final de la clave se usa el byte 0 dos veces seguidas
				int siguiente;
				if (cont>=tamClave) { cont=0; siguiente=0; }
				else siguiente =cont+1;
				byte crypKey = (byte)(clave[cont]+ checkSum + i);

		        byte[] dcrypto=decryptBlock(linea,crypKey);
		        for (k=0;k<8;k++)
					if ((0==k % 2)) cifrado[i*8+k]=dcrypto[k+1];
					else			cifrado[i*8+k]=dcrypto[k-1];

				checkSum=(byte) (checkSum+1);
				cont=siguiente;
			}

			// Bytes past the last full block get the same invertBits or reverseBits call as in
			// encryptData, chosen by position parity.
			for (k=0;k<tamanio-(count*8);k++) {
				resto = k % 2;
				if ((0 == resto)) cifrado[count*8+k]= BitPermuter.invertBits(dato[count*8+k]);
				else cifrado[count*8+k]= BitPermuter.reverseBits(dato[count*8+k]);
			}
		} catch(Exception e)
	    {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:decrypt_Jam",Log.getStackTraceString(e));
			
		}
        return cifrado;   
	}
	/**
	 * Returns {ok, version, mode, bodyOffset, ...}. ok stays 0 unless the prefix matches and the
	 * 14 characters after the first newline decrypt with this password to the marker that
	 * encryptFile writes.
	 */
	private static int [] readFileHeader(String fileName, String password)
 	{
        int[] result = new int[5]; 
		String aux;
		result[0]=0;

		try
		{
			String cabeza = FileUtils.readFragmentPath(fileName,0,36);
		    aux = cabeza.substring(0, 6);
		    if (aux.equals("JamMv:") || aux.equals("JamPc:"))
		    {
		    	int newline = cabeza.indexOf('\n');
		    	aux = decryptText(cabeza.substring(newline+1,newline+15), password);
		    	if (aux.equals("*Mitos81|JAHM\n"))
		    	{
		    		result[0] = 1;
		    		// For a header "JamMv: V.3 M.0" plus a newline, the version digit is at index
		    		// 9, the mode digit at 13 and the newline at 14. The marker occupies indexes
		    		// 15 to 28, so the body starts at 29. Only single digits parse here.
		    		result[1]= Integer.parseInt(cabeza.substring(9,10));
		    		result[2]= Integer.parseInt(cabeza.substring(13,14));
		    		result[3]= newline+15;
				}
			}
		}
		catch(UnsupportedEncodingException ex)
		{
			
		 	SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencriptarFile 2",Log.getStackTraceString(ex));
		}

	 	return result;
 	}
 	/**
 	 * Runs decryptData on a string by mapping chars to bytes and back with ISO-8859-1, one byte
 	 * per char, so the output has the input's length.
 	 */
 	private static String decryptText(String texto, String clave) throws UnsupportedEncodingException
	{
		byte[] decrypted = decryptData(texto.getBytes("ISO8859-1"),clave.getBytes());

		return new String(decrypted,"ISO8859-1");
	}
	/**
	 * Checks the header, then reads the body from the offset found there in chunks of up to 10000
	 * characters and decodes each according to the header's version and mode. The first write
	 * overwrites the output file and later writes append. Returns false on a bad header,
	 * cancellation or a failed write.
	 */
	public boolean decryptFile(String fileName, String nuevoNombrearchivo, String password)
	{
		boolean desencriptoOK=false;
	    int[] info=null;
	    try
	    {
			info = readFileHeader(fileName,password);
			if (info[0]==1)
			{


				long inicio =info[3];

				long tamano =0;
				tamano =FileUtils.fileLength(fileName);
				ProgressTracker.setTotalWork(tamano);
				ProgressTracker.setProgressDone(0);
				ProgressTracker.setProgressTotal(tamano);

				boolean agregar=false;
				long tam=10000L;
				CipherHelper.resetPadChar();
				int bloque=1;
				boolean lastChunk=false;
				while (!lastChunk)
				{
							if (ProgressTracker.isCancelled()) return false;

							// Chunk sizing example: a 25000-byte file with body offset 29 is read
							// as 10000, 10000, then a last chunk of 4971. If exactly 10000 remain,
							// that chunk is not the last one, and a zero-length chunk follows.
							if (tamano<(inicio+tam))
							{
								tam=tamano-inicio;
								lastChunk=true;
							}

							try
							{
							// Version 1 goes through decryptText, and version 3 uses the
							// CipherHelper routine for the mode. For any other version nothing is
							// written, so desencriptoOK stays false and the loop returns false
							// after the first chunk.
							if (info[1]==1)
							{ 
								if (info[2]==1)
								{
									String chunk = decryptText(FileUtils.readFragmentPath(fileName,inicio, (int)tam),password);
									desencriptoOK= FileUtils.writeTextPath(chunk,nuevoNombrearchivo,agregar,2);

								}else if (info[2]==2)
								{
									// solo se descifra el primero de cada 6 bloques
									if (bloque==1)
									{
										String chunk = decryptText(FileUtils.readFragmentPath(fileName,inicio, (int)tam),password);
										desencriptoOK= FileUtils.writeTextPath(chunk,nuevoNombrearchivo,agregar,2);
									}else
									{
										 String chunk = FileUtils.readFragmentPath(fileName,inicio, (int)tam);
										desencriptoOK= FileUtils.writeTextPath(chunk,nuevoNombrearchivo,agregar,2);
									}

									bloque+=1;
									if (bloque==7) bloque=1;
								}
							}else if (info[1]==3)
							{
									if (info[2] == MODE_AES)
									{
										String chunk = CipherHelper.decryptAes(FileUtils.readFragmentPath(fileName, inicio, (int) tam), password);
										desencriptoOK = FileUtils.writeTextPath(chunk, nuevoNombrearchivo, agregar, 2);
									}
									if (info[2] == MODE_DES)
									{
										String chunk = CipherHelper.decryptDes(FileUtils.readFragmentPath(fileName, inicio, (int) tam), password);
										desencriptoOK = FileUtils.writeTextPath(chunk, nuevoNombrearchivo, agregar, 2);
									}
									if (info[2] == MODE_3DES)
									{
										String chunk = CipherHelper.decrypt3Des(FileUtils.readFragmentPath(fileName, inicio, (int) tam), password);
										desencriptoOK = FileUtils.writeTextPath(chunk, nuevoNombrearchivo, agregar, 2);
									}
									if (info[2] == MODE_BLOWFISH)
									{
										String chunk = CipherHelper.decryptBlowfish(FileUtils.readFragmentPath(fileName, inicio, (int) tam), password);
										desencriptoOK = FileUtils.writeTextPath(chunk, nuevoNombrearchivo, agregar, 2);
									}
							}
							}
							catch(UnsupportedEncodingException e)
							{
								SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencriptarFile 1",Log.getStackTraceString(e));
							}
					agregar=true;
					inicio+=tam;
					ProgressTracker.setDoneWork(inicio);
					ProgressTracker.addProgress(tam);
					if (!desencriptoOK) return false;

				}

			}

		}
		catch(Exception e)
		{

			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:desencriptarFile 2",Log.getStackTraceString(e));

		}
		 return desencriptoOK;  
	}
	public boolean encryptFile(String fileName, String nuevoNombrearchivo, String password, int crypMode)
	{
		try
		{
			if (!new File(fileName).isFile()) return false;
			// Overwrites any existing output. readFileHeader parses this exact layout, taking the
			// version at index 9 and the mode at index 13.
			if (!FileUtils.writeTextPath("JamMv: V." + version +" M."+crypMode+"\n",nuevoNombrearchivo,false,2)) return false;
			byte[] headerBytes = null;
			try {
				// The marker is 14 bytes, one 8-byte block plus 6 tail bytes, so its encrypted
				// form is also 14 chars, which matches the 14 chars that readFileHeader decrypts.
				headerBytes = encryptData("*Mitos81|JAHM\n".getBytes("ISO8859-1"),password.getBytes());
				String cabezero = new String(headerBytes,"ISO8859-1");

				if (!FileUtils.writeTextPath(cabezero,nuevoNombrearchivo,true,2)) return false;
			}
			catch(UnsupportedEncodingException e)
			{
				SeguiLog.logError("ErrorMyLib_Encript:encriptarFile 1",Log.getStackTraceString(e));
			}

			long tamano=FileUtils.fileLength(fileName);
			ProgressTracker.setTotalWork(tamano);
			ProgressTracker.setProgressDone(0);
			ProgressTracker.setProgressTotal(tamano);
			long inicio =0;
			long tam=10000L;
			boolean lastChunk=false;
			CipherHelper.resetPadChar();
			while (!lastChunk)
			{
				if (ProgressTracker.isCancelled()) return false;
				// Same chunk sizing as decryptFile, but starting from offset 0 of the source.
				if (tamano<(inicio+tam))
				{
					tam=tamano-inicio;
					lastChunk=true;
				}
				try
				{
					if (version==3)
					{
						if (crypMode==MODE_AES)
						{
							String chunk = CipherHelper.encryptAes(FileUtils.readFragmentPath(fileName,inicio, (int)tam),password);
							if (!FileUtils.writeTextPath(chunk,nuevoNombrearchivo,true,2)) return false;
						} else if (crypMode==MODE_DES){
							String chunk = CipherHelper.encryptDes(FileUtils.readFragmentPath(fileName,inicio, (int)tam),password);
							if (!FileUtils.writeTextPath(chunk,nuevoNombrearchivo,true,2)) return false;
						} else if (crypMode==MODE_3DES){
							String chunk = CipherHelper.encrypt3Des(FileUtils.readFragmentPath(fileName,inicio, (int)tam),password);
							if (!FileUtils.writeTextPath(chunk,nuevoNombrearchivo,true,2)) return false;
						}else if (crypMode==MODE_BLOWFISH)
						{
							String chunk = CipherHelper.encryptBlowfish(FileUtils.readFragmentPath(fileName, inicio, (int) tam), password);
							if (!FileUtils.writeTextPath(chunk,nuevoNombrearchivo,true,2)) return false;
						} else return false;



					}

				}
				catch(UnsupportedEncodingException e)
				{

					SeguiLog.logError("ErrorMyLib_Encript:encriptarFile 2",Log.getStackTraceString(e));
				}

				// Progress is tracked by the offset reached in the source file.
				inicio+=tam;
				ProgressTracker.setDoneWork(inicio);
				ProgressTracker.addProgress(tam);
			}
		}
		catch(Exception e)
		{
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Encript:encriptarFile 3",Log.getStackTraceString(e));
			return false;
		}
		return true;
	}
}
