/*
 * Turns a push message's JSON text into a MessageBean through one shared instance, which the first
 * getinstanc call creates.
 */
package com.baidu.push;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonClass {
    public static JsonClass jsonclass=null;
   
    public static JsonClass getinstanc()
    {
    	if(jsonclass==null)
    	 jsonclass=new JsonClass();
    	
    	return jsonclass;
    }
    
    //将消息JSON解析为MessageBean
	public MessageBean parsestr(String str) {
		// A missing key gives 0 or "", so {"id":5,"title":"Hi"} yields id 5, type 0, title "Hi"
		// and "" for the other strings. On a JSONException the trace is printed and the bean is
		// still returned with the fields set before the failure, so malformed text gives 0s and
		// null strings.
		MessageBean mb=new MessageBean();
	    JSONObject js = null;
		try {
			js = new JSONObject(str);
			mb.id=js.has(JConstant.OA_id)?js.getInt(JConstant.OA_id):0;
			mb.type=js.has(JConstant.OA_type)?js.getInt(JConstant.OA_type):0;
			mb.title=js.has(JConstant.OA_title)?js.getString(JConstant.OA_title):("");
			mb.message=js.has(JConstant.OA_Message)?js.getString(JConstant.OA_Message):("");
			mb.url=js.has(JConstant.OA_url)?js.getString(JConstant.OA_url):("");
			mb.imagepath=js.has(JConstant.OA_imagepath)?js.getString(JConstant.OA_imagepath):("");
		    
			// time is when the message was parsed, not a payload field.
			SimpleDateFormat Format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    mb.time=Format.format(new Date());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mb;
	}


}
