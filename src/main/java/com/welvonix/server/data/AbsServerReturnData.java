/*
 * Base for parsed server replies: parse stores ret and msg, then calls the subclass's parseData
 * with the "data" object only when ret is 0 and that object exists, so subclasses handle success
 * payloads alone.
 */
package com.welvonix.server.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 服务端返回的结果抽象
 * 
 *
 */
public abstract class AbsServerReturnData {
	public int ret;
	public String msg;

	/**
	 * 解析JSON对象
	 * @param jsonObject        服务端返回的"data"对象，不为空
	 * @throws JSONException
	 */
	protected abstract void parseData(JSONObject jsonObject) throws JSONException;

	/**
	 * Final, so every subclass goes through the same ret check; a reply with ret 3 keeps its msg
	 * but parseData is never reached.
	 */
	public final void parse(JSONObject jsonObject) throws JSONException {
		this.ret = jsonObject.optInt("ret");
		this.msg = jsonObject.optString("msg");

		if (isSuccess()) {
			JSONObject dataObj = jsonObject.optJSONObject("data");

			if (dataObj != null) {
				parseData(dataObj);
			}
		}
	}

	public boolean isSuccess() {
		return ret == 0;
	}

	@Override
	public String toString() {
		return "AbsServerReturnData [ret=" + ret + ", msg=" + msg + "]";
	}
}
