/*
 * Turns the growth-archive response into a PostBabyGrowthArchivesInfo holding current height and
 * weight and today's temperature, drink and shit values, all as strings. The constructor passes
 * the callback to BaseAsyPost. parser builds the info only when code is "200" and returns null
 * otherwise; both branches copy msg into the inherited TOAST field.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 成长档案
 */
@HttpInlet("api/Baby_Growth_Archives/index")
public class PostBabyGrowthArchives extends BaseAsyPost<PostBabyGrowthArchives.PostBabyGrowthArchivesInfo> {
	public String baby_id;// String 宝宝ID


	public PostBabyGrowthArchives(AsyCallBack<PostBabyGrowthArchivesInfo> back) {
		super(back);
	}

	@Override
	protected PostBabyGrowthArchivesInfo parser(JSONObject o) throws Exception {
		PostBabyGrowthArchivesInfo info = null;
		// A numeric code of 200 also matches, because optString converts the value to its text
		// form.
		if (o.optString("code").equals("200")) {
			// On success the data object is read without a null check, so it has to be present;
			// any key missing inside it becomes an empty string through optString.
			final JSONObject item = o.optJSONObject("data");
			info = new PostBabyGrowthArchivesInfo();
			info.msg = o.optString("msg");
			info.code = o.optString("code");

			info.nowHeight = item.optString("nowHeight");
			info.nowWeight = item.optString("nowWeight");
			info.todayTemperature = item.optString("todayTemperature");
			info.todayDrink = item.optString("todayDrink");
			info.todayShit = item.optString("todayShit");

			TOAST = o.optString("msg");
		} else {
			TOAST = o.optString("msg");
		}
		return info;
	}

	public static class PostBabyGrowthArchivesInfo {
		public String msg;
		public String code;
		public String nowHeight;
		public String nowWeight;
		public String todayTemperature;
		public String todayDrink;
		public String todayShit;
	}
}
