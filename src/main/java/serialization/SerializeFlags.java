/*
 * Runtime-retained annotation with serialize and deserialize flags, both true unless set.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeFlags {

   boolean deserialize() default true;

   boolean serialize() default true;
}
