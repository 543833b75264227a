package o;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.prirero.android.utils.analytics.properties.NavProperty;

public final class EmptyNavEvent extends NavEvent {
    private static char[] alphabet = {};
    private static char modulus = '\u0003';

    public EmptyNavEvent() {
        super("");
        NavProperty properties = new NavProperty();
        properties.target = decode((byte) ((byte) KeyEvent.getModifierMetaStateMask() + 18), TextUtils.getCapsMode("", 0, 0) + 8, new char[]{}).intern();
        properties.connectionMode = NavProperty.ConnectionModeType.fromConnectionType(ConnectionStateSource.connectionType());
        setProperties(properties);
    }

    // Reverses the pairwise grid substitution applied to obfuscated strings.
    private static String decode(byte b, int i, char[] cArr) {
        int i2;
        int i3;
        int i4;
        String str;
        synchronized (DecodeState.LOCK) {
            char[] cArr2 = alphabet;
            char c = modulus;
            char[] cArr3 = new char[i];
            if (i % 2 != 0) {
                i2 = i - 1;
                cArr3[i2] = (char) (cArr[i2] - b);
            } else {
                i2 = i;
            }
            if (i2 > 1) {
                DecodeState.pos = 0;
                while (DecodeState.pos < i2) {
                    DecodeState.first = cArr[DecodeState.pos];
                    DecodeState.second = cArr[DecodeState.pos + 1];
                    if (DecodeState.first == DecodeState.second) {
                        cArr3[DecodeState.pos] = (char) (DecodeState.first - b);
                        cArr3[DecodeState.pos + 1] = (char) (DecodeState.second - b);
                    } else {
                        DecodeState.row1 = DecodeState.first / c;
                        DecodeState.col1 = DecodeState.first % c;
                        DecodeState.row2 = DecodeState.second / c;
                        DecodeState.col2 = DecodeState.second % c;
                        if (DecodeState.col1 == DecodeState.col2) {
                            DecodeState.row1 = ((DecodeState.row1 + c) - 1) % c;
                            DecodeState.row2 = ((DecodeState.row2 + c) - 1) % c;
                            i3 = (DecodeState.row1 * c) + DecodeState.col1;
                            i4 = (DecodeState.row2 * c) + DecodeState.col2;
                            cArr3[DecodeState.pos] = cArr2[i3];
                            cArr3[DecodeState.pos + 1] = cArr2[i4];
                        } else if (DecodeState.row1 == DecodeState.row2) {
                            DecodeState.col1 = ((DecodeState.col1 + c) - 1) % c;
                            DecodeState.col2 = ((DecodeState.col2 + c) - 1) % c;
                            i3 = (DecodeState.row1 * c) + DecodeState.col1;
                            i4 = (DecodeState.row2 * c) + DecodeState.col2;
                            cArr3[DecodeState.pos] = cArr2[i3];
                            cArr3[DecodeState.pos + 1] = cArr2[i4];
                        } else {
                            i3 = (DecodeState.row1 * c) + DecodeState.col2;
                            i4 = (DecodeState.row2 * c) + DecodeState.col1;
                            cArr3[DecodeState.pos] = cArr2[i3];
                            cArr3[DecodeState.pos + 1] = cArr2[i4];
                        }
                    }
                    DecodeState.pos += 2;
                }
            }
            str = new String(cArr3);
        }
        return str;
    }
}
