// Stand-in for androidx.media3.common.util.UnstableApi (Media3 is not served here): the API marker annotation.
package androidx.media3.common.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
