/*
 * Reads big-endian shorts, ints, longs and doubles, and UTF-8 strings with a short length prefix,
 * from a file or a caller's stream. This is the layout BinaryWriter produces. open fails while a
 * stream is already open, so close must come first before an instance is reused. position counts
 * the bytes consumed so isEndOfFile can compare it with totalLength.
 */
package app.audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class BinaryReader
{
	public BufferedInputStream input;
	public long position;
	public long totalLength;
	public String filename;
	public final byte[] scratch8 = new byte[8];
	/**
	 * Used by readString; the length prefix is a signed short, so at most 32767 bytes are read
	 * into it.
	 */
	public final byte[] buffer = new byte[64*1024];

	/**
	 * Combines two bytes high-first: {0x12, 0x34} gives 0x1234. Masking with 0xff keeps a byte
	 * such as 0x80 from sign-extending into the high byte.
	 */
	public static short readShortAt(byte[] data, int offset) {
		short high = (short)(data[offset] & 0xff);
		short low = (short)(data[offset + 1] & 0xff);
		
		high <<= 8;
		return ((short)(high | low));
	}
	
	//=================================================================================================
	// public
	//=================================================================================================
	
	public void close() {
		if (input == null) return;
		
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		input = null;
	}
	
	public String getFilename() { return filename; }
	public boolean isEndOfFile() { return (position >= totalLength); }
	
	public boolean open(String filename) {
		if (input != null) return false;
		
		this.filename = filename;
		
		try {
			File file = new File(filename);
			totalLength = file.length();
			FileInputStream inputStream = new FileInputStream(file);
			input = new BufferedInputStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (input != null) {
				try { input.close(); } catch (IOException e1) { }
				input = null;
			}
			return false;
		}
		position = 0;
		return true;
	}
	public boolean open(InputStream stream, int length) {
		if (input != null) return false;
		
		input = new BufferedInputStream(stream);
		totalLength = length;
		position = 0;
		
		return true;
	}
	
	/**
	 * At end of stream read() returns -1, which the cast turns into the byte value -1.
	 */
	public byte readByte() throws IOException {
		byte value = (byte)input.read();
		
		position ++;
		return value;
	}
	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}
	/**
	 * Two shorts, each masked with 0xffff so the low half cannot sign-extend: bytes 00 01 FF FE
	 * give 0x0001FFFE.
	 */
	public int readInt() throws IOException {
		byte[] buffer = scratch8;
		input.read(buffer, 0, 4);
		position += 4;
		
		int high = readShortAt(buffer, 0) & 0xffff;
		int low = readShortAt(buffer, 2) & 0xffff;;
		
		high <<= 16;
		return high | low;
	}
	/**
	 * Builds the upper int from bytes 0 to 3 and the lower half from bytes 4 to 7: 00 00 00 01 00
	 * 00 00 02 gives 0x0000000100000002.
	 */
	public long readLong() throws IOException {
		byte[] buffer = scratch8;
		input.read(buffer, 0, 8);
		position += 8;

		long high = readShortAt(buffer, 0) & 0xffff;
		long low = readShortAt(buffer, 2) & 0xffff;;
		
		high <<= 16;
		long highLong = high | low;
		
		high = buffer[4] & 0xff;
		low = buffer[5] & 0xff;;
		
		long lowLong = (high << 24) | (low << 16);
		
		high = buffer[6] & 0xff;
		low = buffer[7] & 0xff;;
		
		long lowLowLong = (high << 8) | low;
		
		return (((long)highLong << 32) | lowLong | lowLowLong);
	}
	public short readShort() throws IOException {
		byte[] buffer = scratch8;

		input.read(buffer, 0, 2);
		position += 2;
		
		return readShortAt(buffer, 0);
	}
	/**
	 * Reads the length written by BinaryWriter.writeString, then that many bytes as UTF-8.
	 */
	public String readString() throws IOException {
		short length = readShort();
		
		byte[] buffer = this.buffer;
		input.read(buffer, 0, length);
		position += length;
		
		try {
			return new String(buffer, 0, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
