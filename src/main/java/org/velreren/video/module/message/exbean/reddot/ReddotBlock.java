/*
 * Holds one named block and its list of red-dot places, and prints both in a brace-delimited debug
 * form.
 */
package org.velreren.video.module.message.exbean.reddot;

import com.velreren.baselib.utils.StringUtils;

import java.util.List;

public class ReddotBlock {
    /** 模块名称 **/
    private String reddotBlock;
    private List<ReddotPlace> reddotPlaceList;

    @Override
    public String toString() {
        // A place list that StringUtils.isEmptyList reports as empty is printed as the text null;
        // otherwise the list's own toString is used, which prints each place.
        return new StringBuilder()
                .append("{")
                .append("reddotBlock=").append(reddotBlock)
                .append(",")
                .append("reddotPlaceList=").append(StringUtils.isEmptyList(reddotPlaceList)  ? "null": reddotPlaceList.toString())
                .append("}")
                .toString();
    }
}
