/*
 * True only for a non-null list with at least one element.
 */
package com.renvaza.common.utils;

import java.util.List;

public class CodeUtils {

    public static boolean checkListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
