/*
 * Loads the whole image into memory, finds its container type from the leading bytes, and asks the
 * platform ExifInterface for each known tag, turning every value it returns into a typed attribute
 * in the map of that tag's IFD. Callers read or change those maps, then call writeJpegExif or
 * writeWebpExif. These copy the image's container, and writeExifData puts a freshly built TIFF
 * block in place of any old EXIF data. That block is built only from attributes, byteOrder,
 * hasThumbnail and thumbnailBytes, so every change must be made before writing. Pointer, thumbnail
 * offset and thumbnail length tags are left out when reading and recomputed while writing.
 */
package o

import android.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * The EXIF metadata of a JPEG, PNG or WebP image, kept as one attribute map per IFD (primary,
 * Exif, GPS, interoperability, thumbnail) so that callers can change attributes and write the
 * image back with the new metadata. Values are read through the platform's ExifInterface; the
 * writers build the EXIF block (a TIFF structure) themselves.
 */
class ExifReader private constructor(bytes: ByteArray, @JvmField val filename: String?) {

    /**
     * The file's bytes are read whole before any parsing, so a missing or unreadable file fails
     * here with the exception from readBytes.
     */
    constructor(filename: String) : this(File(filename).readBytes(), filename)

    /**
     * Reads the stream to its end, so the caller's stream is used up; filename stays null.
     */
    constructor(inputStream: InputStream) : this(inputStream.readBytes(), null)

    /** Not set by these constructors: images are read from a file name or a stream. */
    @JvmField var fileDescriptor: FileDescriptor? = null

    /** One attribute map per IFD, in the order of [exifTags]. */
    @JvmField val attributes: Array<HashMap<String, ExifAttribute>> = Array(exifTags.size) { HashMap() }

    /** The byte order the EXIF block is written in. */
    @JvmField var byteOrder: ByteOrder = ByteOrder.BIG_ENDIAN

    /** IMAGE_TYPE_JPEG (4), IMAGE_TYPE_PNG (13), IMAGE_TYPE_WEBP (14) or IMAGE_TYPE_UNKNOWN (0). */
    @JvmField val imageType: Int = imageTypeOf(bytes)

    /** Whether the image is of a type whose metadata can be written back. */
    @JvmField val isSupportedFormat: Boolean = imageType == IMAGE_TYPE_JPEG || imageType == IMAGE_TYPE_PNG || imageType == IMAGE_TYPE_WEBP

    /** For a PNG with an eXIf chunk: the offset of that chunk's data from the start of the file; 0 otherwise. */
    @JvmField val offsetToExifData: Int = if (imageType == IMAGE_TYPE_PNG) pngExifDataOffset(bytes) else 0

    /**
     * Taken from the platform reader; tiffBlock writes thumbnailBytes only while this is true, so
     * a caller adding a thumbnail to an image that had none must also set this.
     */
    @JvmField var hasThumbnail: Boolean = false

    /** 6 for a JPEG-compressed thumbnail, 1 for an uncompressed one, 0 without a thumbnail. */
    @JvmField var thumbnailCompression: Int = 0

    /** The thumbnail written with the attributes; set by the caller before writing. */
    @JvmField var thumbnailBytes: ByteArray? = null

    /**
     * An IOException from the platform reader leaves this null; the attribute maps then stay empty
     * and hasThumbnail stays false, instead of the constructor failing.
     */
    private val platformExif: ExifInterface? = try {
        ExifInterface(ByteArrayInputStream(bytes))
    } catch (e: IOException) {
        null
    }

    init {
        platformExif?.let { exif ->
            for (ifdType in exifTags.indices) {
                // IFD1 is not filled from the source; when a thumbnail is written, tiffBlock gives
                // it its compression, offset and length.
                if (ifdType == IFD_TYPE_THUMBNAIL) continue
                for (tag in exifTags[ifdType]) {
                    // Pointer, offset and length tags point into the source's layout, which the
                    // written block does not keep, so tiffBlock recomputes them.
                    if (tag.name in pointerTags) continue
                    // getAttribute returns each value as text; a tag the image lacks is skipped,
                    // and a value that fails to parse in its tag's format is dropped by
                    // attributeFromString.
                    val value = exif.getAttribute(tag.name) ?: continue
                    attributeFromString(tag, value)?.let { attributes[ifdType][tag.name] = it }
                }
            }
            hasThumbnail = exif.hasThumbnail()
            if (hasThumbnail) {
                thumbnailCompression = if (exif.isThumbnailCompressed) 6 else 1
            }
        }
    }

    /** The thumbnail's bytes as stored in the image, or null without one. */
    fun loadThumbnailBytes(): ByteArray? = if (hasThumbnail) platformExif?.thumbnailBytes else null

    /** The integer value of an attribute, or defaultValue when it is missing or not a number. */
    fun getAttributeInt(tag: String, defaultValue: Int): Int {
        // The first IFD holding the tag decides, and its value is read in byteOrder: an
        // Orientation stored as unsigned short 6 gives 6, while a value there that is not an
        // integer gives defaultValue at once.
        for (map in attributes) {
            val attribute = map[tag] ?: continue
            return attribute.intValue(byteOrder) ?: defaultValue
        }
        return defaultValue
    }

    /** Copies a JPEG from input to output with this EXIF block in place of any EXIF block it had. */
    @Throws(IOException::class)
    fun writeJpegExif(input: InputStream, output: OutputStream) {
        val data = DataInputStream(input)
        val out = ByteOrderedDataOutputStream(output, ByteOrder.BIG_ENDIAN)
        // A JPEG must open with the SOI marker; the new APP1 segment goes straight after it, ahead
        // of every segment copied from the source.
        if (data.readUnsignedByte() != 0xFF || data.readUnsignedByte() != MARKER_SOI) {
            throw IOException("Not a JPEG image")
        }
        out.writeByte(0xFF)
        out.writeByte(MARKER_SOI)
        // writeExifData picks the container form from imageType, so this writer relies on the
        // reader having been built from a JPEG.
        writeExifData(out)
        while (true) {
            var marker = data.readUnsignedByte()
            if (marker != 0xFF) throw IOException("Invalid JPEG marker: $marker")
            // Fill bytes: any number of 0xFF may come before the marker code.
            do {
                marker = data.readUnsignedByte()
            } while (marker == 0xFF)
            // SOS is followed by entropy-coded data with no length field, and EOI ends the image,
            // so from either marker on the rest of the input is copied unparsed.
            if (marker == MARKER_SOS || marker == MARKER_EOI) {
                out.writeByte(0xFF)
                out.writeByte(marker)
                copy(data, out)
                out.flush()
                return
            }
            // A segment's length counts its own two bytes but not the marker: a length of 16 means
            // 14 bytes of data follow.
            val length = data.readUnsignedShort()
            val segment = ByteArray(length - 2)
            data.readFully(segment)
            // Any old EXIF APP1 segment is dropped, so the output holds only the one written
            // above; other APP1 segments are kept.
            if (marker == MARKER_APP1 && startsWith(segment, EXIF_IDENTIFIER)) continue
            out.writeByte(0xFF)
            out.writeByte(marker)
            out.writeUnsignedShort(length)
            out.write(segment)
        }
    }

    /** Copies a WebP from input to output with this EXIF block as its EXIF chunk. */
    @Throws(IOException::class)
    fun writeWebpExif(input: InputStream, output: OutputStream) {
        val data = DataInputStream(input)
        val header = ByteArray(12)
        data.readFully(header)
        // The RIFF header is 12 bytes: the tag RIFF, a little-endian size, then the form type
        // WEBP.
        if (!startsWith(header, RIFF) || !header.copyOfRange(8, 12).contentEquals(WEBP)) {
            throw IOException("Not a WebP image")
        }
        val riffSize = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        // The RIFF size counts the WEBP form type, which has already been read, so 4 less remains:
        // a size of 1000 leaves 996 bytes of chunks. Short input ends in the EOFException of
        // readFully.
        val body = ByteArray(riffSize - 4)
        data.readFully(body)

        val chunks = ArrayList<Pair<String, ByteArray>>()
        var position = 0
        // Each chunk is an 8-byte header (type, little-endian size) and its data padded to an even
        // length, so after a chunk of size 7 the next begins 16 bytes on. Data running past the
        // body is cut short rather than failing.
        while (position + 8 <= body.size) {
            val type = String(body, position, 4, ASCII)
            val size = ByteBuffer.wrap(body, position + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
            val start = position + 8
            chunks.add(type to body.copyOfRange(start, minOf(start + size, body.size)))
            position = start + size + (size and 1)
        }
        // Old EXIF chunks are removed, so only the one written below remains.
        chunks.removeAll { it.first == "EXIF" }

        // The EXIF chunk is only allowed in the extended format: VP8X must come first with its EXIF flag.
        val vp8x = chunks.indexOfFirst { it.first == "VP8X" }
        if (vp8x >= 0) {
            // The flag is set in the chunk's own array, which is the one written out below.
            chunks[vp8x].second[0] = (chunks[vp8x].second[0].toInt() or VP8X_FLAG_EXIF).toByte()
        } else {
            // A simple WebP gets a new VP8X chunk, placed first as the extended format needs.
            chunks.add(0, "VP8X" to vp8xFor(chunks))
        }

        val exifChunk = ByteArrayOutputStream()
        writeExifData(ByteOrderedDataOutputStream(exifChunk, ByteOrder.LITTLE_ENDIAN))
        // The EXIF chunk is written just before an XMP chunk when there is one, otherwise after
        // the last chunk, which keeps EXIF ahead of XMP.
        val xmp = chunks.indexOfFirst { it.first == "XMP " }
        val riff = ByteArrayOutputStream()
        for ((index, chunk) in chunks.withIndex()) {
            if (index == xmp) riff.write(exifChunk.toByteArray())
            writeRiffChunk(riff, chunk.first, chunk.second)
        }
        if (xmp < 0) riff.write(exifChunk.toByteArray())

        val out = ByteOrderedDataOutputStream(output, ByteOrder.LITTLE_ENDIAN)
        out.write(RIFF)
        // The size written counts the WEBP form type plus every chunk, hence the 4.
        out.writeInt(riff.size() + 4)
        out.write(WEBP)
        out.write(riff.toByteArray())
        out.flush()
    }

    /**
     * Writes the EXIF block in the container's form: a JPEG APP1 segment, a PNG eXIf chunk
     * without its CRC (length first, so that the CRC covers the bytes after it), or a WebP EXIF
     * chunk.
     */
    @Throws(IOException::class)
    fun writeExifData(out: ByteOrderedDataOutputStream) {
        val tiff = tiffBlock()
        when (imageType) {
            IMAGE_TYPE_JPEG -> {
                // JPEG segment lengths and PNG chunk lengths are big-endian, whatever order the
                // TIFF block uses; setting the stream's order also governs later writes through
                // the same stream.
                out.byteOrder = ByteOrder.BIG_ENDIAN
                out.writeByte(0xFF)
                out.writeByte(MARKER_APP1)
                // The length counts itself, the identifier and the TIFF block: a 100-byte block
                // gives 108. The field is 16 bits wide, so the block must stay within 65527 bytes.
                out.writeUnsignedShort(2 + EXIF_IDENTIFIER.size + tiff.size)
                out.write(EXIF_IDENTIFIER)
                out.write(tiff)
            }
            IMAGE_TYPE_PNG -> {
                out.byteOrder = ByteOrder.BIG_ENDIAN
                out.writeInt(tiff.size)
                out.write(PNG_EXIF_CHUNK_TYPE)
                out.write(tiff)
            }
            IMAGE_TYPE_WEBP -> {
                val chunk = ByteArrayOutputStream()
                // writeRiffChunk writes the size little-endian and pads an odd block with one
                // byte.
                writeRiffChunk(chunk, "EXIF", tiff)
                out.write(chunk.toByteArray())
            }
            else -> throw IOException("No EXIF container for image type $imageType")
        }
    }

    /** The TIFF structure: header, IFD0 with its Exif/GPS/interoperability IFDs, then IFD1 and the thumbnail. */
    private fun tiffBlock(): ByteArray {
        // Works on copies, so the placeholders and pointers added below never reach attributes.
        val ifds = Array(exifTags.size) { LinkedHashMap(attributes[it]) }
        // The thumbnail is written only while hasThumbnail is also true.
        val thumbnail = thumbnailBytes?.takeIf { hasThumbnail }
        // Pointer values are placeholders here; their offsets are set once the sizes are known.
        val placeholder = ExifAttribute.fromUnsignedLongs(longArrayOf(0), byteOrder)
        // The interoperability pointer is added before the Exif IFD is tested, so an Exif IFD
        // holding nothing else still counts as non-empty and gets its pointer in IFD0. Each
        // placeholder is a 4-byte unsigned long, the size of the final pointer, so the sizes
        // computed below stay right after the swap.
        if (ifds[IFD_TYPE_INTEROPERABILITY].isNotEmpty()) ifds[IFD_TYPE_EXIF][TAG_INTEROPERABILITY_POINTER] = placeholder
        if (ifds[IFD_TYPE_EXIF].isNotEmpty()) ifds[IFD_TYPE_PRIMARY][TAG_EXIF_POINTER] = placeholder
        if (ifds[IFD_TYPE_GPS].isNotEmpty()) ifds[IFD_TYPE_PRIMARY][TAG_GPS_POINTER] = placeholder
        if (thumbnail != null) {
            ifds[IFD_TYPE_THUMBNAIL]["Compression"] = ExifAttribute.fromUnsignedShorts(intArrayOf(6), byteOrder)
            ifds[IFD_TYPE_THUMBNAIL][TAG_THUMBNAIL_OFFSET] = placeholder
            ifds[IFD_TYPE_THUMBNAIL][TAG_THUMBNAIL_LENGTH] = ExifAttribute.fromUnsignedLongs(longArrayOf(thumbnail.size.toLong()), byteOrder)
        } else {
            // Without a thumbnail IFD1 is emptied, so it is neither written nor linked from IFD0.
            ifds[IFD_TYPE_THUMBNAIL].clear()
        }

        // Offsets from the start of the TIFF header: the 8-byte header, then each non-empty IFD
        // (count, 12-byte entries, next-IFD offset, values longer than 4 bytes) in order.
        val offsets = IntArray(ifds.size)
        // For example, an IFD0 of three entries, one of them an 8-byte rational, takes 2 + 36 + 4
        // + 8 = 50 bytes, so it sits at 8 and the next non-empty IFD at 58. Empty IFDs take no
        // space and keep offset 0.
        var position = 8
        for (ifdType in ifds.indices) {
            if (ifds[ifdType].isEmpty()) continue
            offsets[ifdType] = position
            position += ifdSize(ifds[ifdType])
        }
        // The thumbnail follows the last IFD.
        val thumbnailOffset = position
        fun pointer(offset: Int) = ExifAttribute.fromUnsignedLongs(longArrayOf(offset.toLong()), byteOrder)
        // Each pointer tag present, whether placed above or put there by a caller, gets the offset
        // just computed.
        if (TAG_EXIF_POINTER in ifds[IFD_TYPE_PRIMARY]) ifds[IFD_TYPE_PRIMARY][TAG_EXIF_POINTER] = pointer(offsets[IFD_TYPE_EXIF])
        if (TAG_GPS_POINTER in ifds[IFD_TYPE_PRIMARY]) ifds[IFD_TYPE_PRIMARY][TAG_GPS_POINTER] = pointer(offsets[IFD_TYPE_GPS])
        if (TAG_INTEROPERABILITY_POINTER in ifds[IFD_TYPE_EXIF]) ifds[IFD_TYPE_EXIF][TAG_INTEROPERABILITY_POINTER] = pointer(offsets[IFD_TYPE_INTEROPERABILITY])
        if (thumbnail != null) ifds[IFD_TYPE_THUMBNAIL][TAG_THUMBNAIL_OFFSET] = pointer(thumbnailOffset)

        val bytes = ByteArrayOutputStream()
        val out = ByteOrderedDataOutputStream(bytes, byteOrder)
        // The TIFF header: the byte-order mark, the magic number 42, and offset 8 for IFD0, which
        // starts right after the header.
        out.write(if (byteOrder == ByteOrder.BIG_ENDIAN) BYTE_ALIGN_MM else BYTE_ALIGN_II)
        out.writeUnsignedShort(42)
        out.writeInt(8)
        for (ifdType in ifds.indices) {
            val ifd = ifds[ifdType]
            if (ifd.isEmpty()) continue
            // Entries go out in ascending tag order, as TIFF readers expect. tagNumber throws for
            // a name the IFD has no tag for, so an attribute put in the wrong IFD's map fails the
            // whole write.
            val entries = ifd.entries.sortedBy { tagNumber(ifdType, it.key) }
            out.writeUnsignedShort(entries.size)
            // Values longer than 4 bytes go right after this IFD's next-IFD offset: for an IFD at
            // 8 with 3 entries, from 8 + 2 + 36 + 4 = 50.
            var dataOffset = offsets[ifdType] + 2 + entries.size * 12 + 4
            for ((name, attribute) in entries) {
                out.writeUnsignedShort(tagNumber(ifdType, name))
                out.writeUnsignedShort(attribute.format)
                out.writeInt(attribute.numberOfComponents)
                // Values of up to 4 bytes sit in the entry itself, padded with zeros to fill the
                // 4-byte field.
                if (attribute.bytes.size > 4) {
                    out.writeInt(dataOffset)
                    dataOffset += attribute.bytes.size
                } else {
                    out.write(attribute.bytes)
                    repeat(4 - attribute.bytes.size) { out.writeByte(0) }
                }
            }
            // Only IFD0 links to a next IFD: the thumbnail's IFD1.
            out.writeInt(if (ifdType == IFD_TYPE_PRIMARY && thumbnail != null) offsets[IFD_TYPE_THUMBNAIL] else 0)
            // Long values are written in the same sorted order in which their offsets were handed
            // out above, so each lands where its entry points.
            for ((_, attribute) in entries) {
                if (attribute.bytes.size > 4) out.write(attribute.bytes)
            }
        }
        // The thumbnail ends the block, at thumbnailOffset.
        thumbnail?.let { out.write(it) }
        out.flush()
        return bytes.toByteArray()
    }

    /**
     * Matches the layout tiffBlock writes: the count, 12 bytes per entry, the next-IFD offset,
     * then each value longer than 4 bytes.
     */
    private fun ifdSize(ifd: Map<String, ExifAttribute>): Int =
        2 + ifd.size * 12 + 4 + ifd.values.sumOf { if (it.bytes.size > 4) it.bytes.size else 0 }

    /**
     * Lookup is per IFD because tag numbers repeat across IFDs: 0x0100 is ImageWidth in IFD0 and
     * ThumbnailImageWidth in IFD1.
     */
    private fun tagNumber(ifdType: Int, name: String): Int = tagMapsForWriting[ifdType][name]?.number
        ?: throw IllegalArgumentException("Tag $name is not written in IFD $ifdType")

    /** A tag of an IFD: its number, name and the TIFF data formats its value takes (-1 for none). */
    class ExifTag(@JvmField val number: Int, @JvmField val name: String, @JvmField val primaryFormat: Int, @JvmField val secondaryFormat: Int = -1)

    /** A rational number, written "numerator/denominator". */
    class Rational(@JvmField val numerator: Long, @JvmField val denominator: Long) {
        /** The value with four decimals, e.g. 0.5 gives 5000/10000. */
        constructor(value: Double) : this((value * 10000).toLong(), 10000)

        override fun toString(): String = "$numerator/$denominator"
    }

    /** One attribute value as stored in the IFD: its TIFF data format, component count and bytes. */
    class ExifAttribute(@JvmField val format: Int, @JvmField val numberOfComponents: Int, @JvmField val bytes: ByteArray) {

        /** The first component as an integer, or null for a value that is not an integer. */
        fun intValue(order: ByteOrder): Int? {
            if (bytes.isEmpty()) return null
            val buffer = ByteBuffer.wrap(bytes).order(order)
            return when (format) {
                // Unsigned formats are masked, so a byte 0xC8 gives 200, not -56; a string is read
                // as decimal text, with its NUL and spaces trimmed.
                FORMAT_BYTE, FORMAT_UNDEFINED -> bytes[0].toInt() and 0xFF
                FORMAT_SBYTE -> bytes[0].toInt()
                FORMAT_USHORT -> buffer.short.toInt() and 0xFFFF
                FORMAT_SSHORT -> buffer.short.toInt()
                // Both long formats give the 32-bit value as an Int, so an unsigned long above
                // Int.MAX_VALUE comes out negative.
                FORMAT_ULONG, FORMAT_SLONG -> buffer.int
                FORMAT_STRING -> String(bytes, ASCII).trimEnd('\u0000').trim().toIntOrNull()
                else -> null
            }
        }

        companion object {
            /** An ASCII value with its terminating NUL. */
            @JvmStatic
            fun fromString(value: String): ExifAttribute {
                // The component count includes the NUL: "ab" gives 3 bytes and a count of 3.
                val bytes = (value + '\u0000').toByteArray(ASCII)
                return ExifAttribute(FORMAT_STRING, bytes.size, bytes)
            }

            @JvmStatic
            fun fromUnsignedShorts(values: IntArray, order: ByteOrder): ExifAttribute {
                val buffer = ByteBuffer.allocate(values.size * 2).order(order)
                // Each value keeps only its low 16 bits.
                values.forEach { buffer.putShort(it.toShort()) }
                return ExifAttribute(FORMAT_USHORT, values.size, buffer.array())
            }

            @JvmStatic
            fun fromUnsignedLongs(values: LongArray, order: ByteOrder): ExifAttribute {
                val buffer = ByteBuffer.allocate(values.size * 4).order(order)
                // Each value is cut to its low 32 bits, which still writes any value up to
                // 4294967295 correctly as unsigned.
                values.forEach { buffer.putInt(it.toInt()) }
                return ExifAttribute(FORMAT_ULONG, values.size, buffer.array())
            }

            @JvmStatic
            fun fromSignedLongs(values: IntArray, order: ByteOrder): ExifAttribute {
                val buffer = ByteBuffer.allocate(values.size * 4).order(order)
                values.forEach { buffer.putInt(it) }
                return ExifAttribute(FORMAT_SLONG, values.size, buffer.array())
            }

            @JvmStatic
            fun fromUnsignedRationals(values: Array<Rational>, order: ByteOrder): ExifAttribute =
                ExifAttribute(FORMAT_URATIONAL, values.size, rationalBytes(values, order))

            @JvmStatic
            fun fromSignedRationals(values: Array<Rational>, order: ByteOrder): ExifAttribute =
                ExifAttribute(FORMAT_SRATIONAL, values.size, rationalBytes(values, order))

            @JvmStatic
            fun fromDoubles(values: DoubleArray, order: ByteOrder): ExifAttribute {
                val buffer = ByteBuffer.allocate(values.size * 8).order(order)
                values.forEach { buffer.putDouble(it) }
                return ExifAttribute(FORMAT_DOUBLE, values.size, buffer.array())
            }

            /**
             * Eight bytes per rational: the numerator, then the denominator, each cut to 32 bits
             * and written in the given order.
             */
            private fun rationalBytes(values: Array<Rational>, order: ByteOrder): ByteArray {
                val buffer = ByteBuffer.allocate(values.size * 8).order(order)
                values.forEach {
                    buffer.putInt(it.numerator.toInt())
                    buffer.putInt(it.denominator.toInt())
                }
                return buffer.array()
            }
        }
    }

    /** An output stream that writes multi-byte numbers in the given byte order. */
    class ByteOrderedDataOutputStream(@JvmField val outputStream: OutputStream, @JvmField var byteOrder: ByteOrder) : FilterOutputStream(outputStream) {
        /**
         * Array writes go straight to the wrapped stream rather than through FilterOutputStream's
         * byte-by-byte default.
         */
        override fun write(b: ByteArray) = outputStream.write(b)

        override fun write(b: ByteArray, off: Int, len: Int) = outputStream.write(b, off, len)

        /**
         * Only the low 8 bits of value are written.
         */
        fun writeByte(value: Int) = outputStream.write(value)

        /**
         * Writes the low 16 bits in the current byteOrder, so 42 becomes 00 2A big-endian or 2A 00
         * little-endian.
         */
        fun writeUnsignedShort(value: Int) {
            val buffer = ByteBuffer.allocate(2).order(byteOrder)
            buffer.putShort(value.toShort())
            outputStream.write(buffer.array())
        }

        fun writeInt(value: Int) {
            val buffer = ByteBuffer.allocate(4).order(byteOrder)
            buffer.putInt(value)
            outputStream.write(buffer.array())
        }
    }

    companion object {
        const val IMAGE_TYPE_UNKNOWN = 0
        const val IMAGE_TYPE_JPEG = 4
        const val IMAGE_TYPE_PNG = 13
        const val IMAGE_TYPE_WEBP = 14

        /**
         * These index exifTags, tagMapsForWriting and attributes, and give the order in which
         * tiffBlock lays out the IFDs.
         */
        const val IFD_TYPE_PRIMARY = 0
        const val IFD_TYPE_EXIF = 1
        const val IFD_TYPE_GPS = 2
        const val IFD_TYPE_INTEROPERABILITY = 3
        const val IFD_TYPE_THUMBNAIL = 4

        /**
         * TIFF field type codes, written as each entry's format: 1 byte per component for byte,
         * string and undefined, 2 for shorts, 4 for longs, and 8 for rationals and doubles.
         */
        const val FORMAT_BYTE = 1
        const val FORMAT_STRING = 2
        const val FORMAT_USHORT = 3
        const val FORMAT_ULONG = 4
        const val FORMAT_URATIONAL = 5
        const val FORMAT_SBYTE = 6
        const val FORMAT_UNDEFINED = 7
        const val FORMAT_SSHORT = 8
        const val FORMAT_SLONG = 9
        const val FORMAT_SRATIONAL = 10
        const val FORMAT_DOUBLE = 12

        /**
         * Marker codes follow a 0xFF byte in the JPEG stream; VP8X_FLAG_EXIF is the bit in a VP8X
         * chunk's first byte that announces an EXIF chunk.
         */
        private const val MARKER_SOI = 0xD8
        private const val MARKER_SOS = 0xDA
        private const val MARKER_EOI = 0xD9
        private const val MARKER_APP1 = 0xE1
        private const val VP8X_FLAG_EXIF = 0x08

        private const val TAG_EXIF_POINTER = "ExifIFDPointer"
        private const val TAG_GPS_POINTER = "GPSInfoIFDPointer"
        private const val TAG_INTEROPERABILITY_POINTER = "InteroperabilityIFDPointer"
        private const val TAG_THUMBNAIL_OFFSET = "JPEGInterchangeFormat"
        private const val TAG_THUMBNAIL_LENGTH = "JPEGInterchangeFormatLength"
        /**
         * Tags skipped when reading, because their values are offsets and lengths in the source
         * layout.
         */
        private val pointerTags = setOf(TAG_EXIF_POINTER, TAG_GPS_POINTER, TAG_INTEROPERABILITY_POINTER, TAG_THUMBNAIL_OFFSET, TAG_THUMBNAIL_LENGTH)

        @JvmField val ASCII: Charset = Charsets.US_ASCII
        @JvmField val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        private val PNG_EXIF_CHUNK_TYPE = "eXIf".toByteArray(Charsets.US_ASCII)
        /**
         * Opens the data of the APP1 segment holding EXIF; writeJpegExif uses it both to write its
         * own segment and to spot old ones.
         */
        private val EXIF_IDENTIFIER = byteArrayOf(0x45, 0x78, 0x69, 0x66, 0, 0)
        private val RIFF = "RIFF".toByteArray(Charsets.US_ASCII)
        private val WEBP = "WEBP".toByteArray(Charsets.US_ASCII)
        /**
         * TIFF byte-order marks for little-endian (II) and big-endian (MM) data.
         */
        private val BYTE_ALIGN_II = byteArrayOf(0x49, 0x49)
        private val BYTE_ALIGN_MM = byteArrayOf(0x4D, 0x4D)

        /** Tags whose decimal values are written as rationals. */
        @JvmField val tagSetForCompatibility: Set<String> = setOf("FNumber", "DigitalZoomRatio", "ExposureTime", "SubjectDistance", "GPSTimeStamp")

        /** A GPS time stamp written as hours:minutes:seconds. */
        @JvmField val gpsTimestampPattern: Pattern = Pattern.compile("^(\\d+):(\\d+):(\\d+)$")

        /**
         * Each ExifTag gives the number written, the name ExifInterface knows the tag by, and the
         * format its value is parsed into. The pointer tags are listed so that tagNumber can
         * number them when tiffBlock adds them.
         */
        private val primaryTags = arrayOf(
            ExifTag(0x0100, "ImageWidth", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0x0101, "ImageLength", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0x010E, "ImageDescription", FORMAT_STRING),
            ExifTag(0x010F, "Make", FORMAT_STRING),
            ExifTag(0x0110, "Model", FORMAT_STRING),
            ExifTag(0x0112, "Orientation", FORMAT_USHORT),
            ExifTag(0x011A, "XResolution", FORMAT_URATIONAL),
            ExifTag(0x011B, "YResolution", FORMAT_URATIONAL),
            ExifTag(0x0128, "ResolutionUnit", FORMAT_USHORT),
            ExifTag(0x0131, "Software", FORMAT_STRING),
            ExifTag(0x0132, "DateTime", FORMAT_STRING),
            ExifTag(0x013B, "Artist", FORMAT_STRING),
            ExifTag(0x8298, "Copyright", FORMAT_STRING),
            ExifTag(0x8769, TAG_EXIF_POINTER, FORMAT_ULONG),
            ExifTag(0x8825, TAG_GPS_POINTER, FORMAT_ULONG))

        /**
         * The interoperability pointer here is added by tiffBlock only when the interoperability
         * IFD has entries.
         */
        private val exifIfdTags = arrayOf(
            ExifTag(0x829A, "ExposureTime", FORMAT_URATIONAL),
            ExifTag(0x829D, "FNumber", FORMAT_URATIONAL),
            ExifTag(0x8822, "ExposureProgram", FORMAT_USHORT),
            ExifTag(0x8827, "PhotographicSensitivity", FORMAT_USHORT),
            ExifTag(0x9000, "ExifVersion", FORMAT_UNDEFINED),
            ExifTag(0x9003, "DateTimeOriginal", FORMAT_STRING),
            ExifTag(0x9004, "DateTimeDigitized", FORMAT_STRING),
            ExifTag(0x9201, "ShutterSpeedValue", FORMAT_SRATIONAL),
            ExifTag(0x9202, "ApertureValue", FORMAT_URATIONAL),
            ExifTag(0x9204, "ExposureBiasValue", FORMAT_SRATIONAL),
            ExifTag(0x9206, "SubjectDistance", FORMAT_URATIONAL),
            ExifTag(0x9207, "MeteringMode", FORMAT_USHORT),
            ExifTag(0x9209, "Flash", FORMAT_USHORT),
            ExifTag(0x920A, "FocalLength", FORMAT_URATIONAL),
            ExifTag(0x9290, "SubSecTime", FORMAT_STRING),
            ExifTag(0x9291, "SubSecTimeOriginal", FORMAT_STRING),
            ExifTag(0x9292, "SubSecTimeDigitized", FORMAT_STRING),
            ExifTag(0xA001, "ColorSpace", FORMAT_USHORT),
            ExifTag(0xA002, "PixelXDimension", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0xA003, "PixelYDimension", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0xA005, TAG_INTEROPERABILITY_POINTER, FORMAT_ULONG),
            ExifTag(0xA402, "ExposureMode", FORMAT_USHORT),
            ExifTag(0xA403, "WhiteBalance", FORMAT_USHORT),
            ExifTag(0xA404, "DigitalZoomRatio", FORMAT_URATIONAL),
            ExifTag(0xA405, "FocalLengthIn35mmFilm", FORMAT_USHORT),
            ExifTag(0xA406, "SceneCaptureType", FORMAT_USHORT))

        /**
         * Latitude, longitude and time stamp take lists of rationals, parsed from comma-separated
         * or h:m:s text by attributeFromString.
         */
        private val gpsTags = arrayOf(
            ExifTag(0x0000, "GPSVersionID", FORMAT_BYTE),
            ExifTag(0x0001, "GPSLatitudeRef", FORMAT_STRING),
            ExifTag(0x0002, "GPSLatitude", FORMAT_URATIONAL),
            ExifTag(0x0003, "GPSLongitudeRef", FORMAT_STRING),
            ExifTag(0x0004, "GPSLongitude", FORMAT_URATIONAL),
            ExifTag(0x0005, "GPSAltitudeRef", FORMAT_BYTE),
            ExifTag(0x0006, "GPSAltitude", FORMAT_URATIONAL),
            ExifTag(0x0007, "GPSTimeStamp", FORMAT_URATIONAL),
            ExifTag(0x001B, "GPSProcessingMethod", FORMAT_UNDEFINED),
            ExifTag(0x001D, "GPSDateStamp", FORMAT_STRING))

        private val interoperabilityTags = arrayOf(
            ExifTag(0x0001, "InteroperabilityIndex", FORMAT_STRING))

        /**
         * These carry names of their own, although their numbers repeat IFD0's.
         */
        private val thumbnailTags = arrayOf(
            ExifTag(0x0100, "ThumbnailImageWidth", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0x0101, "ThumbnailImageLength", FORMAT_USHORT, FORMAT_ULONG),
            ExifTag(0x0103, "Compression", FORMAT_USHORT),
            ExifTag(0x0112, "ThumbnailOrientation", FORMAT_USHORT),
            ExifTag(0x0201, TAG_THUMBNAIL_OFFSET, FORMAT_ULONG),
            ExifTag(0x0202, TAG_THUMBNAIL_LENGTH, FORMAT_ULONG))

        /** The tags of each IFD: primary, Exif, GPS, interoperability, thumbnail. */
        @JvmField val exifTags: Array<Array<ExifTag>> = arrayOf(primaryTags, exifIfdTags, gpsTags, interoperabilityTags, thumbnailTags)

        /** The tags of each IFD by name. */
        @JvmField val tagMapsForWriting: Array<HashMap<String, ExifTag>> =
            Array(exifTags.size) { ifd -> HashMap(exifTags[ifd].associateBy { it.name }) }

        /**
         * The data formats a string value fits, best first, -1 for none: "1,2" takes the formats
         * all its parts fit, "3/4" is a rational (signed only when negative), a whole number an
         * unsigned short, long or a signed long, a decimal a double, anything else a string.
         */
        @JvmStatic
        fun guessDataFormat(entryValue: String): Pair<Int, Int> {
            // A list takes the formats of its first part that every part also fits, best first:
            // "1,70000" gives (ULONG, -1), as USHORT fails for 70000. A single part that is a
            // string makes the whole list a string, and so does an empty part, as in "1,".
            if (entryValue.contains(",")) {
                val guesses = entryValue.split(",").map { guessDataFormat(it) }
                if (guesses.any { it.first == FORMAT_STRING }) return Pair(FORMAT_STRING, -1)
                val first = guesses[0]
                val common = listOf(first.first, first.second).filter { format ->
                    format != -1 && guesses.all { it.first == format || it.second == format }
                }
                return Pair(common.getOrElse(0) { FORMAT_STRING }, common.getOrElse(1) { -1 })
            }
            // Exactly two numeric parts make a rational: "3/4" gives (URATIONAL, SRATIONAL) and
            // "-3/4" gives (SRATIONAL, -1), while "1/2/3" or "a/b" is a string.
            if (entryValue.contains("/")) {
                val parts = entryValue.split("/")
                if (parts.size == 2) {
                    val numerator = parts[0].toDoubleOrNull()
                    val denominator = parts[1].toDoubleOrNull()
                    if (numerator != null && denominator != null) {
                        return if (numerator < 0 || denominator < 0) Pair(FORMAT_SRATIONAL, -1)
                        else Pair(FORMAT_URATIONAL, FORMAT_SRATIONAL)
                    }
                }
                return Pair(FORMAT_STRING, -1)
            }
            // Whole numbers: -5 gives SLONG, 640 gives (USHORT, ULONG), 70000 gives ULONG. A
            // number that isn't whole, like "1.5", is a double, and an empty string falls through
            // to a string.
            val whole = entryValue.toLongOrNull()
            if (whole != null) {
                return when {
                    whole < 0 -> Pair(FORMAT_SLONG, -1)
                    whole <= 65535 -> Pair(FORMAT_USHORT, FORMAT_ULONG)
                    else -> Pair(FORMAT_ULONG, -1)
                }
            }
            if (entryValue.toDoubleOrNull() != null) return Pair(FORMAT_DOUBLE, -1)
            return Pair(FORMAT_STRING, -1)
        }

        /** Copies all of input to output; the number of bytes copied. */
        @JvmStatic
        @Throws(IOException::class)
        fun copy(input: InputStream, output: OutputStream): Int {
            var total = 0
            val buffer = ByteArray(8192)
            while (true) {
                // A read of 0 bytes just loops again; only -1 ends the copy.
                val read = input.read(buffer)
                if (read == -1) return total
                total += read
                output.write(buffer, 0, read)
            }
        }

        /** Copies exactly byteCount bytes; fails at an early end of input. */
        @JvmStatic
        @Throws(IOException::class)
        fun copyBytes(input: InputStream, output: OutputStream, byteCount: Int) {
            var remaining = byteCount
            val buffer = ByteArray(8192)
            while (remaining > 0) {
                // Never asks for more than remains, so no byte past byteCount is taken from input.
                val read = input.read(buffer, 0, minOf(remaining, buffer.size))
                if (read == -1) throw IOException("Reached end of input with $remaining bytes still to copy")
                output.write(buffer, 0, read)
                remaining -= read
            }
        }

        /** Closes without failing: a close error is of no use to the caller here. */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                // ignored
            }
        }

        private fun imageTypeOf(bytes: ByteArray): Int = when {
            // Only the leading bytes decide: three for JPEG, the 8-byte signature for PNG, 12 for
            // WebP. Input too short for any of these, including an empty one, is unknown.
            bytes.size >= 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte() -> IMAGE_TYPE_JPEG
            startsWith(bytes, PNG_SIGNATURE) -> IMAGE_TYPE_PNG
            bytes.size >= 12 && startsWith(bytes, RIFF) && bytes.copyOfRange(8, 12).contentEquals(WEBP) -> IMAGE_TYPE_WEBP
            else -> IMAGE_TYPE_UNKNOWN
        }

        /** The offset of the eXIf chunk's data in a PNG, or 0 when it has none. */
        private fun pngExifDataOffset(bytes: ByteArray): Int {
            // Each PNG chunk is a 4-byte big-endian length, a 4-byte type, the data and a 4-byte
            // CRC. After the signature at 8, a chunk of length 13 moves the search to 8 + 8 + 13 +
            // 4 = 33, and an eXIf chunk there gives 41.
            var position = PNG_SIGNATURE.size
            while (position + 8 <= bytes.size) {
                val length = ByteBuffer.wrap(bytes, position, 4).order(ByteOrder.BIG_ENDIAN).int
                // The type is checked before the length, so an eXIf chunk is found even when its
                // length would end the walk.
                if (bytes.copyOfRange(position + 4, position + 8).contentEquals(PNG_EXIF_CHUNK_TYPE)) return position + 8
                // A length read as negative ends the walk with 0, the same answer as no eXIf
                // chunk.
                if (length < 0) return 0
                position += 8 + length + 4
            }
            return 0
        }

        private fun startsWith(bytes: ByteArray, prefix: ByteArray): Boolean =
            bytes.size >= prefix.size && prefix.indices.all { bytes[it] == prefix[it] }

        /**
         * The size field holds the unpadded length; an odd length gets one pad byte, so 5 bytes of
         * data take 14 in all.
         */
        private fun writeRiffChunk(out: OutputStream, type: String, data: ByteArray) {
            out.write(type.toByteArray(Charsets.US_ASCII))
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.size).array())
            out.write(data)
            if (data.size and 1 == 1) out.write(0)
        }

        /** A VP8X chunk for a simple WebP: EXIF flag set, canvas size taken from its VP8 or VP8L frame. */
        private fun vp8xFor(chunks: List<Pair<String, ByteArray>>): ByteArray {
            var width = 0
            var height = 0
            // The canvas size comes from the first VP8 or VP8L chunk; without one, or when its
            // data are too short, it stays 0 and is written as 1 by 1.
            val frame = chunks.firstOrNull { it.first == "VP8 " || it.first == "VP8L" }
            if (frame != null) {
                val data = frame.second
                // A VP8 key frame stores width and height as little-endian 16-bit fields at bytes
                // 6 and 8, after the frame tag and start code; the top two bits hold a scale, so
                // only 14 bits are kept.
                if (frame.first == "VP8 " && data.size >= 10) {
                    width = ((data[6].toInt() and 0xFF) or ((data[7].toInt() and 0xFF) shl 8)) and 0x3FFF
                    height = ((data[8].toInt() and 0xFF) or ((data[9].toInt() and 0xFF) shl 8)) and 0x3FFF
                } else if (frame.first == "VP8L" && data.size >= 5) {
                    // A VP8L header has one signature byte, then 14 bits of width minus one and 14
                    // bits of height minus one, little-endian: a 640 by 480 image stores 639 and
                    // 479, which give 640 and 480 here.
                    val bits = (data[1].toInt() and 0xFF) or ((data[2].toInt() and 0xFF) shl 8) or
                        ((data[3].toInt() and 0xFF) shl 16) or ((data[4].toInt() and 0xFF) shl 24)
                    width = (bits and 0x3FFF) + 1
                    height = ((bits shr 14) and 0x3FFF) + 1
                }
            }
            val chunk = ByteArray(10)
            chunk[0] = VP8X_FLAG_EXIF.toByte()
            // VP8X stores canvas width and height minus one in 24 bits each, at bytes 4 and 7: a
            // width of 640 is written as 639, bytes 7F 02 00.
            val canvasWidth = maxOf(width, 1) - 1
            val canvasHeight = maxOf(height, 1) - 1
            for (i in 0 until 3) {
                chunk[4 + i] = (canvasWidth shr (8 * i)).toByte()
                chunk[7 + i] = (canvasHeight shr (8 * i)).toByte()
            }
            return chunk
        }

        /** The attribute for a value read as a string, in the tag's own format; null when it doesn't parse. */
        private fun attributeFromString(tag: ExifTag, value: String): ExifAttribute? = try {
            val parts = value.split(",")
            // Values are parsed into the tag's primary format and encoded big-endian, the order
            // byteOrder starts with.
            when (tag.primaryFormat) {
                FORMAT_STRING -> ExifAttribute.fromString(value)
                FORMAT_UNDEFINED -> {
                    val bytes = value.toByteArray(ASCII)
                    ExifAttribute(FORMAT_UNDEFINED, bytes.size, bytes)
                }
                // A list like "2,2,0,0" gives one byte per number; any other text is stored as its
                // ASCII bytes.
                FORMAT_BYTE -> {
                    val bytes = if (parts.all { it.trim().toIntOrNull() != null }) {
                        ByteArray(parts.size) { parts[it].trim().toInt().toByte() }
                    } else {
                        value.toByteArray(ASCII)
                    }
                    ExifAttribute(tag.primaryFormat, bytes.size, bytes)
                }
                FORMAT_USHORT -> {
                    // Parts are read as doubles first, so "640.0" is 640. With ULONG as the second
                    // format, any part above 65535 moves the whole list to unsigned longs, so an
                    // ImageWidth of "70000" is stored as a long.
                    val values = LongArray(parts.size) { parts[it].trim().toDouble().toLong() }
                    if (tag.secondaryFormat == FORMAT_ULONG && values.any { it > 65535 }) {
                        ExifAttribute.fromUnsignedLongs(values, ByteOrder.BIG_ENDIAN)
                    } else {
                        ExifAttribute.fromUnsignedShorts(IntArray(values.size) { values[it].toInt() }, ByteOrder.BIG_ENDIAN)
                    }
                }
                // A part that is not a whole number throws, and the value is dropped.
                FORMAT_ULONG -> ExifAttribute.fromUnsignedLongs(LongArray(parts.size) { parts[it].trim().toLong() }, ByteOrder.BIG_ENDIAN)
                FORMAT_URATIONAL, FORMAT_SRATIONAL -> {
                    // A GPS time stamp such as "12:30:45" becomes 12/1, 30/1 and 45/1. Otherwise
                    // each comma part is either "n/d", with both sides truncated to whole numbers,
                    // or a decimal kept to four places, so "1/250" stays 1/250 and "0.5" becomes
                    // 5000/10000.
                    val time = gpsTimestampPattern.matcher(value)
                    val values = if (time.matches()) Array(3) { Rational(time.group(it + 1).toLong(), 1) } else Array(parts.size) {
                        val fraction = parts[it].trim().split("/")
                        if (fraction.size == 2) Rational(fraction[0].toDouble().toLong(), fraction[1].toDouble().toLong())
                        else Rational(fraction[0].toDouble())
                    }
                    if (tag.primaryFormat == FORMAT_URATIONAL) ExifAttribute.fromUnsignedRationals(values, ByteOrder.BIG_ENDIAN)
                    else ExifAttribute.fromSignedRationals(values, ByteOrder.BIG_ENDIAN)
                }
                else -> null
            }
        } catch (e: NumberFormatException) {
            // init then leaves the tag out of its IFD's map, so one bad part loses the whole
            // value.
            null
        }
    }
}
