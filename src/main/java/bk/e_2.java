/*
 * Annotation kept at runtime, carrying one discriminator string that reflection can read.
 */
package bk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    String discriminator();
}
