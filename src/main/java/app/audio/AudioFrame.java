/*
 * Holds one frame of 16-bit samples, a recorded flag and a volume field.
 */
package app.audio;

public class AudioFrame
{
	public short[]	samples;
	public boolean	recorded;
	public short	volumeValue;
	
	public AudioFrame(int size) {
		samples = new short[size];
	}
	public void calcVolumeValue() {
		
	}
}
