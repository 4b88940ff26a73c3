/*
 * Digit checks on strings; both return false for null or empty input.
 */
package com.iqiyi.basefinance.util;

import java.util.regex.Pattern;

public class RegUtils {

    public static boolean isNumeric(String str){
        if(!BaseCoreUtil.isEmpty(str)){
            // matches() requires the whole string to be ASCII digits. The empty check above
            // matters because "*" alone would accept "".
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }else{
            return false;
        }
    }
    public static boolean isContainsNum(String str){
        if(!BaseCoreUtil.isEmpty(str)){
            int len = str.length();
            for(int i=0;i<len;i++){
                // Character.isDigit also accepts non-ASCII Unicode digits.
                if(Character.isDigit(str.charAt(i)) == true){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }
}
