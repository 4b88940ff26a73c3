/*
 * Turns an area-code reply into three lists of Region entries, keyed by hotareas, areas and local,
 * and returns null unless the code is A00000 and a data object is present. Hot areas come as a
 * flat array. Areas come as groups whose value arrays are merged into one list. Local is a single
 * object. All three paths end in parseName, which builds the Region objects.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAreaCodeParser extends AbsParser<Map<String, List<Region>>> {

	public static final String KEY_HOT = "hotareas";
	public static final String KEY_AREAS = "areas";
	public static final String KEY_LOCAL = "local";

	/**
	 * Merges grouped entries into one list: each group's value array is walked in order and
	 * appended, so group boundaries are lost. Null groups and empty value arrays add nothing.
	 */
	private void pareseRegionList(List<Region> list, JSONArray arr) {
		if (arr == null || arr.length() == 0) return;

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = PsdkJsonUtils.readObj(arr, i);
			if (obj == null) {
				continue;
			}
			
			JSONArray list_arr = PsdkJsonUtils.readArray(obj, "value");
			if (list_arr != null && list_arr.length() > 0) {
				for (int j = 0; j < list_arr.length(); j++) {
					parseName(list,PsdkJsonUtils.readObj(list_arr, j));
				}
			}
		}
	}

	private void parseHotRegion(List<Region> list, JSONArray callingCodes) {
		if (callingCodes == null || callingCodes.length() == 0) return;

		for (int i = 0; i < callingCodes.length(); i++) {
			JSONObject item = PsdkJsonUtils.readObj(callingCodes, i);
			parseName(list,item);
		}
	}
	
	private void parseName(List<Region> list, JSONObject item)	{
		if(item == null) return;
		
		String name = readString(item, "name");
		String rcode = readString(item, "rcode");
		String acode = readString(item, "acode");
		String init = readString(item, "init");
		
		// A name with a slash after its first character is split into one Region per part, and
		// every part shares the same codes. For example, "A/B" yields two entries, while "/A" has
		// its slash at index 0 and stays a single entry.
		if(name.indexOf("/") > 0)	{
			String s[] = name.split("/");
			for(String subName : s)	{
				list.add(new Region(subName, acode, init, rcode));
			}
		}else{
			list.add(new Region(name, acode, init, rcode));
		}
	}

	@Override
	public Map<String, List<Region>> parse(JSONObject object) {
		String code = readString(object, "code");
		if (!"A00000".equals(code))
			return null;

		JSONObject jData = readObj(object, "data");
		if (jData == null)
			return null;
		
		JSONArray hotareas = readArr(jData, KEY_HOT);
		JSONObject local = readObj(jData, KEY_LOCAL);
		JSONArray areas = readArr(jData, KEY_AREAS);
		
		List<Region> hotareas_list = new ArrayList<Region>();
		List<Region> local_list = new ArrayList<Region>();
		List<Region> areas_list = new ArrayList<Region>();
		
		parseHotRegion(hotareas_list, hotareas);
		pareseRegionList(areas_list, areas);
		parseName(local_list, local);
		
		// Whenever a map is returned it holds all three keys, though any list may be empty, so
		// callers need not check for missing keys.
		Map<String, List<Region>> map = new HashMap<String, List<Region>>();
		map.put(KEY_HOT, hotareas_list);
		map.put(KEY_AREAS, areas_list);
		map.put(KEY_LOCAL, local_list);
		
		return map;
	}

}
