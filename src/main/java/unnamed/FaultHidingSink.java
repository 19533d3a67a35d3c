/*
 * Wraps a sink so that the first IOException from writing, flushing or closing sets hasFailed and
 * goes to onIOException instead of out of the call.
 */
package unnamed;

import java.io.IOException;

/** A sink that never throws IOExceptions, even if the underlying sink does. */
public class FaultHidingSink extends vw4 {
  public boolean hasFailed;

  public FaultHidingSink(gx4 delegate) {
    super(delegate);
  }


  @Override public void a(Buffer2 source, long byteCount) throws IOException {
    // After a failure, writes still consume the bytes from source by skipping them, while flush
    // and close do nothing.
    if (hasFailed) {
      source.skip(byteCount);
      return;
    }
    try {
      super.a(source, byteCount);
    } catch (IOException e) {
      hasFailed = true;
      onIOException(e);
    }
  }

  @Override public void flush() throws IOException {
    if (hasFailed) return;
    try {
      super.flush();
    } catch (IOException e) {
      hasFailed = true;
      onIOException(e);
    }
  }

  @Override public void close() throws IOException {
    if (hasFailed) return;
    try {
      super.close();
    } catch (IOException e) {
      hasFailed = true;
      onIOException(e);
    }
  }

  public void onIOException(IOException e) {
      throw null;
  }
}
