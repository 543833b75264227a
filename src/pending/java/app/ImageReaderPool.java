/*
 * Wraps an ImageSource and gives images to a client only after each one has been paired, by
 * timestamp, with the FrameInfo reported for the same capture. Frame infos arrive through
 * imageAvailableListener and wait in pendingImageInfos, while images wait in pendingImages.
 * matchImages pairs them, moves each pair into availableImages up to the reader's maximum, and
 * notifies the client listener. acquireNextImage hands out availableImages in order, and
 * onImageClose takes a closed image back out. All shared state is guarded by lock, and once closed
 * is set no new frame infos are stored.
 */
package app;

import android.media.ImageReader;
import android.util.LongSparseArray;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ImageReaderPool implements ImageSource, ForwardingImage.OnImageCloseListener {
   /**
    * One monitor guards every list, map and counter; Java monitors are reentrant, so the nested
    * synchronized blocks on it never block the thread that already holds it.
    */
   public final Object lock = new Object();
   private ImageSource.OnImageAvailableListener imageListener;
   /**
    * Stores each reported FrameInfo under its timestamp and tries to match it at once; infos
    * reported after close are dropped.
    */
   CaptureListener imageAvailableListener = new CaptureListener() {
      @Override
      public final void onFrameCaptured(FrameInfo frameInfo) {
         super.onFrameCaptured(frameInfo);
         ImageReaderPool pool = ImageReaderPool.this;
         synchronized (pool.lock) {
            if (!pool.closed) {
               pool.pendingImageInfos.put(frameInfo.getTimestamp(), new CapturedFrameInfo(frameInfo));
               pool.matchImages();
            }
         }
      }
   };
   private final ImageSource imageReader;
   /**
    * Index in availableImages of the next image acquireNextImage will hand out.
    */
   private int acquiredCount;
   private final List<ImageFrame> acquiredImages;
   private final List<ImageFrame> availableImages;
   private Executor listenerExecutor;
   private ImageSource.OnImageAvailableListener onImageAvailableListener;
   public boolean closed;
   /**
    * LongSparseArray keeps its keys sorted ascending, so keyAt(0) is always the oldest timestamp,
    * which the pruning in matchImages relies on.
    */
   final LongSparseArray<FrameInfo> pendingImageInfos;
   public final LongSparseArray<ImageFrame> pendingImages;

   private ImageReaderPool(ImageSource imageReader) {
      this.onImageAvailableListener = new PoolCallbacks.ImageAvailableForwarder(this);
      this.acquiredImages = new ArrayList();
      this.closed = false;
      this.pendingImageInfos = new LongSparseArray();
      this.pendingImages = new LongSparseArray();
      this.imageReader = imageReader;
      this.acquiredCount = 0;
      int maxImages = this.getMaxImages();
      this.availableImages = new ArrayList(maxImages);
   }

   ImageReaderPool(int width, int height, int format) {
      // The platform reader is created with room for 2 images, so at most 2 matched images are
      // held in availableImages.
      this(new AndroidImageSource(ImageReader.newInstance(width, height, format, 2)));
   }

   @Override
   public final ImageFrame acquireNextImage() {
      synchronized (this.lock) {
         if (!this.availableImages.isEmpty()) {
            // Returns null when nothing is available, but throws once every available image has
            // already been handed out.
            if (this.acquiredCount >= this.availableImages.size()) {
               throw new IllegalStateException("Maximum image number reached.");
            }

            ImageFrame image = this.availableImages.get(this.acquiredCount++);
            this.acquiredImages.add(image);
            return image;
         }
      }

      return null;
   }

   @Override
   public final void close() {
      synchronized (this.lock) {
         if (!this.closed) {
            // Iterate over a copy, closing an image may remove it from the list.
            Iterator<ImageFrame> iterator = new ArrayList<>(this.availableImages).iterator();
            while (iterator.hasNext()) {
               iterator.next().close();
            }

            this.availableImages.clear();
            this.imageReader.close();
            this.closed = true;
         }
      }
   }

   @Override
   public final Surface getSurface() {
      Surface surface;
      synchronized (this.lock) {
         surface = this.imageReader.getSurface();
      }

      return surface;
   }

   @Override
   public final int getMaxImages() {
      int maxImages;
      synchronized (this.lock) {
         maxImages = this.imageReader.getMaxImages();
      }

      return maxImages;
   }

   @Override
   public final void setOnImageAvailableListener(ImageSource.OnImageAvailableListener listener, Executor executor) {
      synchronized (this.lock) {
         Objects.requireNonNull(listener);
         this.imageListener = listener;
         Objects.requireNonNull(executor);
         this.listenerExecutor = executor;
         // The underlying reader gets the pool's own forwarder, not the caller's listener; the
         // caller's listener is only called from matchImages once an image has its FrameInfo.
         this.imageReader.setOnImageAvailableListener(this.onImageAvailableListener, executor);
      }
   }

   @Override
   public final void onImageClose(ImageFrame image) {
      synchronized (this.lock) {
         synchronized (this.lock) {
            int index = this.availableImages.indexOf(image);
            if (index >= 0) {
               this.availableImages.remove(index);
               // Keeps the cursor lined up after the list shifts: with [A,B,C] and acquiredCount
               // 2, closing A (index 0) leaves [B,C] and count 1, so the next acquire returns C.
               if (index <= this.acquiredCount) {
                  --this.acquiredCount;
               }
            }

            this.acquiredImages.remove(image);
         }
      }
   }

   public final void matchImages() {
      synchronized (this.lock) {
         // Pair each pending frame info with the pending image of the same timestamp.
         for (int i = this.pendingImageInfos.size() - 1; i >= 0; --i) {
            FrameInfo frameInfo = this.pendingImageInfos.valueAt(i);
            long timestamp = frameInfo.getTimestamp();
            ImageFrame image = this.pendingImages.get(timestamp);
            if (image != null) {
               this.pendingImages.remove(timestamp);
               this.pendingImageInfos.removeAt(i);
               FrameWithInfo matched = new FrameWithInfo(image, frameInfo);
               ImageSource.OnImageAvailableListener listener;
               Executor executor;
               synchronized (this.lock) {
                  int size = this.availableImages.size();
                  int maxImages = this.getMaxImages();
                  listener = null;
                  // Room is left only while fewer than getMaxImages images are held; the pool
                  // registers as close listener so onImageClose can later free the slot.
                  if (size < maxImages) {
                     synchronized (matched) {
                        matched.closeListeners.add(this);
                     }

                     this.availableImages.add(matched);
                     listener = this.imageListener;
                     executor = this.listenerExecutor;
                  } else {
                     // With no room the pair is closed at once and no listener is notified.
                     matched.close();
                     executor = null;
                  }
               }

               if (listener != null) {
                  // With an executor the notification runs on it; otherwise the listener is called
                  // on this thread while the lock is still held.
                  if (executor != null) {
                     executor.execute(new PoolTasks.NotifyImageAvailable(this, listener));
                  } else {
                     listener.onImageAvailable(this);
                  }
               }
            }
         }

         // Drop entries older than the oldest unmatched entry on the other side.
         synchronized (this.lock) {
            if (this.pendingImages.size() != 0 && this.pendingImageInfos.size() != 0) {
               Number imageKey = this.pendingImages.keyAt(0);
               Number infoKey = this.pendingImageInfos.keyAt(0);
               // Equal oldest keys should already have been paired by the loop above, so meeting
               // them here is treated as an error.
               if (infoKey.equals(imageKey)) {
                  throw new IllegalArgumentException();
               }

               // If the oldest info is newer, images older than it are closed and dropped: images
               // at 10 and 20 with an info at 15 lose image 10 and keep 20.
               if (infoKey.longValue() > imageKey.longValue()) {
                  for (int i = this.pendingImages.size() - 1; i >= 0; --i) {
                     if (this.pendingImages.keyAt(i) < infoKey.longValue()) {
                        this.pendingImages.valueAt(i).close();
                        this.pendingImages.removeAt(i);
                     }
                  }
               } else {
                  // Otherwise infos older than the oldest image are discarded; infos own no
                  // resources, so they need no close.
                  for (int i = this.pendingImageInfos.size() - 1; i >= 0; --i) {
                     if (this.pendingImageInfos.keyAt(i) < imageKey.longValue()) {
                        this.pendingImageInfos.removeAt(i);
                     }
                  }
               }
            }
         }
      }
   }
}
