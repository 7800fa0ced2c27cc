/*
 * Writes big-endian shorts, ints, longs and doubles, and UTF-8 strings with a short length prefix,
 * to a buffered file. BinaryReader reads this layout back. open creates the parent directories and
 * fails while a stream is already open. close closes the buffered stream, which flushes it, and
 * clears the field so the instance can be opened again.
 */
package app.audio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class BinaryWriter
{
	public BufferedOutputStream output;
	public String filename;
	public final byte[] scratch8 = new byte[8];

	//=================================================================================================
	// public
	//=================================================================================================
	
	public void close() {
		OutputStream output = this.output;
		if (output == null) return;
		
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.output = null;
	}
	public String getFilename() { return filename; }
	
	public boolean open(String filename) {
		if (output != null) return false;
		
		this.filename = filename;
		
		// The path must contain '/'. Otherwise lastIndexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int pos = filename.lastIndexOf('/');
		String path = filename.substring(0, pos);
		new File(path).mkdirs();
		
		try {
			FileOutputStream outputStream = new FileOutputStream(filename);
			output = new BufferedOutputStream(outputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			if (output != null) {
				try { output.close(); } catch (IOException e2) { e2.printStackTrace(); }
				output = null;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * write(int) keeps only the low 8 bits of the value.
	 */
	public void writeByte(byte value) throws IOException {
		output.write(value);
	}
	public void writeDouble(double value) throws IOException {
		writeLong(Double.doubleToLongBits(value));
	}
	/**
	 * High byte first: 0x0001FFFE is written as 00 01 FF FE. Only the low 8 bits of each shift
	 * reach the byte, so the sign of the shorts does not matter.
	 */
	public void writeInt(int value) throws IOException {
		byte[] buffer = scratch8;
		short high = (short)(value >>> 16);
		short low = (short)value;
		
		buffer[0] = (byte)(high >>> 8);
		buffer[1] = (byte)high;
		buffer[2] = (byte)(low >>> 8);
		buffer[3] = (byte)low;
		
		output.write(buffer, 0, 4);
	}
	/**
	 * Writes the upper 32 bits first, in the same byte order as writeInt.
	 */
	public void writeLong(long value) throws IOException {
		byte[] buffer = scratch8;
		int high = (int)(value >>> 32);
		int low = (int)value;
		
		short shortHigh = (short)(high >>> 16);
		short shortLow = (short)high;
		
		buffer[0] = (byte)(shortHigh >>> 8);
		buffer[1] = (byte)shortHigh;
		buffer[2] = (byte)(shortLow >>> 8);
		buffer[3] = (byte)shortLow;

		shortHigh = (short)(low >>> 16);
		shortLow = (short)low;
		
		buffer[4] = (byte)(shortHigh >>> 8);
		buffer[5] = (byte)shortHigh;
		buffer[6] = (byte)(shortLow >>> 8);
		buffer[7] = (byte)shortLow;
		
		output.write(buffer, 0, 8);
	}
	public void writeShort(short value) throws IOException {
		byte[] buffer = scratch8;
		buffer[0] = (byte)(value >>> 8);
		buffer[1] = (byte)value;
		
		output.write(buffer, 0, 2);
	}
	/**
	 * The byte length must fit in a short. With 40000 bytes the prefix would wrap to -25536, and
	 * the reader could not read it back.
	 */
	public void writeString(String value) throws IOException, UnsupportedEncodingException {
		byte[] data = value.getBytes("UTF-8");
		
		writeShort((short)data.length);
		output.write(data);
	}
}
