package app.replay;

/**
 * Can be registered with a {@link ResourceOwner} and released.
 */
public interface Releasable {

  /**
   * Ties this object to the given ResourceOwner so it can later be released.
   */
  void register(ResourceOwner parentVA);

  void release();
}
