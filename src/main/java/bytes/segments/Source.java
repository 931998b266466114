/*
 * Contract for reading bytes into a Buffer, closed like any Closeable.
 */
package bytes.segments;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount) throws IOException;

    @Override
    void close() throws IOException;
}
