package com.beltador.gamelib.utils.tlog;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Orders log columns by their FieldOrder value. Equal values fall back to the field name, so a
 * TreeSet keeps both fields.
 */
public class FieldComparator implements Comparator<Field> {

    @Override
    public int compare(Field o1, Field o2) {
        int result = Float.compare(o1.getAnnotation(FieldOrder.class).value(), o2.getAnnotation(FieldOrder.class).value());
        return result != 0 ? result : o1.getName().compareTo(o2.getName());
    }
}
