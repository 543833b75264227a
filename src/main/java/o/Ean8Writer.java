/*
 * Encodes an eight-digit EAN-8 string into a 67-module bar pattern and, through the inherited
 * writer, into a BitMatrix. The matrix entry point rejects other formats and passes the call to
 * the superclass, which calls the string encoder. That encoder writes the start guard, four left
 * digits, the middle guard, four right digits and the end guard in one pass, advancing pos by each
 * pattern's width.
 */
package o;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCEANWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * This object renders an EAN8 code as a {@link BitMatrix}.
 */
public final class Ean8Writer extends UPCEANWriter {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                         Map<EncodeHintType,?> hints) {
    if (format != BarcodeFormat.EAN_8) {
      throw new IllegalArgumentException("Can only encode EAN_8, but got " + format);
    }
    return super.encode(contents, format, width, height, hints);
  }

  @Override
  public boolean[] encode(String contents) {
    int length = contents.length();
    if (length != 8) {
      throw new IllegalArgumentException(
          "Requested contents should be 8 digits long, but got " + length);
    }
    // The modules add up as 3 + 4×7 + 5 + 4×7 + 3 = 67 for the guards and digits.
    boolean[] result = new boolean[67];
    int pos = 0;
    pos += appendPattern(result, pos, EanPatterns.startEndPattern, true); // start guard
    for (int i = 0; i <= 3; i++) {
      int digit = Integer.parseInt(contents.substring(i,i+1));
      pos += appendPattern(result, pos, EanPatterns.digitPatterns[digit], false);
    }
    pos += appendPattern(result, pos, EanPatterns.middlePattern, false);
    for (int i = 4; i <= 7; i++) {
      int digit = Integer.parseInt(contents.substring(i,i+1));
      pos += appendPattern(result, pos, EanPatterns.digitPatterns[digit], true);
    }
    pos += appendPattern(result, pos, EanPatterns.startEndPattern, true); // end guard

    return result;
  }

}
