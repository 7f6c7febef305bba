/*
 * Abstract ByteSource that builds its bytes on demand through computeBytes and caches them behind
 * a WeakReference.
 */
package app.ui;

import java.lang.ref.WeakReference;

public abstract class LazyBytes extends ByteSource {
  public static final WeakReference<byte[]> EMPTY_REF =
      new WeakReference<byte[]>(null);

  public WeakReference<byte[]> cache = EMPTY_REF;

  public LazyBytes(byte[] resId) {
    super(resId);
  }

  // the computed bytes are held weakly and recomputed once collected
  @Override public final byte[] getBytes() {
    // Locking on the instance stops two threads from computing at the same time or racing on the
    // cache field.
    synchronized (this) {
      byte[] bytes = cache.get();
      if (bytes == null) {
        bytes = computeBytes();
        cache = new WeakReference<byte[]>(bytes);
      }
      return bytes;
    }
  }

  public abstract byte[] computeBytes();
}
