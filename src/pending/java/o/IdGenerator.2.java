/*
 * GeneratorBase subclass holding a public AtomicLong counter that starts at zero. Only code in the
 * package can construct it.
 */
package o;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator extends GeneratorBase {
   public final AtomicLong counter = new AtomicLong();

   IdGenerator() {
   }
}
