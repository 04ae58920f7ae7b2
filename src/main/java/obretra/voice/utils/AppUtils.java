package obretra.voice.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Helpers shared by the recorder and the recordings list.
 */
public class AppUtils {

	/**
	 * Date patterns for SimpleDateFormat.
	 */
	public static final String[] date_formats = { "yyyy-MM-dd HH:mm", "dd MMM yyyy", "dd/MM/yyyy", "MM/dd/yyyy" };

	/**
	 * Writes the 44-byte RIFF/WAVE header of a 16-bit PCM file.
	 * 
	 * @param out stream positioned at the start of the file
	 * @param totalAudioLen number of PCM bytes that follow the header
	 * @param totalDataLen totalAudioLen + 36, the RIFF chunk size
	 * @param sampleRate samples per second
	 * @param channels number of channels
	 * @param byteRate bytes per second
	 */
	public static void writeWaveHeader(FileOutputStream out, long totalAudioLen,
			long totalDataLen, long sampleRate, int channels, long byteRate)
			throws IOException {
		byte[] header = new byte[44];

		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		putInt(header, 4, totalDataLen);
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// Size of the fmt chunk and format 1, PCM.
		putInt(header, 16, 16);
		header[20] = 1;
		header[21] = 0;
		header[22] = (byte) channels;
		header[23] = 0;
		putInt(header, 24, sampleRate);
		putInt(header, 28, byteRate);
		// Block align is channels * 16 / 8, then 16 bits per sample.
		header[32] = (byte) (channels * 16 / 8);
		header[33] = 0;
		header[34] = 16;
		header[35] = 0;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		putInt(header, 40, totalAudioLen);

		out.write(header, 0, 44);
	}

	private static void putInt(byte[] header, int offset, long value) {
		header[offset] = (byte) (value & 0xff);
		header[offset + 1] = (byte) ((value >> 8) & 0xff);
		header[offset + 2] = (byte) ((value >> 16) & 0xff);
		header[offset + 3] = (byte) ((value >> 24) & 0xff);
	}

	/**
	 * Builds the encoder's command line for a wave file: the switches that are on, then the input
	 * path and the output path, which is the input with ".wav" replaced by ".mp3".
	 * 
	 * @param path of the wave file
	 * @param options in order: -h high quality, -f fast, -m m mono, -v variable bitrate, -p error
	 *            protection, -c copyright, -o not original, --nores no bit reservoir,
	 *            --noreplaygain, --nohist
	 */
	public static ArrayList<String> getCommand(String path, boolean... options) {
		String[][] switches = { { "-h" }, { "-f" }, { "-m", "m" }, { "-v" }, { "-p" }, { "-c" },
				{ "-o" }, { "--nores" }, { "--noreplaygain" }, { "--nohist" } };
		ArrayList<String> cmd = new ArrayList<String>();
		for (int i = 0; i < options.length && i < switches.length; i++) {
			if (options[i]) {
				for (String s : switches[i]) {
					cmd.add(s);
				}
			}
		}
		cmd.add(path);
		cmd.add(path.replace(".wav", ".mp3"));
		return cmd;
	}
}
