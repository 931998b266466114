/*
 * Checks that SegmentedByteString, built over a Buffer's segments, reads and compares exactly like
 * a flat ByteString holding the same bytes. The hand-built buffer puts each piece at a different
 * pos with padding around it, so a read that ignores pos or limit shows up as a wrong byte. The
 * second test checks the bounds errors and their messages.
 */
package bytes.segments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {

    private static Segment segment(String text, int pos) {
        Segment s = new Segment();
        // Pads with pos # bytes before the text and two ~ after it; e.g. ("world", 3) gives
        // ###world~~ with pos 3 and limit 8. A pos over 5 would make substring throw.
        s.data = ("#####".substring(0, pos) + text + "~~").getBytes(StandardCharsets.UTF_8);
        s.pos = pos;
        s.limit = pos + text.length();
        return s;
    }

    /** "hello, " at pos 2, "segmented " at pos 0, "world" at pos 3. */
    private static Buffer buffer() {
        Buffer buffer = new Buffer();
        buffer.head = segment("hello, ", 2);
        buffer.head.next = segment("segmented ", 0);
        buffer.head.next.next = segment("world", 3);
        buffer.size = 22;
        return buffer;
    }

    @Test
    public void readsTheBufferAcrossSegmentBorders() {
        Buffer buffer = buffer();
        // Covers 20 of the 22 bytes, so the view ends after wor in the third segment.
        SegmentedByteString bytes = new SegmentedByteString(buffer, 20);
        ByteString flat = new ByteString("hello, segmented wor".getBytes(StandardCharsets.UTF_8));

        assertTrue(buffer.head.shared && buffer.head.next.next.shared);
        assertEquals(20, bytes.size());
        assertEquals(flat, bytes);
        assertEquals(bytes, flat);
        assertEquals(flat.hashCode(), bytes.hashCode());
        // Indexes 7 and 17 are the first bytes of the second and third segments.
        assertEquals('s', bytes.getByte(7));
        assertEquals('w', bytes.getByte(17));
        assertArrayEquals(flat.toByteArray(), bytes.toByteArray());
        assertEquals("hello, segmented wor", bytes.utf8());
        assertEquals(flat.base64(), bytes.base64());
        assertEquals("lo, seg", bytes.substring(3, 10).utf8());
        // Bytes 5 to 17 cross both segment borders.
        assertTrue(bytes.rangeEquals(5, ", segmented w".getBytes(StandardCharsets.UTF_8), 0, 13));
        ByteString tail = new ByteString("ed world".getBytes(StandardCharsets.UTF_8));
        assertTrue(bytes.rangeEquals(14, tail, 0, 6));
        // Seven bytes from 14 would need index 20, one past the end.
        assertFalse(bytes.rangeEquals(14, tail, 0, 7));
        assertFalse(bytes.equals(new ByteString("hello, segmented wox".getBytes(StandardCharsets.UTF_8))));
        assertEquals(flat.toString(), bytes.toString());
    }

    @Test
    public void outOfRangeReadsFail() {
        SegmentedByteString bytes = new SegmentedByteString(buffer(), 20);
        for (int pos : new int[] {-1, 20}) {
            try {
                bytes.getByte(pos);
                fail("getByte(" + pos + ")");
            } catch (ArrayIndexOutOfBoundsException expected) {
                assertEquals("size=20 offset=" + pos + " byteCount=1", expected.getMessage());
            }
        }
        try {
            new SegmentedByteString(buffer(), 23);
            fail("byteCount past the buffer's size");
        } catch (ArrayIndexOutOfBoundsException expected) {
            assertEquals("size=22 offset=0 byteCount=23", expected.getMessage());
        }
        // 18 + 3 passes 20, so the result is false, not an exception.
        assertFalse(bytes.rangeEquals(18, "orl".getBytes(StandardCharsets.UTF_8), 0, 3));
        assertFalse(bytes.rangeEquals(0, new byte[2], 1, 2));
    }
}
