/*
 * Holds one named page and its list of red-dot blocks, and prints both in a brace-delimited debug
 * form.
 */
package org.velreren.video.module.message.exbean.reddot;

import com.velreren.baselib.utils.StringUtils;

import java.util.List;

public class ReddotPage {
    /** 页面名称 **/
    private String reddotPage;
    private List<ReddotBlock> reddotBlockList;

    @Override
    public String toString() {
        // A block list that StringUtils.isEmptyList reports as empty is printed as the text null;
        // otherwise each block prints through its own toString.
        return new StringBuilder()
                .append("{")
                .append("reddotPage=").append(reddotPage)
                .append(",")
                .append("reddotBlockList=").append(StringUtils.isEmptyList(reddotBlockList)  ? "null": reddotBlockList.toString())
                .append("}")
                .toString();
    }
}
