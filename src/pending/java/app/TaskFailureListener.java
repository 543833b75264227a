/*
 * Supplies small implementations for an image-loading and task pipeline. They cover a failure
 * listener that passes an exception on to a task completion source, pass-through bitmap and array
 * pools, a disk cache that does nothing, and a disk cache wrapper that serialises writes per key.
 * There are also an EXIF orientation reader, a network monitor factory that falls back to an inert
 * monitor when permission is missing, and a JSON settings file cache. The nested types keep no
 * fields in common, and each is reached through the interface it implements. Only the disk cache
 * wrapper needs a call order: register interest in a key, take that key's lock, open the cache
 * lazily, write, then release in a finally block.
 */
package app;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.gms.auth.api.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Failure callback that hands the exception, its completion source and its guard to
 * TaskUtils.setFailure; with the no-argument constructor both fields stay null and are passed on
 * as null.
 */
public class TaskFailureListener implements OnFailureListener {

    private CallbackGuard guard;

    private TaskCompletionSource taskSource;

    public TaskFailureListener() {
    }

    public TaskFailureListener(TaskCompletionSource taskSource, CallbackGuard guard) {
        this.taskSource = taskSource;
        this.guard = guard;
    }

    @Override
    public void onFailure(Exception exception) {
        TaskUtils.setFailure(taskSource, guard, exception);
    }

    /**
     * Tracks pending cache entries in two maps, chosen by each entry's persistent flag, so one key
     * can have a transient and a persistent entry at the same time.
     */
    public static final class PendingEntries {

        public final Map<CacheKey, CacheEntry<?>> transientEntries = new HashMap<>();

        public final Map<CacheKey, CacheEntry<?>> persistentEntries = new HashMap<>();

        /**
         * Removes entry, but only if it is the current entry in the pending list.
         *
         * @param key   The cache key.
         * @param entry The entry to remove.
         */
        public final void removeEntry(CacheKey key, CacheEntry<?> entry) {
            // The map is chosen from the entry being removed, not from the key, so a key present
            // only in the other map is left alone.
            Map<CacheKey, CacheEntry<?>> pending = entry.persistent
                    ? persistentEntries : transientEntries;
            // Removes the key only when the stored entry equals the given one. If key K first held
            // entry A and was then replaced by B, removeEntry(K, A) leaves B in place. A missing
            // key makes get return null, which equals treats as unequal, so nothing is removed.
            if (entry.equals(pending.get(key)))
                pending.remove(key);
        }

    }

    /**
     * Pool that keeps nothing: every get or getDirty call creates a new bitmap of the requested
     * size and config, and put recycles the bitmap at once. A caller must not touch a bitmap after
     * handing it to put.
     */
    public static class BitmapFactoryPool implements BitmapPool {

        @Override
        public final Bitmap getDirty(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public final Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void put(Bitmap bitmap) {
            bitmap.recycle();
        }

        /**
         * Nothing is retained between calls, so there is no memory to clear or trim.
         */
        @Override
        public final void clearMemory() {
            // Do nothing.
        }

        @Override
        public final void trimMemory(int level) {
            // Do nothing.
        }

    }

    /**
     * Disk cache that stores nothing: put never invokes the writer, so no file is produced. get
     * returns null, the same value DiskLruCacheWrapper.get gives for a key it lacks.
     */
    public static final class NoopDiskCache implements DiskCache {

        @Override
        public final void put(CacheKey key, Writer writer) {
            // Do nothing
        }

        @Override
        public final File get(CacheKey key) {
            return null;
        }

    }

    /**
     * Disk cache backed by DiskLruCache in one directory with a size cap. Each CacheKey is turned
     * into a string through SafeKeyGenerator before any lookup or write.
     */
    public static final class DiskLruCacheWrapper implements DiskCache {

        private final WriteLocker writeLocker = new WriteLocker();
        private final File directory;
        private final long maxSize;
        private final SafeKeyGenerator safeKeyGenerator;
        /**
         * Null until the first get or put, when getDiskCache opens it.
         */
        private DiskLruCache diskLruCache;

        @Deprecated
        public DiskLruCacheWrapper(File directory, long maxSize) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.safeKeyGenerator = new SafeKeyGenerator();
        }

        private DiskLruCache getDiskCache() throws IOException {
            // Synchronising on the wrapper makes concurrent first calls share one open cache. If
            // open throws, the field stays null and the next call tries again.
            synchronized (this) {
                if (diskLruCache == null) {
                    diskLruCache = DiskLruCache.open(directory, maxSize);
                }
                return diskLruCache;
            }
        }

        @Override
        public final File get(CacheKey key) {
            // The same key generator is used in put, so a key written there is found here.
            String safeKey = safeKeyGenerator.getSafeKey(key);
            File result = null;
            try {
                DiskLruCache.Value value = getDiskCache().get(safeKey);
                if (value != null) {
                    // Only the first file of the stored value is returned to the caller.
                    result = value.files[0];
                }
            } catch (IOException e) {
                // An I/O failure while opening or reading leaves result null, so the caller sees
                // the same outcome as a miss.
                Log.isLoggable("DiskLruCacheWrapper", Log.WARN);
            }
            return result;
        }

        @Override
        public final void put(CacheKey key, Writer writer) {
            String safeKey = safeKeyGenerator.getSafeKey(key);
            // Each put first registers interest in its safe key under the writeLocker monitor.
            // This lets puts for the same key share one LockEntry from the pool, and the count
            // lets release know whether other threads still hold or wait for it.
            WriteLocker.LockEntry entry;
            synchronized (writeLocker) {
                entry = writeLocker.locks.get(safeKey);
                if (entry == null) {
                    entry = writeLocker.writeLockPool.obtain();
                    writeLocker.locks.put(safeKey, entry);
                }
                entry.interestedThreads++;
            }
            // The per-key lock is taken after leaving the writeLocker monitor, so a thread waiting
            // on one key does not stop puts for other keys from registering.
            entry.lock.lock();
            // Puts block on the key's lock; nothing is written if the key is already cached by then.
            try {
                DiskLruCache diskCache = getDiskCache();
                DiskLruCache.Value current = diskCache.get(safeKey);
                if (current != null) {
                    return;
                }

                // A null editor throws IllegalStateException. That is not an IOException, so it
                // escapes put, but the finally block still releases the key.
                DiskLruCache.Editor editor = diskCache.edit(safeKey);
                if (editor == null) {
                    throw new IllegalStateException(
                            "Had two simultaneous puts for: " + safeKey);
                }
                try {
                    File file = editor.getFile();
                    // A false result from the writer skips the commit, and the check at the end of
                    // the try aborts the edit instead.
                    if (writer.write(file)) {
                        DiskLruCache.completeEdit(diskCache, editor, true);
                        // Marks a successful commit so the abort paths below skip it. If
                        // completeEdit(true) itself throws, the flag stays false and the catch
                        // aborts the edit.
                        editor.committed = true;
                    }
                } catch (Throwable e) {
                    // Any throwable from the writer or the commit aborts an uncommitted edit
                    // before being rethrown. An IOException from that abort is dropped so the
                    // first error is the one that propagates.
                    if (!editor.committed) {
                        try {
                            DiskLruCache.completeEdit(diskCache, editor, false);
                        } catch (IOException ignored) {
                        }
                    }
                    // A rethrown IOException is then swallowed by the outer catch, while other
                    // throwables leave put only after the lock is released.
                    throw e;
                }
                if (!editor.committed) {
                    DiskLruCache.completeEdit(diskCache, editor, false);
                }
            } catch (IOException e) {
                // Failures to write to the disk cache are ignored.
            } finally {
                // Runs on every path, including the early return for an existing entry, so each
                // increment of interestedThreads is matched by one release.
                writeLocker.release(safeKey);
            }
        }

    }

    /**
     * Header parser that never identifies an image type and only reads EXIF orientation.
     */
    public static final class ExifOrientationParser implements ImageHeaderParser {

        @Override
        public final ImageType getType(InputStream is) {
            return ImageType.UNKNOWN;
        }

        @Override
        public final ImageType getType(ByteBuffer byteBuffer) {
            return ImageType.UNKNOWN;
        }

        @Override
        public final int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            // Reads the Orientation attribute with 1 passed as the default value.
            ExifReader reader = new ExifReader(is);
            int result = reader.getAttributeInt("Orientation", 1);
            // A stored value of 0 is reported as -1; every other value passes through unchanged,
            // so 6 returns 6.
            return result == 0 ? -1 : result;
        }

    }

    /**
     * Memory pool for frame decoding. Bitmaps always go to the bitmap pool, while arrays come from
     * the array pool when one was given. With a null array pool, arrays are newly allocated and
     * returned arrays are dropped.
     */
    public static final class CombinedPool implements FrameDecoder.MemoryPool {

        private final BitmapPool bitmapPool;

        private final ArrayPool arrayPool;

        public CombinedPool(BitmapPool bitmapPool, ArrayPool arrayPool) {
            this.bitmapPool = bitmapPool;
            this.arrayPool = arrayPool;
        }

        @Override
        public final Bitmap get(int width, int height, Bitmap.Config config) {
            return bitmapPool.get(width, height, config);
        }

        @Override
        public final byte[] getByteArray(int size) {
            // With arrayPool null, getByteArray(64) returns a new zero-filled byte[64]; otherwise
            // the pool is asked for a byte array of that size.
            return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
        }

        @Override
        public final int[] getIntArray(int size) {
            return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
        }

        @Override
        public final void put(Bitmap bitmap) {
            bitmapPool.put(bitmap);
        }

        @Override
        public final void put(byte[] b) {
            // Arrays are only handed back when a pool exists; otherwise they are left for the
            // garbage collector.
            if (arrayPool != null)
                arrayPool.put(b);
        }

        @Override
        public final void put(int[] array) {
            if (arrayPool != null)
                arrayPool.put(array);
        }

    }

    /**
     * Listener that recycles each resource as soon as it is released and ignores acquisition.
     */
    public static final class ResourceReleaser implements ResourceListener {

        @Override
        public final void onResourceAcquired(Resource resource) {
            // Do nothing.
        }

        @Override
        public final void onResourceReleased(Resource resource) {
            resource.recycle();
        }

    }

    public static final class DefaultNetworkMonitorFactory implements NetworkMonitorFactory {

        @Override
        public final NetworkMonitor create(Context context, NetworkMonitor.Listener listener) {
            // Permission is checked once, when the monitor is created, so a permission granted
            // later does not change the monitor already returned.
            boolean hasPermission =
                    ContextColors.checkPermission(
                            context, Manifest.permission.ACCESS_NETWORK_STATE)
                            == PackageManager.PERMISSION_GRANTED;

            // Without ACCESS_NETWORK_STATE the returned StyleableIds monitor gets no listener and
            // its register, unregister and destroy do nothing, so the listener hears no
            // connectivity changes.
            return hasPermission
                    ? new NetworkMonitorImpl(context, listener)
                    : new StyleableIds();
        }

    }

    /**
     * Reads and writes a single JSON settings file in the context's files directory.
     */
    public static class SettingsCache implements Marker {

        private Context context;

        public SettingsCache() {
        }

        public SettingsCache(Context context) {
            this.context = context;
        }

        /**
         * Returns the parsed JSON, or null when the file is absent, cannot be read or is not valid
         * JSON. No exception reaches the caller.
         */
        public JSONObject readCachedSettings() {
            Logger.getLogger();
            FileInputStream fis = null;
            JSONObject json = null;
            try {
                // This file name must stay identical to the one in writeCachedSettings, or reads
                // will never find what was written.
                File settingsFile =
                        new File(new PathsProvider.ContextDirs(context).filesDir(),
                                "com.crashlytics.settings.json");
                if (settingsFile.exists()) {
                    fis = new FileInputStream(settingsFile);
                    String jsonString = CommonUtils.streamToString(fis);
                    json = new JSONObject(jsonString);
                } else {
                    Logger.getLogger();
                }
            } catch (Exception ex) {
                // Swallow the exception and return a null result.
                Logger.getLogger();
            } finally {
                // Runs on every path, including when the file does not exist and fis is still
                // null.
                CommonUtils.closeOrLog(fis, "Error while closing settings cache file.");
            }

            return json;
        }

        /**
         * Stores the settings with their expiry time added; a null settingsJson writes nothing.
         */
        public void writeCachedSettings(long settingsExpiresAt, JSONObject settingsJson) {
            Logger.getLogger();
            if (settingsJson != null) {
                FileWriter writer = null;
                try {
                    // Adds expires_at to the caller's own JSONObject before writing, so the
                    // caller's object changes too and a later read returns the expiry with the
                    // settings.
                    settingsJson.put("expires_at", settingsExpiresAt);

                    // FileWriter replaces any existing file content, so each write overwrites the
                    // previous settings.
                    writer =
                            new FileWriter(
                                    new File(new PathsProvider.ContextDirs(context).filesDir(),
                                            "com.crashlytics.settings.json"));
                    writer.write(settingsJson.toString());
                    // Flushes so the whole JSON text reaches the file before the writer is closed
                    // in finally.
                    writer.flush();
                } catch (Exception e) {
                    // Swallow the exception on failure to cache the result.
                    Logger.getLogger();
                } finally {
                    CommonUtils.closeOrLog(writer, "Failed to close settings writer.");
                }
            }
        }

    }

    /**
     * Memory callback holder that carries a MemoryCache. onLowMemory forwards to onTrimMemory with
     * TRIM_MEMORY_UI_HIDDEN, and onTrimMemory does nothing, so neither callback touches
     * memoryCache.
     */
    public static class CacheTrimmer implements Marker, ComponentCallbacks2 {

        public MemoryCache memoryCache;

        public CacheTrimmer() {
        }

        public CacheTrimmer(MemoryCache memoryCache) {
            this.memoryCache = memoryCache;
        }

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            // Do nothing.
        }

        @Override
        public final void onLowMemory() {
            onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        }

        @Override
        public final void onTrimMemory(int level) {
            // Do nothing.
        }

    }

    /**
     * Mutable pair of public flags; the no-argument constructor leaves both false.
     */
    public static class CacheFlags implements Marker {

        public boolean enabled;

        public boolean persistent;

        public CacheFlags() {
        }

        public CacheFlags(boolean enabled, boolean persistent) {
            this.enabled = enabled;
            this.persistent = persistent;
        }

    }

    /**
     * NetworkMonitor whose lifecycle methods do nothing; DefaultNetworkMonitorFactory returns it
     * when network permission is missing. It also holds static arrays of attribute ids.
     */
    public static final class StyleableIds implements NetworkMonitor {

        /**
         * The package-private constructor limits creation to classes in this package, such as
         * DefaultNetworkMonitorFactory.
         */
        StyleableIds() {
        }

        @Override
        public final void register() {
            // Do nothing.
        }

        @Override
        public final void unregister() {
            // Do nothing.
        }

        @Override
        public final void destroy() {
            // Do nothing.
        }

        // Attribute id arrays.
        public static final int[] backgroundFocusAttrs = {android.R.attr.background, android.R.attr.touchscreenBlocksFocus,
                android.R.attr.keyboardNavigationCluster, R.attr.elevation, 2130968966, 2130969233, 2130969234,
                2130969842};

        public static final int[] attrs7f04028d = {2130969229, 2130969230};

        public static final int[] attrs7f04004e = {2130968654, 2130968664, 2130968666, 2130969072,
                2130969289, 2130969342, 2130970022};

        public static final int[] attrs7f040191 = {com.google.android.exoplayer2.ui.R.attr.backgroundTint,
                R.attr.elevation, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130969061, 2130969358,
                2130969360, 2130969361};

        public static final int[] attrs7f040215 = {com.google.android.exoplayer2.ui.R.attr.backgroundTint, R.attr.elevation,
                2130969109, 2130969112, 2130969114, 2130969115, 2130969118, 2130969130, 2130969131, 2130969132,
                2130969141, 2130969297};

        public static final int[] elevationTintAttrs = {android.R.attr.elevation,
                com.google.android.exoplayer2.ui.R.attr.backgroundTint, 2130968675, 2130968676, 2130968677, 2130968678,
                2130968679, 2130968681, 2130968682, 2130968683, 2130969046, 2130969775, 2130969778};

        public static final int[] minSizeAttrs = {android.R.attr.minWidth,
                android.R.attr.minHeight, 2130968720, 2130968721, 2130968722, 2130968724, 2130968725, 2130968726,
                2130968842, 2130968843, 2130968845, 2130968846, 2130968848};

        public static final int[] textCheckableAttrs = {android.R.attr.textAppearance,
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth,
                android.R.attr.text, android.R.attr.checkable, 2130968744, 2130968745, 2130968748, 2130968749,
                2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759,
                2130968760, 2130968761, 2130968766, 2130968767, 2130968768, 2130968770, 2130968787, 2130968788,
                2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968953, 2130969059, 2130969076,
                2130969081, 2130969730, 2130969775, 2130969778, 2130969790, 2130969934, 2130969943};

        public static final int[] attrs7f0400a7 = {2130968743, 2130968762, 2130968763,
                2130968764, 2130969771, 2130969807, 2130969809};

        public static final int[] attrs7f0400cf = {2130968783, 2130968786};

        public static final int[] attrs7f0400d0 = {2130968784, 2130969281, 2130969772};

        public static final int[] attrs7f0400de = {2130968798, 2130968799, 2130968849, 2130968968, 2130968969,
                2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969293, 2130969752, 2130969754,
                2130969843, 2130969969, 2130969970, 2130969981};

        public static final int[] attrs7f040240 = {2130969152, 2130969153};

        public static final int[] attrs7f0400dd = {2130968797, R.attr.elevation, 2130968975, 2130969059, 2130969790,
                2130969804};

        /**
         * Its first element is the single element of attrs7f040061.
         */
        public static final int[] attrs7f040061And7f040062 = {2130968673, 2130968674};

        public static final int[] enabledTintAttrs = {android.R.attr.enabled,
                com.google.android.exoplayer2.ui.R.attr.backgroundTint, 2130968663, 2130968687, R.attr.elevation,
                2130968953, 2130968982, 2130968983, 2130969059, 2130969073, 2130969291, 2130969417, 2130969730,
                2130969775, 2130969778, 2130969790, 2130970016};

        public static final int[] attrs7f040061 = {2130968673};

        public static final int[] attrs7f040226 = {2130969126, 2130969238};

        /**
         * Holds the same three ids, in the same order, as the last three entries of attrs7f040191.
         */
        public static final int[] attrs7f04030e = {2130969358, 2130969360, 2130969361};

        public static final int[] attrs7f04004f = {2130968655, 2130968656, 2130968657, 2130968658};

        public static final int[] inputTypeAttrs = {android.R.attr.inputType};

        public static final int[] backgroundInsetAttrs = {android.R.attr.background, android.R.attr.insetLeft,
                android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom,
                android.R.attr.checkable, com.google.android.exoplayer2.ui.R.attr.backgroundTint, 2130968663,
                2130968859, R.attr.elevation, 2130969074, 2130969077, 2130969078, 2130969079, 2130969082, 2130969083,
                2130969730, 2130969775, 2130969778, 2130969844, 2130969845};

        public static final int[] attrs7f0400a6 = {2130968742, 2130969771, 2130969809};

        public static final int[] windowFullscreenAttrs = {android.R.attr.windowFullscreen, 2130968886,
                2130968887, 2130968888, 2130968889, 2130969340, 2130969713, 2130970054, 2130970055, 2130970056};

        public static final int[] insetAttrs = {android.R.attr.insetLeft, android.R.attr.insetRight,
                android.R.attr.insetTop, android.R.attr.insetBottom, 2130969110, 2130969119, 2130969120, 2130969127,
                2130969128, 2130969132};

        public static final int[] checkableAttrs = {android.R.attr.checkable, 2130968723, 2130968744, 2130968746,
                2130968747, 2130968748, 2130969730, 2130969775, 2130969778, 2130969838, 2130969844, 2130969845};

        /**
         * Its contents match attrs7f04008eCopy, but the two are separate array objects, so writing
         * into one leaves the other unchanged.
         */
        public static final int[] attrs7f04008e = {2130968718, 2130970018};

        public static final int[] attrs7f04008eCopy = {2130968718, 2130970018};

        public static final int[] attrs7f0404af = {2130969775, 2130969778};

        /**
         * Shares its last two ids with textAppearanceLineHeightAttrs and differs only in the first
         * element.
         */
        public static final int[] letterSpacingAttrs = {android.R.attr.letterSpacing,
                android.R.attr.lineHeight, 2130969236};

        public static final int[] textAppearanceLineHeightAttrs = {android.R.attr.textAppearance, android.R.attr.lineHeight,
                2130969236};

        public static final int[] attrs7f0400d1 = {2130968785, 2130969137};

        public static final int[] attrs7f0402c1 = {2130969281};

        public static final int[] attrs7f040068 = {2130968680};

        public static final int[] attrs7f040116 = {2130968854, 2130968855, 2130968856, 2130968857, 2130968858,
                2130968860, 2130968861, 2130968862, 2130968863, 2130968864};

        public static final int[] maxWidthAttrs = {android.R.attr.maxWidth, 2130968613, 2130968635, 2130968659,
                com.google.android.exoplayer2.ui.R.attr.backgroundTint, 2130968663, R.attr.elevation, 2130969287};

        public static final int[] iconLayoutTextAttrs = {android.R.attr.icon,
                android.R.attr.layout, android.R.attr.text};

        public static final int[] attrs7f04050e = {2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875,
                2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883,
                2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891,
                2130969892, 2130969894, 2130969895, 2130969896};

        public static final int[] textStyleAttrs = {android.R.attr.textSize,
                android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor,
                android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor,
                android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius,
                android.R.attr.fontFamily, android.R.attr.textFontWeight, 2130969023, R.attr.fontVariationSettings,
                2130969903, 2130969938};

        public static final int[] attrs7f040550 = {2130969936};

        public static final int[] enabledHintAttrs = {android.R.attr.enabled,
                android.R.attr.textColorHint, android.R.attr.hint, 2130968693, 2130968694, 2130968695, 2130968696,
                2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968865,
                2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968945, 2130968946, 2130968947,
                2130968948, 2130968949, 2130968950, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961,
                2130968962, 2130968963, 2130968967, 2130969054, 2130969055, 2130969056, 2130969057, 2130969065,
                2130969067, 2130969068, 2130969069, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
                2130969382, 2130969383, 2130969384, 2130969413, 2130969414, 2130969415, 2130969775, 2130969778,
                2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969854, 2130969855, 2130969856};

        /**
         * Last array in the class; like the others it is public static final, so the reference is
         * fixed while its elements stay writable.
         */
        public static final int[] textAppearanceAttrs = {android.R.attr.textAppearance, 2130968951, 2130968952};
    }
}
