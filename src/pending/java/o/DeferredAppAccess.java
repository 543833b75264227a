/*
 * Query methods read the delegate reference atomically, so they give a consistent answer before or
 * after loading. The constructor registers an AppAccessBinder.Binding for this object with the
 * loader. register and submit do not consult the delegate; they hand loader.whenLoaded callbacks
 * that call the loaded value.
 */
package o;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards calls to the {@link AppAccess} delivered by the loader; until it is available,
 * queries answer with defaults.
 */
public final class DeferredAppAccess implements AppAccess {

  /**
   * One shared placeholder that locations returns while no delegate is set; each directory it
   * reports is null, so callers must handle null Files.
   */
  private static final FileLocations EMPTY = new NoFiles();

  public final AtomicReference<AppAccess> delegate = new AtomicReference<>(null);
  private final DeferredLoader<AppAccess> loader;

  public DeferredAppAccess(DeferredLoader<AppAccess> loader) {
    this.loader = loader;
    loader.whenLoaded(new AppAccessBinder.Binding(this));
  }

  @Override
  public final boolean isReady() {
    AppAccess appAccess = delegate.get();
    // With no delegate, both readiness and permission checks answer false.
    return appAccess != null && appAccess.isReady();
  }

  @Override
  public final boolean hasPermission(String permission) {
    AppAccess appAccess = delegate.get();
    return appAccess != null && appAccess.hasPermission(permission);
  }

  @Override
  public final void register(String context, String deviceId, long validAfter, ResultCallback resultCallback) {
    // AccessChecks.verify runs on the calling thread before anything is queued; submit has no such
    // check.
    AccessChecks.verify();
    this.loader.whenLoaded(loaded -> forwardRegister(context, deviceId, validAfter, resultCallback, loaded));
  }

  /**
   * Called from the register callback once loading completes; it casts loaded.value() to
   * AppAccess, so a value of any other type throws ClassCastException.
   */
  public static void forwardRegister(String context, String deviceId, long validAfter, ResultCallback resultCallback,
      LoadedValue loaded) {
    ((AppAccess) loaded.value()).register(context, deviceId, validAfter, resultCallback);
  }

  @Override
  public final void submit(String json) {
    this.loader.whenLoaded(loaded -> forwardSubmit(json, loaded));
  }

  public static void forwardSubmit(String json, LoadedValue loaded) {
    ((AppAccess) loaded.value()).submit(json);
  }

  @Override
  public final FileLocations locations(String directory) {
    AppAccess appAccess = delegate.get();
    // The directory argument is ignored until a delegate exists.
    return appAccess == null ? EMPTY : appAccess.locations(directory);
  }

  private static final class NoFiles implements FileLocations {

      @Override
      public final File cacheDirectory() {
          return null;
      }

      @Override
      public final File dataDirectory() {
          return null;
      }

      @Override
      public final File filesDirectory() {
          return null;
      }

      @Override
      public final File logDirectory() {
          return null;
      }

      @Override
      public final File tempDirectory() {
          return null;
      }

      @Override
      public final File databaseDirectory() {
          return null;
      }
  }
}
