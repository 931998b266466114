/*
 * Exposes the first byteCount bytes of a Buffer's segment chain as a ByteString without copying
 * them, keeping each segment's backing array plus a directory of offsets. The constructor walks
 * the chain twice, first to count segments and then to record arrays and offsets, flagging each
 * referenced segment as shared. getByte and both rangeEquals methods binary-search the directory
 * for the segment holding a position. base64, utf8, substring and toString flatten the bytes
 * through toByteArray and delegate to a plain ByteString.
 */
package bytes.segments;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
    final transient byte[][] segments;

    /**
     * The first half holds the exclusive end of each segment within this string; the second half
     * holds where that segment's bytes start in segments[i]. A 3-byte segment starting at 10
     * followed by a 5-byte one starting at 0 gives [3, 8, 10, 0].
     */
    final transient int[] directory;

    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        // Rejects a byteCount beyond the buffer's size, which keeps both walks below inside the
        // chain.
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        int offset = 0;
        int segmentCount = 0;

        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // The last segment may hold more bytes than needed; clamping keeps its end offset, and
            // so size(), at byteCount.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segments.length + segmentCount] = s.pos;
            s.shared = true;
            segmentCount++;
        }
    }

    /**
     * Searches the end offsets for pos + 1. An exact hit means pos is that segment's last byte;
     * otherwise the insertion point ~i is the first segment ending past pos. With ends [3, 8], pos
     * 2 finds index 0, and pos 3 misses 4 and gives 1.
     */
    private int segmentIndex(int pos) {
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    private ByteString copyAsByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public byte getByte(int pos) {

        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
        int segment = segmentIndex(pos);
        // With directory [3, 8, 10, 0], pos 5 lies in segment 1, which starts at 3 in this string
        // and at 0 in its array, so the byte is read from array index 2.
        int segmentPos = segment == 0 ? 0 : directory[segment - 1];
        int segmentOffset = directory[segments.length + segment];
        return segments[segment][pos - segmentPos + segmentOffset];
    }

    @Override
    public String base64() {
        return copyAsByteString().base64();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            return o instanceof ByteString && ((ByteString) o).size() == this.size() && this.rangeEquals(0, (ByteString) o, 0, this.size());
        }
    }

    @Override
    byte[] internalArray() {
        return this.toByteArray();
    }

    @Override
    public boolean rangeEquals(int pos, ByteString other, int offset, int byteCount) {
        // Only this side's range is checked here; offset is left to other.rangeEquals. A byteCount
        // of 0 returns true for any pos from 0 to size().
        if (pos >= 0 && pos <= this.size() - byteCount) {

            int index = this.segmentIndex(pos);

            while (byteCount > 0) {
                int segmentOffset;
                if (index == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[index - 1];
                }

                // Reduces to directory[index] - pos, the bytes left in this segment, capped by
                // what remains to compare; after the first round pos sits at a segment start.
                int limit = Math.min(byteCount, segmentOffset + (this.directory[index] - segmentOffset) - pos);
                int segmentPos = pos - segmentOffset + this.directory[this.segments.length + index];
                if (!other.rangeEquals(offset, this.segments[index], segmentPos, limit)) {
                    return false;
                }

                pos += limit;
                offset += limit;
                byteCount -= limit;
                ++index;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A cached 0 means not computed yet, so a string whose hash really is 0 recomputes it on
        // every call.
        int result = this.hash;
        if (result != 0) {
            return result;
        } else {
            result = 1;
            int segmentCount = this.segments.length;
            int s = 0;

            for (int pos = 0; s < segmentCount; ++s) {
                byte[] segment = this.segments[s];
                int segmentPos = this.directory[segmentCount + s];
                int segmentLimit = this.directory[s];
                int segmentEnd = segmentLimit - pos + segmentPos;

                for (int i = segmentPos; i < segmentEnd; ++i) {
                    result = 31 * result + segment[i];
                }

                pos = segmentLimit;
            }

            return this.hash = result;
        }
    }

    @Override
    public boolean rangeEquals(int pos, byte[] other, int offset, int byteCount) {
        // Unlike the ByteString overload, this one also checks that offset and byteCount fit
        // inside other.
        if (pos >= 0 && pos <= this.size() - byteCount && offset >= 0 && offset <= other.length - byteCount) {
            int index = this.segmentIndex(pos);

            while (byteCount > 0) {
                int segmentOffset;
                if (index == 0) {
                    segmentOffset = 0;
                } else {
                    segmentOffset = this.directory[index - 1];
                }

                int limit = Math.min(byteCount, segmentOffset + (this.directory[index] - segmentOffset) - pos);
                int segmentPos = pos - segmentOffset + this.directory[this.segments.length + index];
                if (!Util.rangeEquals(this.segments[index], segmentPos, other, offset, limit)) {
                    return false;
                }

                pos += limit;
                offset += limit;
                byteCount -= limit;
                ++index;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return copyAsByteString().substring(beginIndex, endIndex);
    }

    @Override
    public String utf8() {
        return copyAsByteString().utf8();
    }

    public byte[] toByteArray() {
        byte[] result = new byte[this.directory[this.segments.length - 1]];
        int segmentCount = this.segments.length;
        int s = 0;

        for (int pos = 0; s < segmentCount; ++s) {
            int segmentPos = this.directory[segmentCount + s];
            int segmentLimit = this.directory[s];
            System.arraycopy(this.segments[s], segmentPos, result, pos, segmentLimit - pos);
            pos = segmentLimit;
        }

        return result;
    }

    @Override
    public String toString() {
        return copyAsByteString().toString();
    }
}
