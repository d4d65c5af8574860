package live.jialing.util.general;

import java.security.SecureRandom;

import org.apache.shiro.crypto.hash.Sha1Hash;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * password salts and salted, iterated password hashes.
 */
public abstract class EncryptionUtil {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int SALT_SIZE = 8;
    private static final int HASH_ITERATIONS = 1024;

    public static byte[] salt() {
        byte[] salt = new byte[SALT_SIZE];
        RANDOM.nextBytes(salt);
        return salt;
    }

    /**
     * @return the SHA-1 hash of the password with the salt, iterated, as hex
     */
    public static String encryptPassword(String plainPassword, byte[] salt) {
        return new Sha1Hash(plainPassword, salt, HASH_ITERATIONS).toHex();
    }
}
