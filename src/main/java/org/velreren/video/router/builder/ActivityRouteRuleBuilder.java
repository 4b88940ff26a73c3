/*
 * Checks whether the placeholder path segments of a route URL are well formed and unique.
 */
package org.velreren.video.router.builder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.video.router.utils.RouterLog;
import org.velreren.video.router.utils.UrlUtils;

/**
 * 用于拼接schemes，hosts，paths 为url
 */
public class ActivityRouteRuleBuilder extends BaseRouteRuleBuilder{
    List<String> urlKeys = new ArrayList<>();

    /**
     * Only segments starting with ":" are checked, and each must match the whole pattern: a colon,
     * an optional type letter from i, f, l, d or s, then braces around letters or digits. ":i{id}"
     * and ":{name}" pass, while ":x{id}" and ":i{my_id}" fail. Duplicates are compared as whole
     * strings, so ":i{id}" and ":s{id}" may coexist but a second ":i{id}" fails. An empty or null
     * URL fails.
     */
    public static boolean isActivityRuleValid(String url){
        if(TextUtils.isEmpty(url)){
            RouterLog.logError("ActivityRouteRuleBuilder is ActivityRuleValide: url is empty!");
            return false;
        }
        Pattern p = Pattern.compile(":[iflds]?\\{[a-zA-Z0-9]+\\}");
        List<String> segments = UrlUtils.getPathSegments(url);
        List<String> tempList = new ArrayList<>();
        for(String s : segments){
            if(s.startsWith(":")){
                Matcher m = p.matcher(s);
                if(m.matches()){
                    if(tempList.contains(s)){
                        RouterLog.logError("the key is duplicated:%s", s);
                        return false;
                    }else{
                        tempList.add(s);
                    }
                }else{
                    RouterLog.logError("the key format not match :%s", s);
                    return false;
                }
            }
        }

        return true;
    }



}
