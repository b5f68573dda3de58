package talnelio.crypto;

public final class ByteBits {
byte bits;
	/**
	 * EN constructor
	 */
	ByteBits() {
		bits = 0;
	}//ByteBits
	
	/**
	 * ES constructor con inicializacion del valor de bits
	 * 
	 * @param bitsInit de tipo byte contiene el valor inicial de la varible bits
	 */
	ByteBits(byte bitsInit) {
		bits = bitsInit;
	}//ByteBits
	/**
	 * EN Count the number of 1 bits (ON) in variable "bits"
	 * 
	 * @return a byte with the number of ON bits in return
	 */
	protected final byte bitCount()
	{
		byte bitNo = 0; //the bit number of the current bit

		byte count = 0; //count of the 1 bits

		//Go through all the bit to count
		while (bitNo<8)
		{
			count += getBit(bitNo);
			bitNo++;
		}
		return count;
	}//bitCount
	/** 
	 * ES Retorna un byte que representa el bit seleccionado de la variable byte bits 
	 * 
	 * @param bitNo de tipo int que indica ela ubicacion del bit
	 * @return de tipo byte inidica el valor del bit seleccionado, -1 si la ubicacion no es valida
	 */
	protected final byte getBit(int bitNo) {
		byte bit = -1;
		if (bitNo == 0) {
			bit = (byte)((bits & 0x01) > 0 ? 1:0);
		}//if
		else if (bitNo == 1) {
			bit = (byte)((bits & 0x02) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 2) {
			bit = (byte)((bits & 0x04) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 3) {
			bit = (byte)((bits & 0x08) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 4) {
			bit = (byte)((bits & 0x10) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 5) {
			bit = (byte)((bits & 0x20) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 6) {
			bit = (byte)((bits & 0x40) > 0 ? 1:0);
		}//else-if
		else if (bitNo == 7) {
			bit = (byte)((bits & 0x80) > 0 ? 1:0);
		}//else-if
		return bit;
	}//getBit	
	/**
	 * EN Set a bit value ON or OFF
	 * @param bitNo == the bit number to change
	 * @param state == 0  turn off a bit 
	 * 				 or 1 turn on a bit
	 *
	 * 
	 * ES Establese un valor en un bits 
	 * @param bitNo <int> indica la posicion del bit a modificar
	 * @param state <int> indica el valor que debe tomar el bit
	 */
	protected final void setBit(int bitNo, int state) {
		if (bitNo == 0) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//if
		else if (bitNo == 1) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 2) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 3) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 4) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 5) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 6) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
		else if (bitNo == 7) {
			if (state != getBit(bitNo)) 
				flipBit(bitNo);
		}//else-if
	}//setBit
	
	/**
	 * ES Cambia el estado de un bit en la variable bits 
	 * 
	 * @param bitNo de tipo int indica la posicion del bit a cambiar
	 */
	protected final void flipBit(int bitNo) {
		if (bitNo == 0) {
			bits ^= 0x01;
		}//if
		else if (bitNo == 1) {
			bits ^= 0x02;
		}//else-if
		else if (bitNo == 2) {
			bits ^= 0x04;
		}//else-if
		else if (bitNo == 3) {
			bits ^= 0x08;
		}//else-if
		else if (bitNo == 4) {
			bits ^= 0x10;
		}//else-if
		else if (bitNo == 5) {
			bits ^= 0x20;
		}//else-if
		else if (bitNo == 6) {
			bits ^= 0x40;
		}//else-if
		else if (bitNo == 7) {
			bits ^= 0x80;
		}//else-if
	}//flipBit
}
