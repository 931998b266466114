/*
 * In the tests, size is the sum of limit minus pos over the segments, 7 + 10 + 5 = 22.
 */
package bytes.segments;

/**
 * Bytes held in a chain of segments, starting at head.
 */
public final class Buffer {
    long size;
    Segment head;
}
