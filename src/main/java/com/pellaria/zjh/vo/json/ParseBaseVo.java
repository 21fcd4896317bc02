/*
 * Turns a server response string into a filled result object for the task that requested it.
 * parseJesonByUrl creates the target through AttrFactory from the task id, checks the response,
 * and then lets the subclass's parseJson read the whole JSON object. Signed responses carry result
 * and sign fields and are verified either by MD5 with the secret key or by RSA with the public key
 * from PayLogic, depending on the task's sign type. Unsigned responses need a data field and no
 * sign type. Any failure returns null, and JSON and other exceptions are posted as error logs.
 */
package com.pellaria.zjh.vo.json;

import android.text.TextUtils;

import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.utils.Md5;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的json对象
 */
public abstract class ParseBaseVo {

	/**
	 * json 解析
	 * 
	 * @param json
	 * @throws Exception
	 */
	public abstract void parseJson(JSONObject json) throws Exception;

	/**
	 * 根据返回的url网页中的 字符串转json对象
	 * 
	 * @param reusultStr
	 * @return 验签失败或无法解析时返回null
	 */
	public static Object parseJesonByUrl(String reusultStr, Task task) {
		ParseBaseVo parseVo = null;

		// Only text that starts with a brace is parsed; anything else returns null without any
		// error log.
		if (TextUtils.isEmpty(reusultStr) || !reusultStr.startsWith("{")) {
			return parseVo;
		}

		try {
			JSONObject json = new JSONObject(reusultStr);
			if (json != null) {
				// 转换成json格式
				ParseBaseVo baseParse = AttrFactory.creater(task.getmTaskId());

				// If the task has a sign type but the response lacks result or sign, the else
				// branch is taken, and because the sign type is not null it returns null.
				if(json.has("result") && json.has("sign") && task.getSignType() != null){
					// 先验签 
					String signStr=json.getString("result");
					String entString=json.getString("sign");
					String reqSign = null;
					
					try {
						reqSign = URLDecoder.decode(entString, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						MobileUtil.postErrorLog(task.getContext(), "URLDecoder.decode异常:"+e.getMessage(), "com.pellaria.zjh_error", null, null);
						reqSign = json.getString("sign");						
					}
					
					if (task.getSignType() != null && "md5".equalsIgnoreCase(task.getSignType())) {						
						// The digest covers the result string, an ampersand and the secret key,
						// and is compared with the decoded sign ignoring case.
						String validateSignStr = Md5.md5(signStr+"&"+PayLogic.getInstance().getSecretKey());
						if(!reqSign.equalsIgnoreCase(validateSignStr)){
							return null;
						}
					}else {
						// 调用RSA算法验证
						String rsaSign = PayLogic.getInstance().getPublicKey();
						boolean pass = RSASignature.doCheck(signStr, reqSign, rsaSign, "");
						if (!pass) {
							return null;
						}
					}
								
					// 解析封装对象
					baseParse.parseJson(json);
					parseVo = baseParse;
					
				} else{
					if(json.has("data") && task.getSignType() == null){
						// 解析封装对象						
						baseParse.parseJson(json);
						parseVo = baseParse;
					}				
				}
					
			}
				
		} catch (JSONException e) {
			MobileUtil.postErrorLog(task.getContext(), "转换json格式异常JSONException:"+e.getMessage(), "com.pellaria.zjh_error", null, null);
		} catch (Exception e) {
			MobileUtil.postErrorLog(task.getContext(), "解析json格式异常Exception:"+e.getMessage(), "com.pellaria.zjh_error", null, null);			
		}

		return parseVo;
	}

}
