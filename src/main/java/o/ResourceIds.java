/*
 * Type-level annotation kept at runtime, holding an int array and an optional int that defaults to
 * -1.
 */
package o;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResourceIds {

    int[] value();

    int defaultValue() default -1;
}
