/*
 * Contract for loading from a path, optionally reporting success or failure, and for reading back
 * the URL and loaded state.
 */
package o;

public interface HeadLoader {

  void load(String path);

  void load(String path, HeadLoader.LoadCallback loadCallback);

  String getUrl();

  boolean isLoaded();

  /** Callback interface for completion. */
  interface LoadCallback {

    void onSuccess();

    void onFailure();
  }
}
