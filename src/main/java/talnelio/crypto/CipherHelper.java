package talnelio.crypto;

import android.util.Log;

import talnelio.ads.SeguiLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final public class CipherHelper {	
	static String desIv   = "MitoS*81";
	static String aesIv	  = "MitoS*81&Sample\u00D1";
	
	static int NO_PAD  = 0;
	static int PAD	   = 1;
	
	static char padChar = 'a';
	
	/**
	 * ES agrega caracteres nulos a una cadena hasta completar un multiplo 
	 * del tamano de bloque de 16 (tambien valido para bloques de 8)
	 * 
	 * @param block de tipo String contiene el bloque original 
	 * @return de tipo String el bloque ya relleno
	 */
		private static String padBlock(String block) {
			try {
				int blockSize 	= block.length();
				int bytesPad 	= 16 - (blockSize % 16);

				if (bytesPad != 16)
					for (int i=0;i<bytesPad;i++)
						block += '\u0000';
			} catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:AutoRelleno", Log.getStackTraceString(e));
			}//catch
			return block;
		}//padBlock
	/** 
	 * ES Agrega caracteres a la clave por  si esta no cumple las especificaciones
	 * 
	 * @param key de tipo String contiene la clave a ser procesada
	 * @param minSize de tipo int indica el tamano minimo de la clave
	 * @param maxSize de tipo int indica el tamano maximo de la clave
	 * @param checkPad de tipo int indica si la clave se completa hasta un multiplo de 8
	 * @return de tipo String con la clave procesada.
	 */
		public static String fitKey(String key, int minSize, int maxSize, int checkPad) {
			String keyFit 	= key;
			try {
				int keySize 	= keyFit.length();
				int bytesPad 	= 0;

				if (keySize > maxSize || keySize < minSize) {
					//la clave es muy larga , se acorta
					if (keySize > maxSize)	{
						keyFit = keyFit.substring(0, maxSize);
					}//if
					else {
						if (keySize < minSize) {
							if (keySize < minSize) {
								for(int i = keySize; i < minSize; i++){
									keyFit += padChar;

									if (++padChar == 'z')
										padChar = 'a';
								}//for
							}//if
						}//if
					}//else
				}//if

				if (checkPad == PAD) {
					keySize = keyFit.length();
					bytesPad = keySize % 8;

					if (bytesPad != 0)
					for (int i=0;i<8-bytesPad;i++)
					{
						keyFit += padChar;

						if (++padChar == 'z')
							padChar = 'a';
					}//for
				}//if
			}//try
			catch (Exception e)
			{
				SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:AutoCompletarClave", Log.getStackTraceString(e));
			}//catch
			return keyFit;
		}//fitKey
	/**
	 * ES Encripta un mentaje utiliza el algoritmo AES
	 * @param message de tipo String contiene el mensaje a encriptar
	 * @param key de tipo String contien la clave a usar en la operacion
	 * @return de tipo String el mensaje cifrado 
	 */	
	public static String encryptAes(String message, String key) {	 
		String enc = null;	
		
		try {
			message = padBlock(message);
			key 	= fitKey(key, 16, 32, PAD);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			
		    enc = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
		
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:encrypt_AES", Log.getStackTraceString(e));
	    }//catch	    
		 return enc;
	}//encryptAes
	/**
	 * ES Reinicia el valor de la variable padChar
	 */
	public static void resetPadChar() {
		padChar = 'a';
	}//resetPadChar
	/**
	 * ES Desencripta un mensaje AES 
	 * @param message de tipo String contiene el mesaje a desencriptar
	 * @param key de tipo String contiene la clave de encriptacion
	 * @return de tipo String con el mensaje desencriptado
	 */
	public static String decryptAes(String message, String key) {	 
		String dec = null;	
		
		try {
			key = fitKey(key, 16, 32, PAD);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "AES");
				 
			IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			
			dec = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
		
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:decrypt_AES", Log.getStackTraceString(e));
	    }//catch
		
		 return dec;
	}//decryptAes
	/**
	 * ES Encripta un mentaje utiliza el algoritmo DES
	 * @param message de tipo String contiene el mensaje a encriptar
	 * @param key de tipo String contien la clave a usar en la operacion
	 * @return de tipo String el mensaje cifrado 
	 */	
	public static String encryptDes(String message, String key) {
		String enc = null;	
		
		try {
			message = padBlock(message);
			key = fitKey(key, 8, 8, PAD);	
			Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "DES");
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			
			enc = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
			
			
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:encrypt_DES", Log.getStackTraceString(e));
	    }//catch
		 return enc;
	}//encryptDes
	/**
	 * ES Desencripta un mensaje DES 
	 * @param message de tipo String contiene el mesaje a desencriptar
	 * @param key de tipo String contiene la clave de encriptacion
	 * @return de tipo String con el mensaje desencriptado
	 */
	public static String decryptDes(String message, String key) {
		String dec = null;	
		
		try {
			key = fitKey(key, 8, 8, PAD);
			Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "DES");	 
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			
			dec = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
		
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:decrypt_DES", Log.getStackTraceString(e));
	    }//catch	    
		
		 return dec;
	}//decryptDes
	
	/**
	 * ES Encripta un mentaje utiliza el algoritmo 3DES
	 * @param message de tipo String contiene el mensaje a encriptar
	 * @param key de tipo String contien la clave a usar en la operacion
	 * @return de tipo String el mensaje cifrado 
	 */	
	public static String encrypt3Des(String message, String key) {
		String enc = null;	
		
		try {
			message = padBlock(message);
			key = fitKey(key, 24, 24, PAD);	
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "DESede");
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			
			enc = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
			
			
		}//try
		catch (Exception e) {	 
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:encrypt_3DES", Log.getStackTraceString(e));						
	    }//catch
		 return enc;
	}//encrypt3Des
	/**
	 * ES Desencripta un mensaje 3DES 
	 * @param message de tipo String contiene el mesaje a desencriptar
	 * @param key de tipo String contiene la clave de encriptacion
	 * @return de tipo String con el mensaje desencriptado
	 */
	public static String decrypt3Des(String message, String key) {
		String dec = null;	
		
		try {
			key = fitKey(key, 24, 24, PAD);
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "DESede");	 
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			
			dec = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
		
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:decrypt_3DES", Log.getStackTraceString(e));
	    }//catch
		
		 return dec;
	}//decrypt3Des
	
	/**
	 * ES Encripta un mentaje utiliza el algoritmo Blowfish
	 * @param message de tipo String contiene el mensaje a encriptar
	 * @param key de tipo String contien la clave a usar en la operacion
	 * @return de tipo String el mensaje cifrado 
	 */	
	public static String encryptBlowfish(String message, String key) {
		String enc = null;	
		
		try {
			message = padBlock(message);
			key = fitKey(key, 1, 56, NO_PAD);	
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "Blowfish");
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			
			enc = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
			
			
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:encrypt_BlowFish", Log.getStackTraceString(e));
	    }//catch
		 return enc;
	}//encryptBlowfish
	/**
	 * ES Desencripta un mensaje Blowfish 
	 * @param message de tipo String contiene el mesaje a desencriptar
	 * @param key de tipo String contiene la clave de encriptacion
	 * @return de tipo String con el mensaje desencriptado
	 */
	public static String decryptBlowfish(String message, String key) {
		String dec = null;	
		
		try {
			key = fitKey(key, 1, 56, NO_PAD);
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
					  
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes("ISO8859-1"), "Blowfish");	 
			IvParameterSpec ivSpec = new IvParameterSpec(desIv.getBytes("ISO8859-1"));
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			
			dec = new String(cipher.doFinal(message.getBytes("ISO8859-1")), "ISO8859-1");
		
		}//try
		catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_ErrorMyLib_Cifrados:decrypt_BlowFish", Log.getStackTraceString(e));
	    }	    
		
		 return dec;
	}//decryptBlowfish
/*
 * en Digest Algorithm Public Strings starts here
 * es Cadenas Publicas de algoritmos de Hash
 */
	public static String DIGEST_MD2 	= "MD2";
	public static String DIGEST_MD5 	= "MD5";
	public static String DIGEST_SHA1	= "SHA-1";
    public static String DIGEST_SHA256 	= "SHA-256";
    public static String DIGEST_SHA384 	= "SHA-384";
    public static String DIGEST_SHA512 	= "SHA-512";
//en Digest Algorithm Public Strings end here
}
