/*
 * Factory that builds ByteDataFetcher instances over one fixed byte array. Each fetcher gets the
 * callback passed to create, the optional FetchEvents listener and true as its last argument.
 */
package o;

public final class DataFetcherFactory implements DataFetcher.Factory {
   private final byte[] data;
   private final FetchEvents.Listener listener;
   private final boolean flag;

   /**
    * The public constructor leaves the listener null. The byte parameter of the private
    * constructor only tells the overloads apart.
    */
   public DataFetcherFactory(byte[] data) {
      this(data, (FetchEvents.Listener) null);
   }

   private DataFetcherFactory(byte[] data, FetchEvents.Listener listener) {
      this(data, listener, (byte) 0);
   }

   private DataFetcherFactory(byte[] data, FetchEvents.Listener listener, byte unused) {
      this.data = data;
      this.listener = listener;
      this.flag = true;
   }

   @Override
   public final DataFetcher create(DataFetcher.Callback callback) {
      return new ByteDataFetcher(callback, this.data, this.listener, true);
   }
}
