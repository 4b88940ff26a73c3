/*
 * Checks passwords typed into the set-password dialog against length, allowed-character and
 * complexity rules, and scores their strength from 0 to 3. Each check tests characters against the
 * constant sets below through the has* helpers, so a character counts as a letter, digit or
 * special character only if it appears in the matching string, and letters are ASCII only. The
 * has* helpers, except hasAlpha, log each hit.
 */
package com.iqiyi.passportsdk.register;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PassportLog;

/**
 * 设置密码弹窗辅助类
 */
public class RegisterHelper {

    public static final String TAG = "RegisterHelper";

    public static final String ALL_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static final String LOWER_ALPHA = "abcdefghijklmnopqrstuvwxyz";

    public static final String UPPER_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String DIGIT = "0123456789";

    /**
     * Besides the punctuation it contains spaces, a backslash and both quote marks, so a space
     * counts as special in checkComplexity and judgePasswdStrength.
     */
    public static final String SPECIAL_CHAR = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";

    /**
     * 验证长度是否符合要求
     */
    public static boolean checkLength(int minLength, int maxLength, String source) {
        boolean lengthVaild = false;
        // Null or empty input fails; both bounds are inclusive, so with 6 and 20, lengths 6 and 20
        // pass and 5 fails.
        if (!TextUtils.isEmpty(source)) {
            int sourceLength = source.length();
            if (sourceLength >= minLength && sourceLength <= maxLength) {
                lengthVaild = true;
            }
        }

        if (lengthVaild) {
            PassportLog.d(TAG, "密码长度正确");
        } else {
            PassportLog.d(TAG, "密码必须是6-20位");
        }
        return lengthVaild;
    }

    /**
     * 是否是有效字符
     *
     * @param source 输入内容
     */
    public static boolean checkValid(String source) {
        // Inside the class, ;-? is a range from ';' to '?', which admits ';', '<', '=', '>' and
        // '?'; spaces and letters outside A-Z and a-z fail, and an empty string fails because of
        // the +.
        String validReg = "[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;-?\"']+";

        //java正则表达式对[]有特殊意义[]内表达式字符的意思，所以需要将内容中的[]过滤掉；
        if (source.contains("[")) {
            // Square brackets are removed, not rejected, so they count as valid: "ab[1]" becomes
            // "ab1" and matches. A null source throws NullPointerException at the first contains
            // call.
            source = source.replace("[", "");
            PassportLog.d(TAG, "source = " + source);
        }
        if (source.contains("]")) {
            source = source.replace("]", "");
            PassportLog.d(TAG, "source = " + source);
        }

        boolean isValid = source.matches(validReg);
        if (isValid) {
            PassportLog.d(TAG, "有效字符");
        } else {
            PassportLog.d(TAG, "无效字符");
        }
        return isValid;
    }

    /**
     * 密码复杂度检验，至少两种
     * 数字 + 字母(A-Za-z)或特殊字符(~!@#$%^&*()_+`-={}:;'",./?)
     *
     * @return true 满足两种及以上，false 不满足
     */
    public static boolean checkComplexity(String source) {
        // Needs at least two of letter, digit and special character: "abc123" stops after the
        // digit loop with count 2, and "abc!" reaches the special loop and also passes. "123456"
        // ends with count 1 and fails, as does null or empty input.
        boolean isVaild = false;
        int count = 0;
        if (!TextUtils.isEmpty(source)) {
            char[] charArray = source.toCharArray();
            //是否有字母
            for (char c : charArray) {
                if (hasAlpha(c)) {
                    count++;
                    break;
                }
            }
            //是否有数字
            for (char c : charArray) {
                if (hasDigit(c)) {
                    count++;
                    break;
                }
            }
            //是否有字母或特殊字符
            if (count > 1) {
                isVaild = true;
            } else {
                // Reached with count at most 1, so a special character makes two only if a letter
                // or a digit was already found.
                for (char c : charArray) {
                    if (hasSpecialChar(c)) {
                        count++;
                        break;
                    }
                }
                if (count > 1) {
                    isVaild = true;
                }
            }
        }
        return isVaild;
    }

    /**
     * 返回密码强度
     * 强 3，中 2，弱 1，空密码 0
     */
    public static int judgePasswdStrength(String password) {
        // Null or empty returns 0 before scoring, so every other input returns 1 to 3.
        if (TextUtils.isEmpty(password)) {
            return 0;
        }
        int passwdLength;
        boolean isLower = false;
        boolean isUpper = false;
        int digitCount = 0;
        int specialCount = 0;

        boolean hasDigit = false;
        boolean hasSpecial = false;

        int lengthScore;
        int alphaScore;
        int digitScore;
        int specialCharScore;//特殊字符 一个10 大于1个25 否则 0
        int complementScore;//组合情况 大小写字母+数字+符号 5 字母+数字+符号 3 字母+数字 2 否则 0

        int totalScore = 0;

        //长度分值 6-10 5分 11-15 10分 >15  25分 否则0
        passwdLength = password.length();
        if (passwdLength >= 6 && passwdLength <= 10) {
            lengthScore = 5;
        } else if (passwdLength >= 11 && passwdLength <= 15) {
            lengthScore = 10;
        } else if (passwdLength > 15) {
            lengthScore = 25;
        } else {
            lengthScore = 0;
        }
        PassportLog.d(TAG, "passwdLength = " + passwdLength + ">>passwdScore = " + lengthScore);
        //遍历判断是否有大写 小写 数字 特殊字符
        char[] charArray = password.toCharArray();
        // Each character is tested against every set independently, so all the counts gather in
        // one pass; a character in none of the sets adds nothing.
        for (char c : charArray) {
            if (hasLowerAlpha(c)) {
                isLower = true;
            }
            if (hasUpperAlpha(c)) {
                isUpper = true;
            }
            if (hasDigit(c)) {
                hasDigit = true;
                digitCount++;
            }
            if (hasSpecialChar(c)) {
                hasSpecial = true;
                specialCount++;
            }
        }

        if (isLower && isUpper) {
            alphaScore = 20;
        } else if (isLower || isUpper) {
            alphaScore = 10;
        } else {
            alphaScore = 0;
        }
        PassportLog.d(TAG, "alphaScore = " + alphaScore);

        if (digitCount == 0) {
            digitScore = 0;
        } else if (digitCount == 1 || digitCount == 2) {
            digitScore = 10;
        } else if (digitCount >= 3) {
            digitScore = 20;
        } else {
            digitScore = 0;
        }
        PassportLog.d(TAG, "digitCount = " + digitCount + ">>digitScore = " + digitScore);

        if (specialCount == 0) {
            specialCharScore = 0;
        } else if (specialCount == 1) {
            specialCharScore = 10;
        } else if (specialCount > 1) {
            specialCharScore = 25;
        } else {
            specialCharScore = 0;
        }
        PassportLog.d(TAG, "specialCount = " + specialCount + ">>specialScore = " + specialCharScore);
        // Letters and a digit without a special character score 2 here, whether one case or
        // both cases.
        if (hasDigit) {
            if (isLower && isUpper) {
                if (hasSpecial) {
                    complementScore = 5;
                    PassportLog.d(TAG, "大小写字母、数字和符号 ");
                } else {
                    complementScore = 2;
                }
            } else if (!isLower && !isUpper) {
                // Digits with no letters earn no combination points, even alongside special
                // characters.
                complementScore = 0;
            } else {
                if (hasSpecial) {
                    complementScore = 3;
                    PassportLog.d(TAG, "字母、数字和符号 ");
                } else {
                    complementScore = 2;
                    PassportLog.d(TAG, "字母和数字");
                }

            }
        } else {
            complementScore = 0;
        }

        PassportLog.d(TAG, "complementScore = " + complementScore);

        // For "Abcdef12!": length 9 gives 5, both cases 20, two digits 10, one special 10 and the
        // full combination 5, totalling 50, which maps to strength 2.
        totalScore = lengthScore + alphaScore + digitScore + specialCharScore + complementScore;
        PassportLog.d(TAG, "totalScore = " + totalScore);

        //总分>=70 强 40-70 中
        //强(大于等于70) 3 中(小于70-40) 2 否则 1
        int strength;
        // A total of exactly 40 falls to strength 1 because the middle band needs more than 40;
        // the highest possible total is 25 + 20 + 20 + 25 + 5 = 95.
        if (totalScore >= 70) {
            strength = 3;
        } else if (totalScore < 70 && totalScore > 40) {
            strength = 2;
        } else {
            strength = 1;
        }
        PassportLog.d(TAG, "strength = " + strength);
        return strength;
    }

    public static boolean hasLowerAlpha(char c) {
        if (LOWER_ALPHA.indexOf(c) != -1) {
            PassportLog.d(TAG, "小写字母>>" + c);
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasUpperAlpha(char c) {
        if (UPPER_ALPHA.indexOf(c) != -1) {
            PassportLog.d(TAG, "大写字母>>" + c);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the other helpers it does not log, and it accepts either case in one lookup.
     */
    public static boolean hasAlpha(char c) {
        return ALL_ALPHA.indexOf(c) != -1;
    }

    public static boolean hasDigit(char c) {
        if (DIGIT.indexOf(c) != -1) {
            PassportLog.d(TAG, "数字>>" + c);
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasSpecialChar(char c) {
        if (SPECIAL_CHAR.indexOf(c) != -1) {
            PassportLog.d(TAG, "特殊字符>>" + c);
            return true;
        } else {
            return false;
        }
    }
}
