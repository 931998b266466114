/*
 * A byte array compared by content, with slicing and hex, Base64 and UTF-8 forms. Every comparison
 * ends in the byte[] overload of rangeEquals. The ByteString overload and equals hand this array
 * to the other object, so a subclass such as SegmentedByteString in the tests compares with its
 * own code.
 */
package bytes.segments;

import java.util.Arrays;
import java.util.Base64;

/**
 * Immutable sequence of bytes.
 */
public class ByteString {
    final byte[] data;
    /** Cached hashCode; 0 means not computed. */
    transient int hash;

    /**
     * Keeps the array itself without copying it, so later writes to that array change this object.
     */
    public ByteString(byte[] data) {
        this.data = data;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        // A copy, so callers can't alter the held bytes.
        return data.clone();
    }

    byte[] internalArray() {
        return data;
    }

    public boolean rangeEquals(int pos, ByteString other, int offset, int byteCount) {
        return other.rangeEquals(offset, this.data, pos, byteCount);
    }

    public boolean rangeEquals(int pos, byte[] other, int offset, int byteCount) {
        // Both ranges must fit, or the result is false rather than an exception; e.g. with 20
        // bytes, pos 18 and byteCount 3 fails since 18 > 20 - 3.
        return pos >= 0 && pos <= data.length - byteCount && offset >= 0 && offset <= other.length - byteCount
                && Util.rangeEquals(data, pos, other, offset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        // An array whose hash is 0 is hashed again on every call, with the same result.
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    public ByteString substring(int beginIndex, int endIndex) {
        // A begin equal to end is allowed and gives an empty copy.
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException(String.format("beginIndex=%s endIndex=%s size=%s", beginIndex, endIndex, data.length));
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public String utf8() {
        return new String(data, Util.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder("[hex=");
        for (byte b : data) {
            // %02x of a byte prints its unsigned value, e.g. -1 as ff.
            hex.append(String.format("%02x", b));
        }
        return hex.append(']').toString();
    }
}
