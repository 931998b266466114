/*
 * Static helpers for the segment code: a UTF-8 charset, an unchecked byte-range comparison, and a
 * bounds check that throws ArrayIndexOutOfBoundsException.
 */
package bytes.segments;

import java.nio.charset.Charset;

final class Util {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean rangeEquals(byte[] segmentBytes, int segmentPos, byte[] bytes, int bytesPos, int byteCount) {
        for (int i = 0; i < byteCount; ++i) {
            if (segmentBytes[i + segmentPos] != bytes[i + bytesPos]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // Or-ing catches a negative offset or count in one test, and size - offset < byteCount
        // avoids the overflow that offset + byteCount could hit.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
