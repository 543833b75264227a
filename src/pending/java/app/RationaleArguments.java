/*
 * Holds the settings of a permission rationale dialog: button labels, message, dialog setting,
 * request code and permissions. It can be built from plain values or read back from a Bundle. The
 * static decode method rebuilds a string from the static tables, and the Bundle constructor uses
 * it to produce the key for the dialog setting.
 */
package app;

import android.os.Bundle;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class RationaleArguments {
    /**
     * These offsets are added to the decode arguments to get the length, the first character and
     * the table position.
     */
    private static int lengthOffset = 19;
    private static int charOffset = 1399162818;
    private static int indexOffset = 585641279;
    private static byte[] encodedBytes = new byte[]{(byte) 37, (byte) -11, (byte) 34, (byte) 41, (byte) 0};
    /**
     * decode reads encodedShorts only when encodedBytes is null.
     */
    private static short[] encodedShorts;
    public String negativeButton;
    public String positiveButton;
    public String[] permissions;
    public int requestCode;
    public int dialogSetting;
    public String rationaleMessage;

    public RationaleArguments(String positiveButton, String negativeButton, String rationaleMessage, int dialogSetting, int requestCode, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMessage = rationaleMessage;
        this.dialogSetting = dialogSetting;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    // Rebuilds an encoded string from the tables above.
    public static String decode(byte key, int charBase, short delta, int lengthSeed, int start) {
        String result;
        // Every cursor lives in static DecoderState fields, so the lock keeps concurrent calls
        // from corrupting each other's position.
        synchronized (DecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            int length = lengthSeed + lengthOffset;
            // Only when the seed plus offset is exactly -1 does the length come from the table
            // entry at the start position.
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                if (encodedBytes != null) {
                    length = (byte) (encodedBytes[indexOffset + start] + lengthOffset);
                } else {
                    length = (short) (encodedShorts[indexOffset + start] + lengthOffset);
                }
            }
            // A zero or negative length skips the loop and yields an empty string.
            if (length > 0) {
                // The cursor starts at the last entry of the run and moves backward, one entry per
                // character after the first.
                DecoderState.index = start + length - 2 + indexOffset + (lengthFromTable ? 1 : 0);
                DecoderState.key = key;
                DecoderState.current = (char) (charBase + charOffset);
                builder.append(DecoderState.current);
                DecoderState.previous = DecoderState.current;
                DecoderState.counter = 1;
                while (DecoderState.counter < length) {
                    if (encodedBytes != null) {
                        byte value = encodedBytes[DecoderState.index--];
                        // Each character is the previous one plus the masked table value, so
                        // errors carry forward: for example, a previous char of 97 and a masked
                        // value of 2 gives 99.
                        DecoderState.current = (char) (DecoderState.previous + ((byte) (value + delta) ^ DecoderState.key));
                    } else {
                        short value = encodedShorts[DecoderState.index--];
                        DecoderState.current = (char) (DecoderState.previous + ((short) (value + delta) ^ DecoderState.key));
                    }
                    builder.append(DecoderState.current);
                    DecoderState.previous = DecoderState.current;
                    DecoderState.counter++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Bundle counterpart of the field constructor; a missing string key gives null and a missing
     * int key gives 0.
     */
    public RationaleArguments(Bundle bundle) {
        this.positiveButton = bundle.getString("positiveButton");
        this.negativeButton = bundle.getString("negativeButton");
        this.rationaleMessage = bundle.getString("rationaleMsg");
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // Unlike the other literal keys, the key for dialogSetting is produced at runtime by
        // decode and interned before lookup.
        this.dialogSetting = bundle.getInt(decode((byte) (-21 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)), TextUtils.getOffsetBefore("", 0) - 1399162702, (short) (-18 - TextUtils.lastIndexOf("", '0', 0)), -14 - (ViewConfiguration.getPressedStateDuration() >> 16), AndroidCharacter.getMirror('0') - 585641327).intern());
        this.requestCode = bundle.getInt("requestCode");
        this.permissions = bundle.getStringArray("permissions");
    }
}
