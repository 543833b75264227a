/*
 * Abstract holder for the four float values of a CharOffset; copyOf reads all four from any
 * CharOffset into a new CharOffsetValue.
 */
package app;

public abstract class CharOffsetBase implements CharOffset {
   @Override
   public abstract float first();

   @Override
   public abstract float second();

   @Override
   public abstract float third();

   @Override
   public abstract float fourth();

   public static CharOffset copyOf(CharOffset offset) {
      float first = offset.first();
      float second = offset.second();
      return new CharOffsetValue(first, second, offset.third(), offset.fourth());
   }
}
