package app.replay;

/**
 * Classes can implement this interface if they want to provide state.
 */
public interface StateProvider {

  /** @return whether the provider is active. */
  boolean isActive();

  /** @return the count reported by the {@link StateProvider}. */
  int getCount();
}
