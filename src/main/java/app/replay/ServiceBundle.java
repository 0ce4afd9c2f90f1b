/*
 * Groups a Configuration, a ButtonSize reporter and a Storage. The constructor sets all three
 * once, and they are exposed as final public fields.
 */
package app.replay;

import androidx.annotation.NonNull;

/**
 * Bundles the configuration, reporter and storage dependencies.
 */
public final class ServiceBundle {

  @NonNull
  public final Configuration configuration;

  @NonNull
  public final ButtonSize reporter;

  @NonNull
  public final Storage storage;

  public ServiceBundle(
    @NonNull Configuration configuration,
    @NonNull ButtonSize reporter,
    @NonNull Storage storage
  ) {
    this.configuration = configuration;
    this.reporter = reporter;
    this.storage = storage;
  }
}
