/*
 * Static helpers for the token client: number parsing, hex encoding, PIN rules, block-cipher
 * transforms of hex text, random serials, CRC-derived numbers and percent-encoding. Hex output
 * from toHex feeds randomHex and percentEncode.
 */
package app.server;

import codec.HexCodec;
import crypto.BlockCipher;
import crypto.NonceSource;
import hashers.Crc32Hasher;
import hashing.Hasher;
import java.io.UnsupportedEncodingException;

public class TokenUtils {

    /**
     * Null, empty and unparsable input all give 0. Values beyond int range, such as "3000000000",
     * also give 0, because parsing goes through Integer.parseInt.
     */
    public static long parseLongSafe(String value) {
        if (value == null) return 0L;
        long result = 0L;
        try {
            if (value.length() != 0)
                result = (long) Integer.parseInt(value);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Negative bytes widen to eight hex digits, so only the last two are kept: -128 gives
     * "ffffff80", which becomes "80". Single digits get a leading zero, so 5 becomes "05".
     */
    public static String toHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; ++i) {
            String hex = Integer.toHexString((int) data[i]);
            if (hex.length() > 2)
                hex = hex.substring(hex.length() - 2);
            else if (hex.length() < 2)
                hex = "0" + hex;
            buf.append(hex);
        }
        return buf.toString();
    }

    /**
     * Accepts any PIN when the Build-Mac flag is set. An empty PIN passes only in sync mode 0.
     * Otherwise the PIN must be 4 to 6 decimal digits that are not all the same, so "1111" fails
     * and "1112" passes.
     */
    public static boolean isValidPin(SoftTokenClient ctx, String pin) {
        if (SoftTokenClient.isMac()) return true;
        if (pin.isEmpty() && ctx.getSyncMode() == 0L) return true;
        if (pin.length() < 4 || pin.length() > 6) return false;
        for (int i = 0; i < pin.length(); ++i) {
            char c = pin.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        for (int i = 1; i < pin.length(); ++i)
            if (pin.charAt(i) != pin.charAt(0)) return true;
        return false;
    }

    /**
     * The hex input is decoded, transformed and re-encoded as hex. Only the first bitLength/4 hex
     * characters are kept, which is 32 for 128. A null transform result yields null.
     */
    private static String decryptAesText(String hex, String key, int bitLength) {
        if (hex == null || hex.length() == 0)
            return "";
        byte[] raw = HexCodec.fromHex(hex);
        BlockCipher cipher = new BlockCipher(key);
        byte[] result = cipher.transformTrimmed(raw);
        if (result == null)
            return null;
        String full = new String(HexCodec.encodeBytes(result));
        return full.substring(0, bitLength / 4);
    }

    public static String encryptText(String hex, String key) {
        return decryptAesText(hex, key, 128);
    }

    public static String decryptHex(String hex, String key) {
        if (hex == null || hex.length() == 0)
            return "";
        // Only whole 16-byte blocks, that is multiples of 32 hex characters, are accepted. Any
        // other length gives "".
        if (hex.length() % 32 != 0)
            return "";
        byte[] raw = HexCodec.fromHex(hex);
        BlockCipher cipher = new BlockCipher(key);
        byte[] result = cipher.transform(raw);
        return new String(HexCodec.encodeBytes(result));
    }

    /**
     * A null source is replaced by a fresh NonceSource. Sixteen bytes give a 32-character hex
     * string.
     */
    public static String randomHex(NonceSource prng) {
        if (prng == null) prng = new NonceSource();
        byte[] buf = new byte[16];
        for (int i = 0; i < buf.length; ++i)
            buf[i] = (byte) (prng.nextInt(256) - 128);
        return toHex(buf);
    }

    /**
     * Reads the first eight digest bytes as two big-endian 32-bit values hi and lo. It returns
     * (hi's low 28 bits) * 1024 + (lo's low 10 bits). For example, hi 0x10000001 and lo 0x405 give
     * 1 * 1024 + 5 = 1029.
     */
    public static long crcTag(String input) {
        byte[] data = input.getBytes();
        Hasher hasher = new Crc32Hasher();
        hasher.reset();
        hasher.update(data, 0, data.length);
        byte[] digest = new byte[hasher.digestLength()];
        hasher.digest(digest, 0);
        long hi = 0L;
        long lo = 0L;
        for (int i = 0; i < 4; ++i)
            hi = hi * 256L + (long) (digest[i] & 0xFF);
        for (int i = 0; i < 4; ++i)
            lo = lo * 256L + (long) (digest[i + 4] & 0xFF);
        return (hi & 0xFFFFFFFL) * 1024L + (lo & 0x3FFL);
    }

    /**
     * Hashes the UTF-8 bytes, falling back to the default charset. The eight digest bytes are
     * returned as one big-endian long, which is negative when the top bit is set.
     */
    public static long crcLong(String input) {
        byte[] data;
        try {
            data = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            SoftTokenClient.debugLog("unsupported UTF-8");
            data = input.getBytes();
        }
        Hasher hasher = new Crc32Hasher();
        hasher.reset();
        hasher.update(data, 0, data.length);
        byte[] digest = new byte[hasher.digestLength()];
        hasher.digest(digest, 0);
        long hi = 0L;
        long lo = 0L;
        for (int i = 0; i < 4; ++i)
            hi = hi * 256L + (long) (digest[i] & 0xFF);
        for (int i = 0; i < 4; ++i)
            lo = lo * 256L + (long) (digest[i + 4] & 0xFF);
        return hi * 0x100000000L + lo;
    }

    public static long currentEpochSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * ASCII letters and digits pass through unchanged, a space becomes "+", and every other byte
     * becomes "%" plus two lowercase hex digits. For example, "a b/" gives "a+b%2f".
     */
    public static String percentEncode(String s) {
        byte[] data = s.getBytes();
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < data.length; ++i) {
            byte b = data[i];
            byte[] one = new byte[1];
            one[0] = b;
            if ((b >= 48 && b <= 57) || (b >= 97 && b <= 122) || (b >= 65 && b <= 90)) {
                out.append(new String(one));
            } else if (b == ' ') {
                out.append("+");
            } else {
                out.append("%");
                out.append(toHex(one));
            }
        }
        return out.toString();
    }
}
