/*
 * Serializable media-item record kept in public mutable fields; toString prints every field.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class _SD implements Serializable {
	public String aid;
	public String tvid;
	public int resType;
	public String title;
	public String imgUrl;
	public int videoType;
	public boolean is3DSource;
	public int order;
	public String varietyLastId;
	public int reserveType;
	public int videoBizType;
	public int defaultState;
	public String rates;
	public int unlock;

	public _SD() {
		// A fresh object starts with defaultState 1; every other field keeps Java's zero, false or
		// null.
		defaultState = 1;
	}

	public static class ReserveType {
	}

	// 两个对象的相等性只按 aid 与 order 判断
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		}

		Class<?> class1 = o.getClass();
		// Requires an exact class match, so a subclass instance is never equal to a plain _SD.
		if (_SD.class != class1) {
			return false;
		}
		
		// String.valueOf turns a null aid into "null", so two null aids match and no
		// NullPointerException occurs.
		if(this.order!=((_SD) o).order||!String.valueOf(aid).equals(String.valueOf(((_SD) o).aid))){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Built from the same two inputs as equals, so equal objects share a hash; a null aid
		// hashes as "null" plus order.
		return String.valueOf(aid).hashCode()+this.order;
	}

	@Override
	public String toString() {
		return "_SD{" +
				"aid='" + aid + '\'' +
				", tvid='" + tvid + '\'' +
				", res_type=" + resType +
				", title='" + title + '\'' +
				", imgurl='" + imgUrl + '\'' +
				", video_type=" + videoType +
				", is3DSource=" + is3DSource +
				", order=" + order +
				", variety_last_id=" + varietyLastId +
				", reserveType=" + reserveType +
				", videoBizType=" + videoBizType +
				", rates=" + rates +
				", unlock=" + unlock +
				'}';
	}
}
