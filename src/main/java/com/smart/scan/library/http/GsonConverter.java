/*
 * Turns a response body into an object with Gson. When the stored debug flag is on and the JSON
 * has a data field, it builds a new object holding code, message and data. The data passes through
 * SecJob.transform unless plainResponse is set. Otherwise the raw JSON is parsed directly into the
 * requested type.
 */
package com.smart.scan.library.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.smart.scan.library.http.exception.ConvertException;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.KeyValueUtils;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonConverter implements Converter {

	private boolean plainResponse = false;
	private Gson gson;

	public GsonConverter(Gson gson, boolean plainResponse) {
		this.plainResponse = plainResponse;
		this.gson = gson;
	}

	/**
	 * Stores the flag only when no value exists yet; later calls leave a stored value unchanged.
	 */
	public static void initDebugFlag(boolean isDebuggerOpen) {
		if (!KeyValueUtils.contains("key_debug_use_a")) {
			saveDebugFlag(isDebuggerOpen);
		}
	}

	public static void saveDebugFlag(boolean isDebuggerOpen) {
		KeyValueUtils.putBoolean("key_debug_use_a", isDebuggerOpen);
	}

	/**
	 * Reads as true when nothing has been stored yet.
	 */
	public static boolean isDebugEnabled() {
		return KeyValueUtils.getBoolean("key_debug_use_a", true);
	}

	@Override
	public <T> T convert(ResponseBody body, Type type) throws ConvertException {

		String json = null;
		try {
			json = body.string();

			if (isDebugEnabled()) {
				JsonObject jsonObject = JsonUtils.fromJson(gson, json, JsonObject.class);
				if (jsonObject != null && jsonObject.has("data")) {
					JsonElement dataElement = jsonObject.get("data");
					String dataText = "";
					// A JSON null data gives empty text, a data object is taken as its JSON text,
					// and any other value goes through getAsString.
					if (dataElement != null && !dataElement.isJsonNull()) {
						if (dataElement.isJsonObject()) {
							dataText = dataElement.toString();
						} else {
							dataText = dataElement.getAsString();
						}
					}

					// 目前仅处理data实体
					String newDataStr = plainResponse ?  dataText : SecJob.transform(AppInfo.getAppContext(), dataText, 1);
					JsonObject newJsonObject = new JsonObject();
					newJsonObject.addProperty("code", jsonObject.get("code").getAsInt());
					newJsonObject.addProperty("message", jsonObject.get("message").getAsString());
					newJsonObject.add("data", JsonUtils.fromJson(gson, newDataStr, JsonObject.class));
					return gson.fromJson(newJsonObject, type);
				}
			}
			return gson.fromJson(json, type);

		} catch (IOException e) {
			ConvertException exception = new ConvertException("操作失败，请稍后重试");
			throw exception;
		} catch (JsonSyntaxException e) {
			ConvertException exception = new ConvertException("操作失败，请稍后重试");
			exception.setResponse(json);
			throw exception;
		}
	}
}
