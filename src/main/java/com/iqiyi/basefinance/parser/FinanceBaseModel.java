package com.iqiyi.basefinance.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基础数据模型类
 */
public abstract class FinanceBaseModel extends JSONBaseModel implements Serializable {

    /**
     * ISortableData 提供排序能力
     */
    public interface ISortableData {
        /**
         * sortKey of this class. the smaller value will be sorted front.
         *
         * @return sortKey
         */
        int sortKey();
    }

    /**
     * Sorts by ascending sortKey. Collections.sort is stable, so items with equal keys keep their
     * list order.
     */
    private static final Comparator<ISortableData> COMPARATOR = new Comparator<ISortableData>() {
        @Override
        public int compare(ISortableData o1, ISortableData o2) {
            // ascending order: the smaller value will be sorted front
            return o1.sortKey() - o2.sortKey();
        }
    };

    /**
     * Raw response text. PayBaseParser fills it when the subclass leaves it empty.
     */
    private String dataString = "";

    /**
     * 获取对象的JsonString，未设置时返回默认的toString
     *
     * @return JsonString
     */
    @Override
    public String toString() {
        // Falls back to Object's default text when no response text is stored.
        return TextUtils.isEmpty(dataString) ? super.toString() : dataString;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * Sorts the given list in place and returns the same list, so the list must be modifiable.
     * Null becomes a new empty list so callers never get null. Lists of size 0 or 1 are returned
     * untouched.
     */
    @NonNull
    public static <T extends ISortableData> List<T> sort(List<T> list) {
        if (list == null) {
            list = new ArrayList<>(1);
        } else if (!list.isEmpty() && list.size() != 1) {
            //sort again and update list
            Collections.sort(list, COMPARATOR);
        }
        return list;
    }
}
