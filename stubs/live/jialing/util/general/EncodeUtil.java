package live.jialing.util.general;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * hex encoding.
 */
public abstract class EncodeUtil {

    public static String encodeHex(byte[] input) {
        return Hex.encodeHexString(input);
    }

    public static byte[] decodeHex(String input) {
        try {
            return Hex.decodeHex(input.toCharArray());
        } catch (DecoderException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
