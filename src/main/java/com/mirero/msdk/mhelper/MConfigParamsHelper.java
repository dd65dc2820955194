/*
 * Singleton that holds SDK settings read from the asset "wd_msdk_config". The bytes are decoded by
 * XorBase64Decoder, parsed as a JSON object and flattened into a map of lower-cased keys to string
 * values. setMConfig must succeed before the getters return real values. The typed getters wrap
 * getSDKParam and log any exception.
 */
package com.mirero.msdk.mhelper;

import android.content.Context;

import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.XorBase64Decoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class MConfigParamsHelper {
	private static MConfigParamsHelper instance;
	/**
	 * Null until setMConfig succeeds. Once set it is never rebuilt, so later setMConfig calls keep
	 * the first loaded values.
	 */
	private HashMap configMap;
	
	public static MConfigParamsHelper getInstance(){
		if (instance == null) {
			instance = new MConfigParamsHelper();
		}
		return instance;
	}
	
	// 设置配置信息
	public boolean setMConfig(Context context){
		
		// Returns true when a map already exists; otherwise it returns true only if reading,
		// decoding and parsing all succeed. A failure is logged and leaves configMap null, so a
		// later call can try again.
		boolean ret = false;
		byte[] bytes = readAssetBytes(context, "wd_msdk_config");
		if(configMap != null){
			ret = true;
		}else{
			if(bytes != null){
				try{
					String fmData = new String(bytes, "utf-8");
					String decodeData = XorBase64Decoder.decode(fmData);
                    JSONObject jsonParams = new JSONObject(decodeData);
                    configMap = new HashMap();
                    for(Iterator iter = jsonParams.keys(); iter.hasNext();){
                    	String key = (String)iter.next();
                    	String value = jsonParams.optString(key);
                    	// Keys are lower-cased with Locale.US here and in getSDKParam, so lookups
                    	// ignore case: "WD_MSDK_GameId" and "wd_msdk_gameid" hit the same entry.
                    	// optString stores non-string JSON values in their string form.
                    	configMap.put(key.toLowerCase(Locale.US), value);
                    }
					ret = true;
		        }catch(Exception e){
		        	WDLogUtils.e(e.getMessage(), e);
		        }
			}
		}
		return ret;
	}
	
	/**
	 * Returns null for a null context or for any read error, which is logged. Otherwise it returns
	 * the whole asset, copied through a buffer 1 KB at a time.
	 */
	private static byte[] readAssetBytes(Context context, String key) {
		if (context == null)return null;
		
		byte[] buffer = null;
		try {
			BufferedInputStream bis = new BufferedInputStream(context.getResources().getAssets().open(key));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bt = new byte[1024];  //读取数据缓存
			int len = 0;
			while ((len = bis.read(bt)) != -1) {
				baos.write(bt, 0, len);
			}
			buffer = baos.toByteArray();
			bis.close();
			baos.close();
		}catch (Exception e) {
			WDLogUtils.e(e.getMessage(), e);
			WDLogUtils.e("getBytesFromAssets error!!!!!! fileName = " + key);
		}
		return buffer;
	}

	/**
	 * There are three outcomes: "0" before a config is loaded, the stored string when the key
	 * exists, and null when the map is loaded but lacks the key.
	 */
	public String getSDKParam(String key) {
		String retValue = "0";
		if(this.instance != null && this.configMap != null){
			retValue = (String) this.configMap.get(key.toLowerCase(Locale.US));
		}
		return retValue;
	}

	/**
	 * String getters can return null for an absent key, since getSDKParam returns null then and no
	 * exception is thrown.
	 */
	public String getSDKName(){
		String name = "";
		try{
			name = getSDKParam("wd_msdk_sdkname");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return name;
	}
	
	/**
	 * The integer getters share this pattern. An absent key gives null, which parseInt rejects, so
	 * the result is 0, and "0" before loading also parses to 0. Example: "1001" gives 1001, while
	 * "abc" logs the error and gives 0.
	 */
	public int getGameID(){
		int gameid = 0;
		try{
			String value = getSDKParam("wd_msdk_gameid");
			gameid = Integer.parseInt(value);
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return gameid;
	}
	
	public int getMID(){
		int mid = 0;
		try{
			String value = getSDKParam("wd_msdk_mid");
			mid = Integer.parseInt(value);
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return mid;
	}
	
	public int getPMID(){
		int pmid = 0;
		try{
			String value = getSDKParam("wd_msdk_pmid");
			pmid = Integer.parseInt(value);
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return pmid;
	}
	
	public int getChannelID(){
		int channelid = 0;
		try{
			String value = getSDKParam("wd_msdk_channelid");
			channelid = Integer.parseInt(value);
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return channelid;
	}
	
	public String getApiKey(){
		String apikey = "";
		try{
			apikey = getSDKParam("wd_msdk_apikey");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return apikey;
	}
	
	public int getSubGameID(){
		int subgameid = 0;
		try{
			String value = getSDKParam("wd_msdk_subgameid");
			subgameid = Integer.parseInt(value);
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return subgameid;
	}
	
	public String getBiGameID(){
		String bigameid = "";
		try{
			bigameid = getSDKParam("wd_bi_gameid");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return bigameid;
	}
	
	public String getBiSNID(){
		String bisnid = "";
		try{
			bisnid = getSDKParam("wd_bi_snid");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return bisnid;
	}
	
	public String getFsIsDebug(){
		String isdebug = "";
		try{
			isdebug = getSDKParam("wd_msdk_isdebug");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return isdebug;
	}
	
	public String getFsPermission(){
		String permission = "";
		try{
			permission = getSDKParam("wd_permission");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return permission;
	}
	
	public String getTrackChannelName(){
		String channelName = "";
		try{
			channelName = getSDKParam("wd_fztracking_channel");
		}catch(Exception e){
			WDLogUtils.e(e.getMessage(), e);
		}
		return channelName;
	}
}
