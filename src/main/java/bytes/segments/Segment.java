/*
 * Readable bytes are data[pos] through data[limit - 1], so limit - pos counts them.
 */
package bytes.segments;

/**
 * A piece of a buffer: the bytes of data from pos up to limit, then the next segment.
 */
final class Segment {
    byte[] data;
    int pos;
    int limit;
    /** Set when another object reads data in place, so the array must not be written to. */
    boolean shared;
    Segment next;
}
