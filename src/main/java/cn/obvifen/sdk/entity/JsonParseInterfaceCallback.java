/*
 * Contract for entities that each read and write one named sub-object of a JSON message.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONObject;

public interface JsonParseInterfaceCallback {
	
	public void parseJson(JSONObject json); //从json对象中 构建该对象
	public String getShortName(); //获取在json中使用的简写
	
	public JSONObject buildJson(); //将该对象转换为json格式

}
