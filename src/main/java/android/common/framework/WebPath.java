/*
 * Runtime-retained annotation holding a url and path. responseType defaults to json and
 * requestType to reset_get.
 */
package android.common.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WebPath {
    String url() ;
    String path() ;
    String responseType() default "json";
    String requestType() default "reset_get";
}
