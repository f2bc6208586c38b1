// A replacement of garin.artemiy.sqlitesimple's Column annotation, written from this app's callers (entities read by SQLiteSimpleDAO).
package garin.artemiy.sqlitesimple.library.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored by SQLiteSimpleDAO; name is the column's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
}
