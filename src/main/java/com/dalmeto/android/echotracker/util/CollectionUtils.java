/*
 * Collection helpers that accept null: an emptiness test that counts null as empty, and a copy of
 * a string list lower-cased in the English locale.
 */
package com.dalmeto.android.echotracker.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A new list with each entry lower-cased; null stays null.
     */
    public static List<String> toLowerCase(List<String> list) {
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>(list.size());
        for (String item : list) {
            // Null entries stay null in the copy, and the input list is not modified.
            result.add(StringUtils.toLowerCase(item));
        }
        return result;
    }
}
