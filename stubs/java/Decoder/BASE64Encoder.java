// Stand-in for the Decoder.BASE64Encoder jar (not served): standard Base64 encoding in one line
// (the callers put the text into a JSON string).
package Decoder;

public class BASE64Encoder {
	public String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
