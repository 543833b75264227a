/*
 * Parses a descriptor tagged 4 from a ByteBuffer. It reads fixed header fields first, then nested
 * descriptors whose type comes from DescriptorFactory using the object type byte. The first nested
 * descriptor may become the decoder-specific or audio info. Later ones are kept only when they are
 * ProfileLevelIndication. size reports a fixed length, and toString prints all parsed state.
 */
package o;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

@DescriptorTag(tag = 4)
public class DecoderConfigDescriptor extends AbstractDescriptor {
    private static Logger LOG = Logger.getLogger(DecoderConfigDescriptor.class.getName());
    public long avgBitRate;
    public int bufferSizeDB;
    private byte[] configDescriptorDeadBytes;
    private DecoderSpecificInfoDescriptor decoderSpecificInfo;
    public AudioSpecificInfoDescriptor audioSpecificInfo;
    public int objectTypeIndication;
    public long maxBitRate;
    private List<ProfileLevelIndication> profileLevelIndicationDescriptors = new ArrayList<>();
    public int streamType;
    public int upStream;

    @Override
    public final void parse(ByteBuffer byteBuffer) throws IOException {
        // Bytes are signed in Java, so negatives get 256 added: 0xF4 reads as -12 and is stored as
        // 244.
        int i = byteBuffer.get();
        if (i < 0) {
            i += 256;
        }
        this.objectTypeIndication = i;
        int flags = byteBuffer.get();
        if (flags < 0) {
            flags += 256;
        }
        // The top six bits give streamType and bit 1 gives upStream; flags 21 (10101 binary)
        // yields streamType 5 and upStream 0.
        this.streamType = flags >>> 2;
        this.upStream = (flags >> 1) & 1;
        // bufferSizeDB joins the readUInt16 result shifted left eight bits with one more unsigned
        // byte: 0x0102 and 0x03 give 0x010203, which is 66051.
        int high = BufferReader.Unsigned.readUInt16(byteBuffer) << 8;
        int low = byteBuffer.get();
        if (low < 0) {
            low += 256;
        }
        this.bufferSizeDB = high + low;
        // getInt is signed, so adding 2^32 restores the unsigned value: -1 becomes 4294967295.
        long max = (long) byteBuffer.getInt();
        if (max < 0) {
            max += 4294967296L;
        }
        this.maxBitRate = max;
        long avg = (long) byteBuffer.getInt();
        if (avg < 0) {
            avg += 4294967296L;
        }
        this.avgBitRate = avg;
        // A nested descriptor is read only when more than two bytes remain; otherwise the
        // decoder-specific and audio info stay null.
        if (byteBuffer.remaining() > 2) {
            int position = byteBuffer.position();
            AbstractDescriptor descriptor = DescriptorFactory.create(this.objectTypeIndication, byteBuffer);
            int bytesRead = byteBuffer.position() - position;
            Logger logger = LOG;
            logger.finer(descriptor + " - DecoderConfigDescr1 read: " + bytesRead + ", size: " + (descriptor != null ? descriptor.contentSize + 1 + descriptor.sizeFieldLength : null));
            // If the descriptor consumed fewer bytes than contentSize + 1 + sizeFieldLength, the
            // gap is read into configDescriptorDeadBytes so later reads start after it;
            // contentSize 5, sizeFieldLength 1 and 4 bytes read leave 3 dead bytes. A gap larger
            // than what remains throws BufferUnderflowException before allocating.
            if (!(descriptor == null || bytesRead >= (descriptor.contentSize + 1) + descriptor.sizeFieldLength)) {
                long deadLength = ((long) descriptor.contentSize + 1) + descriptor.sizeFieldLength - bytesRead;
                if (deadLength > byteBuffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                byte[] deadBytes = new byte[(int) deadLength];
                this.configDescriptorDeadBytes = deadBytes;
                byteBuffer.get(deadBytes);
            }
            if (descriptor instanceof DecoderSpecificInfoDescriptor) {
                this.decoderSpecificInfo = (DecoderSpecificInfoDescriptor) descriptor;
            }
            if (descriptor instanceof AudioSpecificInfoDescriptor) {
                this.audioSpecificInfo = (AudioSpecificInfoDescriptor) descriptor;
            }
        }
        // Each further descriptor is parsed while more than two bytes remain, but only
        // ProfileLevelIndication instances are kept; others are logged and dropped.
        while (byteBuffer.remaining() > 2) {
            long start = (long) byteBuffer.position();
            AbstractDescriptor descriptor = DescriptorFactory.create(this.objectTypeIndication, byteBuffer);
            long end = (long) byteBuffer.position();
            Logger logger = LOG;
            logger.finer(descriptor + " - DecoderConfigDescr2 read: " + (end - start) + ", size: " + (descriptor != null ? descriptor.contentSize + 1 + descriptor.sizeFieldLength : null));
            if (descriptor instanceof ProfileLevelIndication) {
                this.profileLevelIndicationDescriptors.add((ProfileLevelIndication) descriptor);
            }
        }
    }

    /**
     * Returns 15, or 19 when audio info of type 2 is present; any other audio info type throws
     * UnsupportedOperationException.
     */
    public final int size() {
        AudioSpecificInfoDescriptor audioInfo = this.audioSpecificInfo;
        int i = 0;
        if (audioInfo != null) {
            if (audioInfo.type == 2) {
                i = 4;
            } else {
                throw new UnsupportedOperationException("can't serialize that yet");
            }
        }
        return i + 15;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DecoderConfigDescriptor");
        sb.append("{objectTypeIndication=");
        sb.append(this.objectTypeIndication);
        sb.append(", streamType=");
        sb.append(this.streamType);
        sb.append(", upStream=");
        sb.append(this.upStream);
        sb.append(", bufferSizeDB=");
        sb.append(this.bufferSizeDB);
        sb.append(", maxBitRate=");
        sb.append(this.maxBitRate);
        sb.append(", avgBitRate=");
        sb.append(this.avgBitRate);
        sb.append(", decoderSpecificInfo=");
        sb.append(this.decoderSpecificInfo);
        sb.append(", audioSpecificInfo=");
        sb.append(this.audioSpecificInfo);
        sb.append(", configDescriptorDeadBytes=");
        byte[] deadBytes = this.configDescriptorDeadBytes;
        // A missing dead-byte array is printed as an empty one rather than passing null to
        // ByteFormat.
        if (deadBytes == null) {
            deadBytes = new byte[0];
        }
        sb.append(ByteFormat.format(deadBytes));
        sb.append(", profileLevelIndicationDescriptors=");
        List<ProfileLevelIndication> list = this.profileLevelIndicationDescriptors;
        sb.append(list == null ? "null" : Arrays.asList(list).toString());
        sb.append('}');
        return sb.toString();
    }
}
