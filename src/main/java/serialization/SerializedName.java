/*
 * Runtime-retained annotation giving a name in value, plus alternate names that default to empty.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedName {

   String[] alternate() default {};

   String value();
}
