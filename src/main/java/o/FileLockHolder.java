/*
 * Opens a file under the app's files directory for read-write and takes an exclusive lock on its
 * channel, returning both together. If opening or locking fails, anything already acquired is
 * released and null is returned.
 */
package o;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

final class FileLockHolder
{
    final FileChannel channel;
    final FileLock lock;
    
    private FileLockHolder(final FileChannel channel, final FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }
    
    static FileLockHolder open(final Context context, final String child) {
        FileChannel channel = null;
        FileLock fileLock = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), child), "rw").getChannel();
            try {
                // lock() blocks until the whole-file exclusive lock is granted; an overlapping
                // lock already held in this process throws OverlappingFileLockException instead.
                fileLock = channel.lock();
                return new FileLockHolder(channel, fileLock);
            }
            catch (final Error error) {}
        }
        catch (final IOException ex) {}
        catch (final OverlappingFileLockException ex2) {}
        catch (final Error error2) {}
        if (fileLock != null) {
            try {
                fileLock.release();
            }
            catch (final IOException cause) {}
        }
        // Closing here keeps a channel whose lock failed from leaking its descriptor.
        if (channel != null) {
            try {
                channel.close();
            }
            catch (final IOException cause2) {}
        }
        // A null result means the caller holds no lock and has nothing to release.
        return null;
    }
}
