/*
 * Computes a checksum one byte at a time without a lookup table. Each byte is folded into the
 * register through eight shift-and-xor steps with a fixed constant. The complemented register is
 * returned with the sign bit cleared, so the result is never negative.
 */
package unnamed;

public class Crc32Util {
    // Table-less CRC over buffer[start, start + length); the result is masked to 31 bits
    public static int crc32(byte[] buffer, int start, int length) {
        int crc;
        int byteVal;

        crc = 0xffffffff;

        // The bound is clipped to buffer.length, so an oversized length stops at the end of the
        // array.
        for (int i = start; i < Math.min(start + length, buffer.length); i++) {
            byteVal = buffer[i] ^ crc;
            byteVal &= 0xff;

            for (int j = 0; j < 8; j++) {
                if ((byteVal & 1) == 1) {
                    byteVal = 0x5d34a320 ^ (byteVal >>> 1);
                } else {
                    byteVal = byteVal >>> 1;
                }
            }

            crc = crc >>> 8 ^ byteVal;
        }

        return ~crc & 0x7fffffff;
    }

}
