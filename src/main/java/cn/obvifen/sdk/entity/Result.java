/*
 * Reads the status of a server reply from its "Result" sub-object: key "a" becomes resultCode and
 * "b" becomes resultDesc.
 */
package cn.obvifen.sdk.entity;

import org.json.JSONObject;

public class Result implements JsonParseInterfaceCallback{

	public static final int IS_OK=0;			//返回客户端正常
	
	private final String _Result_Json_Name="Result";
	
	private final String _resultCode="a";
	private final String _resultDesc="b";
	
	
	/**
	 * Stays Integer.MIN_VALUE when no code arrives, so by default it never equals IS_OK.
	 */
	public int resultCode = Integer.MIN_VALUE;
	public String resultDesc = "";
	
	@Override
	public String getShortName() {
		return _Result_Json_Name;
	}
	
	@Override
	public JSONObject buildJson() {
		return null;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		if(json == null) return;
		JSONObject myJson = (JSONObject) json.opt(getShortName());
	
			
			if(myJson != null){
				resultCode = myJson.optInt(_resultCode,Integer.MIN_VALUE);
			
				resultDesc = myJson.optString(_resultDesc, "");
			}
	}
};
