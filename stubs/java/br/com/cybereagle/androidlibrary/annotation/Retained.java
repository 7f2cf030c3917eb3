// Stand-in for the CyberEagle android library's @Retained (not served by any registry): marks an
// activity field whose value the Retained* activities keep across a configuration change.
package br.com.cybereagle.androidlibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Retained {
}
