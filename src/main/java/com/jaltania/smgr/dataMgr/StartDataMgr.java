/*
 * Issues the app's server calls from a single shared instance and turns each reply into a message
 * id and payload for the screen that is currently attached. Each request method builds a
 * ComCacheObject that carries the fallback error text, the ok/ng message ids and sometimes a value
 * to echo back, then hands it to callRestServiceMethod. That method wraps the function id and the
 * JSON-encoded parameter into one envelope and posts it to a fixed REST path on the main server.
 * The reply comes back through a callback method named as a string: comCallBack, comCallBack4List,
 * comCallBack4Object, callBack4ScanSub or parseCheckV. Static helpers convert the returned JSON
 * text into bean lists or objects, and the instance also holds the logged-in user and the current
 * notice and complaint being worked on.
 */
package com.jaltania.smgr.dataMgr;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.ActivDataMgrIF;
import com.cn.jaltania.android.core.communication.restHttpServiceClient.RestHttpServiceClient;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.jaltania.smgr.dataEntry.CallWbsParams;
import com.jaltania.smgr.dataEntry.CallWbsResult;
import com.jaltania.smgr.dataEntry.Version;
import com.jaltania.smgr.dataEntry.bean.BespeakManager;
import com.jaltania.smgr.dataEntry.bean.ComplaintSuggestionManager;
import com.jaltania.smgr.dataEntry.bean.Comusers;
import com.jaltania.smgr.dataEntry.bean.ComusersHistory;
import com.jaltania.smgr.dataEntry.bean.CustomerManager;
import com.jaltania.smgr.dataEntry.bean.EntryAuditing;
import com.jaltania.smgr.dataEntry.bean.FlowManager;
import com.jaltania.smgr.dataEntry.bean.InspectionInterface;
import com.jaltania.smgr.dataEntry.bean.InspectionManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemAssessment;
import com.jaltania.smgr.dataEntry.bean.Item.ItemConfig;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerInsertUpdate;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteInterface;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemTeamMemberShiftManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserManager;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserListInterface;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserManager;
import com.jaltania.smgr.dataEntry.bean.Login;
import com.jaltania.smgr.dataEntry.bean.NoticeManager;
import com.jaltania.smgr.dataEntry.bean.NoticeReadManager;
import com.jaltania.smgr.dataEntry.bean.OcrIdCardBean;
import com.jaltania.smgr.dataEntry.bean.QuitAuditing;
import com.jaltania.smgr.dataEntry.bean.RepairInterface;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataEntry.bean.SignInterface;
import com.jaltania.smgr.dataEntry.bean.SignManager;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailed;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailedList;
import com.jaltania.smgr.util.ServerIPMgr;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * A singleton that all screens share. initDataMgr must run before getInstance returns anything but
 * null. The fields userInfo, currNtm and currCpm therefore outlive any single screen and are seen
 * by every caller.
 */
public class StartDataMgr  extends BaseViewDataMgr {
	private static final String LOG_TAG = "StartDataMgr";
  /**
   * Set only by initDataMgr. getInstance returns it as is, so it stays null until the first
   * initDataMgr call.
   */
  private static StartDataMgr self;//用户管理对象
  /**
   * Not filled by login. A caller sets it with setUserInfo, and addSingInfo, addCPMInfo and
   * editCPMInfo read its company and user ids.
   */
  private Login userInfo;//用户信息

    public static final String UPDATE_FILE_SERVICE_NAME="ZfsServlet";
    
	public static final String API_PARAM_NAME="in0";
    /**
     * Every request is posted to this path on the host returned by ServerIPMgr.getMainServerIp().
     */
    String ServerRestPath = "/rest4m/restPostApiDemo.do";
    //公告变量
    NoticeManager currNtm = null;
    //重置客户界面
    public static final int ACT_STAT_NOSTART = 0;
    public static final int ACT_STAT_SHOWING =1;
    public static final int ACT_STAT_INBACK =2;
    //目前的投诉建议变量
    private ComplaintSuggestionManager currCpm = null;
    /**
     * The login ids have the same values as MSG_COM_CALL_OK/NG (300001/300002), so a handler that
     * receives one of these ids cannot tell from the number alone whether it came from login or
     * from a generic call.
     */
    public static final int MSG_LOGIN_OK = 300001;
    public static final int MSG_LOGIN_NG = 300002;
    public static final int MSG_COM_CALL_OK = 300001;
    public static final int MSG_COM_CALL_NG = 300002;

    /**
     * Each OK/NG pair below is passed into ComCacheObject by one or more request methods. Several
     * unrelated requests reuse the same pair, so the id tells a handler which pair was chosen, not
     * which request answered.
     */
    public static final int MSG_COM_DOWN_OK = 300003;
    public static final int MSG_COM_DOWN_NG = 300004;
    public static final int MSG_GETWORK_TIME_OK = 300005;
    public static final int MSG_GETWORK_TIME_NG = 300006;
    public static final int MSG_GETCARD_INFO_OK = 300007;
    public static final int MSG_GETCARD_INFO_NG = 300008;
    public static final int MSG_DOWN_ITEMMB_OK = 300009;
    public static final int MSG_DOWN_ITEMMB_NG = 300010;
    public static final int MSG_DOWN_ITEMSH_OK = 300011;
    public static final int MSG_DOWN_ITEMSH_NG = 300012;
    public static final int MSG_DOWN_ISPLIST_OK = 300013;
    public static final int MSG_DOWN_ISPLIST_NG = 300014;
    public static final int MSG_DOWN_ROUTE4ISP_OK = 300015;
    public static final int MSG_DOWN_ROUTE4ISP_NG = 300016;
    public static final int MSG_DOWN_ITEMADD_OK = 300017;
    public static final int MSG_DOWN_ITEMADD_NG = 300018;
    public static final int MSG_CHECK_VERSION_OK = 300020;
    public static final int MSG_CHECK_VERSION_NG = 300021;
    public static final int MSG_NOREAD_NUM_OK = 300022;
    public static final int MSG_NOREAD_NUM_NG = 300023;
    public static final int MSG_GRID_SIGNOUT_OK = 300024;
    public static final int MSG_GRID_SIGNOUT_NG = 300025;

  /**
   * Private so that instances come only from initDataMgr. The parameter shadows the inherited
   * context field, so the right-hand side reads from the parameter and the left-hand side writes
   * the inherited field.
   */
  private StartDataMgr(ActivDataMgrIF context) {
    super();
    this.context = context.getParentContext();
  }
  //get单例
  public static StartDataMgr getInstance() {
    // Returns null until initDataMgr has run once.
    return self;
  }

  /**
   * The first call creates the instance, and with it the Android context. Later calls only rebind
   * parentActIf and keep the context taken from the first screen. Use reSetParentActDataMgrIF to
   * update both.
   */
  public static StartDataMgr initDataMgr(ActivDataMgrIF parentAct) {
    if (self == null) {
      self = new StartDataMgr(parentAct);
    }
    self.parentActIf = parentAct;
    return self;
  }

  /**
   * Rebinds both the reply target and the context. Unlike initDataMgr, this assumes the instance
   * already exists.
   */
  @Override
  public void reSetParentActDataMgrIF(ActivDataMgrIF parentAct) {
    self.parentActIf = parentAct;
    this.context = parentAct.getParentContext();
  }

  /**
   * Returns whatever setUserInfo last stored, or null if it was never called. Methods that read
   * company or user ids from it throw NullPointerException in that case.
   */
  public Login getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(Login userInfo) {
    this.userInfo = userInfo;
  }

  /**
   * 调用rest方法
   * @param functionId 接口参数
   * @param param 参数对象
   * @param callBackName 回调方法名字符串
   * @param chObj 其他参数约定
   */
  private void callRestServiceMethod(String functionId,Object param,String callBackName,ComCacheObject chObj){
      //创建接口调用对象，封装json串--functionid params
      CallWbsParams callWbsparams = new CallWbsParams();
      callWbsparams.setFunctionid(functionId);
      // Copies the function id into the cache object so the callback can log which operation
      // answered. The callbacks read it through getFunctionId().
      chObj.setFunctionId(functionId);
      callWbsparams.setParams(JsonUtils.Object2String(param));
	  ILog.d(LOG_TAG,"接口调用：FunctionId = "+functionId);
      //获得服务器调用客户端对象
  	RestHttpServiceClient webServiceClient =
          new RestHttpServiceClient(ServerIPMgr.getInstance()
              .getMainServerIp(), chObj, 90000);
      // The callback is named as a string. Each name used in this class ("comCallBack",
      // "comCallBack4List", "comCallBack4Object", "callBack4ScanSub", "parseCheckV") matches a
      // public method here with the parameters (ArrayList<String>, Object, Boolean, String).
      // Renaming one of those methods means changing the strings that point to it.
      webServiceClient.callRestService(self, "", callBackName, ServerRestPath,
          JsonUtils.Object2String(callWbsparams));
  }
    /**
     * 再次解包String into 统一计算包
     * @param returnObj 接口返回消息
     * @return 接口返回总包
     */
	public static CallWbsResult getCallResult(ArrayList<String> returnObj) {
		// Stays null when the list is null or empty. Each caller treats a null result as "not OK"
		// and falls through to its failure message.
		CallWbsResult callResult = null;
		// Only element 0 is read. It holds the whole JSON result envelope, and any further
		// elements are ignored.
		if(returnObj!=null&&returnObj.size()>0){//0位是结果总包,json
			String resulteStr = returnObj.get(0);
			//转计算结果对象
			callResult =(CallWbsResult) JsonUtils.String2Object(resulteStr, CallWbsResult.class);
		}
		return callResult;
	}
    /**
     * * 通用接口回调方法
     * @param returnObj 接口返回值 默认0为返回值
     * @param cacheObj  回调带有的缓存参数
     * @param sendResult 服务器上传送结果
     * @param errMsg 服务器处理中出现异常消息
     */
	public void comCallBack(ArrayList<String> returnObj, Object cacheObj,
			Boolean sendResult, String errMsg) {
		// Used for calls whose result message is a JSON boolean. It sends okMsgId with the cached
		// obj only when that boolean is true, and sends ngMsgId with text in every other case.
		Log.i(LOG_TAG, "comCallBack");
		Log.i(LOG_TAG, "cacheObj = "+cacheObj);
		int okMsgId = MSG_COM_CALL_OK;
		int ngMsgId = MSG_COM_CALL_NG;
		String falseMsg = "";
		Object o = null;
		ComCacheObject chObj = null;
		// A cache object of any other type, or null, leaves chObj null and keeps the MSG_COM_CALL
		// defaults.
		if(cacheObj instanceof ComCacheObject){
			chObj = (ComCacheObject)cacheObj;
		}
		if(chObj!=null){
			o = chObj.obj;
			okMsgId = chObj.okMsgId;
			ngMsgId = chObj.ngMsgId;
			falseMsg = chObj.falseMsg;
			ILog.d(LOG_TAG,"接口返回：FunctionId = "+chObj.getFunctionId());
			if (returnObj!= null && returnObj.size()>0)
				ILog.d(LOG_TAG,"接口返回："+returnObj.get(0));
		}
		Log.i(LOG_TAG, "FunctionId = "+chObj.getFunctionId());
		//以下对返回结果进行处理回返
		boolean isOK = false;
		// Starts from the transport error text. Later branches overwrite it with the server's
		// message, the cache object's falseMsg or an exception message.
		String NgMsg = errMsg;
		// false means the request itself failed. The parsing is skipped and the failure message is
		// sent with errMsg.
		if (sendResult) { // 正常返回不是服务器错误
			try {
				CallWbsResult callResult = getCallResult(returnObj);
				if (callResult != null) {
					// A resultCode of "0" is the only success code. Any other code is treated as a
					// server-side failure whose text is in resultMessage.
					if ("0".equals(callResult.getResultCode())) {
						//这个接口需要将返回数据转成对象
						String resultData = callResult.getResultMessage();
						// If the message deserializes to null, unboxing it in the next line throws
						// NullPointerException. The catch block then handles it, so a null reply
						// ends up as a failure message.
						Boolean r = (Boolean) JsonUtils.String2Object(resultData, Boolean.class);
						// On success the payload sent is the cached obj, not the server data.
						// Callers get back what they put into ComCacheObject.
						if(r){
							isOK = true;
							sendMsgToParentAct(okMsgId, o);
						}else{
							// The server answered with false, so the request-specific text from
							// ComCacheObject is used, for example "提交数据失败！".
							NgMsg = falseMsg;
						}
					} else {// 成功但是消息会错误
						// On a non-zero code the server's own message becomes the failure text.
						NgMsg = callResult.getResultMessage();
						ILog.e(LOG_TAG,"服务器接口返回失败  ：FunctionId = "+chObj.getFunctionId());
						ILog.e(LOG_TAG,returnObj.toString());
					}

				}
			} catch (Exception e) {
				// Any parse or cast error ends here. The exception message, which can be null,
				// becomes the failure text and is replaced with the default below if blank.
				e.printStackTrace();
				ILog.e(LOG_TAG,"服务器调用异常  ：FunctionId = "+chObj.getFunctionId());
				ILog.e(LOG_TAG, e);
				NgMsg = e.getMessage();
			}

		}
		// Exactly one message goes out per callback: the OK message on the success path or this NG
		// message. isOK guards against sending both.
		if(!isOK){
			// The fixed fallback applies when every earlier source left the text null or blank.
			if(StringTools.isBlank(NgMsg))
				NgMsg = "通信处理异常！";
			sendMsgToParentAct(ngMsgId, NgMsg);
		}
	}

  /**
   * 适合要求list的回调
   * @param returnObj 接口返回值 默认0为返回值
   * @param cacheObj  回调带有的缓存参数
   * @param sendResult 服务器上传送结果
   * @param errMsg 服务器处理中出现异常消息
   */
  public void comCallBack4List(ArrayList<String> returnObj, Object cacheObj,
           Boolean sendResult, String errMsg) {
	  // Used for list downloads. On success it sends the raw resultMessage JSON string, not parsed
	  // objects. Handlers are expected to convert it with mapList2ObjectList or
	  // mapList2ObjectList2 using the bean class they need.
	  Log.i(LOG_TAG, "comCallBack4List");
	  Log.i(LOG_TAG, "cacheObj = "+cacheObj);
      // With no usable cache object the replies default to MSG_COM_DOWN_OK/NG, not
      // MSG_COM_CALL_OK/NG as in comCallBack.
      int okMsgId = MSG_COM_DOWN_OK;
      int ngMsgId = MSG_COM_DOWN_NG;
      String falseMsg = "";
      ComCacheObject chObj = null;
      if(cacheObj instanceof ComCacheObject){
          chObj = (ComCacheObject)cacheObj;
      }
        Object obj = null;
      if(chObj!=null){
          obj = chObj.obj;
          okMsgId = chObj.okMsgId;
          ngMsgId = chObj.ngMsgId;
          falseMsg = chObj.falseMsg;
          ILog.d(LOG_TAG,"接口返回：FunctionId = "+chObj.getFunctionId());
          if (returnObj!= null && returnObj.size()>0)
          ILog.d(LOG_TAG,"接口返回："+returnObj.get(0));
      }
	    Log.i(LOG_TAG, "FunctionId = "+chObj.getFunctionId());
      //以下对返回结果进行处理回返
      boolean isOK = false;
      // Failure text starts from the transport error and is replaced along the way, the same as in
      // comCallBack.
      String NgMsg = errMsg;
      if (sendResult) { // 正常返回不是服务器错误
          try {
              CallWbsResult callResult = getCallResult(returnObj);
              if (callResult != null) {
                  // Only the result code "0" counts as success.
                  if ("0".equals(callResult.getResultCode())) {
                      //这个接口需要将返回list数据转成对象List,需要返回类型数据
                      String datalist = callResult.getResultMessage();
                      // A null message counts as failure. An empty string or "[]" still counts as
                      // success and is passed on unchanged.
                      if(datalist!=null){
                          // The payload is the JSON text. The cached obj read above is not sent in
                          // either branch of this method.
                          sendMsgToParentAct(okMsgId, datalist);//需要再造
                          isOK = true;
                      }else{
                          // A null list with code "0" reports the request's own falseMsg.
                          NgMsg = falseMsg;
                      }
                  } else {// 成功但是消息会错误
                      NgMsg = callResult.getResultMessage();
                      ILog.e(LOG_TAG,"服务器接口返回失败  ：FunctionId = "+chObj.getFunctionId());
                      ILog.e(LOG_TAG,returnObj.toString());
                  }

              }
          } catch (Exception e) {
              e.printStackTrace();
              NgMsg = e.getMessage();
              ILog.e(LOG_TAG,"服务器调用异常  ：FunctionId = "+chObj.getFunctionId());
              ILog.e(LOG_TAG, e);
          }

      }
      // The fallback here is "处理异常！". comCallBack uses a different fixed text, and
      // comCallBack4Object falls back to falseMsg.
      if(!isOK){
          if(StringTools.isBlank(NgMsg))
              NgMsg = "处理异常！";
          sendMsgToParentAct(ngMsgId, NgMsg);
      }
  }

  /**
   * 适合要求Object的回调
   * @param returnObj 接口返回值 默认0为返回值
   * @param cacheObj  回调带有的缓存参数
   * @param sendResult 服务器上传送结果
   * @param errMsg 服务器处理中出现异常消息
   */
  public void comCallBack4Object(ArrayList<String> returnObj, Object cacheObj,
                               Boolean sendResult, String errMsg) {
	  // Used for calls whose result is a single value or object in JSON form. Any code-"0" reply
	  // is success, and its message is forwarded as is.
	  Log.i(LOG_TAG, "comCallBack4Object");
	  Log.i(LOG_TAG, "cacheObj = "+cacheObj);
      // Defaults match comCallBack4List and apply only when cacheObj is not a ComCacheObject.
      int okMsgId = MSG_COM_DOWN_OK;
      int ngMsgId = MSG_COM_DOWN_NG;
      String falseMsg = "";
      ComCacheObject chObj = null;
      if(cacheObj instanceof ComCacheObject){
          chObj = (ComCacheObject)cacheObj;
      }
      Object obj = null;
      if(chObj!=null){
          obj = chObj.obj;
          okMsgId = chObj.okMsgId;
          ngMsgId = chObj.ngMsgId;
          falseMsg = chObj.falseMsg;
          ILog.d(LOG_TAG,"接口返回：FunctionId = "+chObj.getFunctionId());
          if (returnObj!= null && returnObj.size()>0)
              ILog.d(LOG_TAG,"接口返回："+returnObj.get(0));
      }
	  Log.i(LOG_TAG, "FunctionId = "+chObj.getFunctionId());
      //以下对返回结果进行处理回返
      boolean isOK = false;
      String NgMsg = errMsg;
      if (sendResult) { // 正常返回不是服务器错误
          try {
              CallWbsResult callResult = getCallResult(returnObj);
              if (callResult != null) {
                  // With code "0" there is no check on the message. Even a null resultMessage is
                  // sent as a successful payload.
                  if ("0".equals(callResult.getResultCode())) {
                      //这个接口直接返回结果数据
                      String resultData = callResult.getResultMessage();
                      // The flag is set before sending, so a successful reply never also reaches
                      // the failure branch below.
                      isOK = true;
                      sendMsgToParentAct(okMsgId, resultData);
                  } else {// 成功但是消息会错误
                      NgMsg = callResult.getResultMessage();
                      ILog.e(LOG_TAG,"服务器接口返回失败  ：FunctionId = "+chObj.getFunctionId());
                      ILog.e(LOG_TAG,returnObj.toString());
                  }

              }
          } catch (Exception e) {
              e.printStackTrace();
              NgMsg = e.getMessage();
              ILog.e(LOG_TAG,"服务器调用异常  ：FunctionId = "+chObj.getFunctionId());
              ILog.e(LOG_TAG, e);
          }

      }
      // Failure text comes from the transport error, the server message or an exception, in that
      // order of overwriting.
      if(!isOK){
          // The fallback is the cache object's falseMsg. If that is empty too, the NG message
          // carries an empty string.
          if(StringTools.isBlank(NgMsg))
              NgMsg = falseMsg;
          sendMsgToParentAct(ngMsgId, NgMsg);
      }
  }
//////////////////////////////////////列表处理///////////////////////////////////////
  public static ArrayList<?> mapList2ObjectList(String dataStr, Class<?> beanClass){
      // A new list is returned every time, never null. On bad input the result is empty or holds
      // the elements converted before the error.
      ArrayList<Object> dataObjList = new ArrayList<Object>();
      try {
          // The JSON array is first parsed into generic maps, and each map is then filled into a
          // bean by reflection.
          ArrayList dataMaList = (ArrayList)JsonUtils.String2Object(dataStr, ArrayList.class);
          // The null check inside the loop condition turns a null parse result into an empty list
          // instead of an exception.
          for(int i=0;dataMaList!=null&&i<dataMaList.size();i++){
              // The cast to Map throws ClassCastException for an element that is not a JSON
              // object. The outer catch then ends the loop. With [{...},{...},5,{...}], the first
              // two beans are returned and the rest are dropped.
              Object obj = mapToObject((Map<String, Object>) dataMaList.get(i), beanClass);
              if(obj != null){
                  dataObjList.add(obj);
              }
          }

      } catch (Exception e) {
          // Errors are logged and swallowed. The caller only sees a shorter or empty list.
          e.printStackTrace();
          ILog.e(LOG_TAG, e);
      }
      // Only String-typed fields are filled, as mapToObject explains. Numeric or nested fields in
      // the beans stay at their defaults with this helper.
      return dataObjList;
  }
    /**
     * Same contract as mapList2ObjectList, but fastjson maps each element onto the bean. Fields of
     * any type are filled, not just Strings.
     */
    public static ArrayList<?> mapList2ObjectList2(String dataStr, Class<?> beanClass) {
        ArrayList<Object> dataObjList = new ArrayList<Object>();
        try {
            // Parses straight into JSON objects with no intermediate Map step. An element that is
            // not an object fails in getJSONObject and ends the loop through the catch.
            JSONArray jsonobjList = JSONObject.parseArray(dataStr);
            for (int i = 0; jsonobjList != null && i < jsonobjList.size(); i++) {
                // Each element is converted independently. A conversion failure stops the loop and
                // keeps the beans already added.
                Object obj = JSONObject.toJavaObject(jsonobjList.getJSONObject(i), beanClass);
                if (obj != null) {
                    dataObjList.add(obj);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ILog.e(LOG_TAG, e);
        }
        // As with the first variant, the result may be partial after an error and is never null.
        return dataObjList;
    }
    ///////////////////////////////////////////////////////////
    public static Object dataStr2Object(String dataStr, Class<?> beanClass){
        // Blank text, whether null, empty or whitespace as StringTools.isBlank judges it, yields
        // null without calling the parser.
        if(StringTools.isBlank(dataStr)){
            return null;
        }else{
            // Non-blank text is passed straight to JsonUtils. Parse failures are not caught here
            // and reach the caller.
            return JsonUtils.String2Object(dataStr, beanClass);
        }
    }
    //////////////////////////////基础//////////////////////////////////////////
  /*
   * 转换Map到JavaBean 前提条件：
   * map.键的名称必须和javaBean对象的属性名同名。
   * javabean对象必须有默认构造函数。
   */
      private static Object mapToObject(Map<String, Object> map, Class<?> beanClass)  {
          // A null map gives a null bean, which mapList2ObjectList skips.
          if (map == null)
              return null;
          Object obj = null;
          try {
              // Needs a no-argument constructor. If instantiation fails, the catch blocks leave
              // obj null, so the caller skips it.
              obj = beanClass.newInstance();
              // getDeclaredFields sees only the fields of beanClass itself. Fields inherited from
              // a superclass are never filled.
              Field[] fields = obj.getClass().getDeclaredFields();
              for (Field field : fields) {
                  int mod = field.getModifiers();
                  // Static and final fields are skipped, so constants in the bean are never
                  // overwritten.
                  if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                      continue;
                  }
                  //目前只支持String类型的属性
                  if(field.getType().toString().endsWith("String")){
                      // Needed because the bean fields are usually private. Without it, set would
                      // throw IllegalAccessException and stop the filling at that field.
                      field.setAccessible(true);
                      // A key missing from the map sets the field to null. A value that is not a
                      // String throws IllegalArgumentException, which leaves the fields after it
                      // unset while still returning the partly filled bean.
                      field.set(obj, map.get(field.getName()));
                  }
              }
          } catch (InstantiationException e) {
              // Each catch only logs. The method still returns obj, which is null if construction
              // failed and partly filled if a set failed.
              ILog.e(LOG_TAG, e);
              e.printStackTrace();
          } catch (IllegalAccessException e) {
              e.printStackTrace();
              ILog.e(LOG_TAG, e);
          } catch (IllegalArgumentException e) {
              e.printStackTrace();
              ILog.e(LOG_TAG, e);
          }

          // The test at the "String" check compares the text of the type's toString, "class
          // java.lang.String". Any declared type whose name ends in "String" passes the same test.
          return obj;
      }
    //////////////////////个人//////////////////////////////////

    /**
     * 用户登陆
     * @param param Login 对象
     */
	public void login(Login param) {
		Log.i(LOG_TAG, "用户登陆");
		// Overwrites whatever company id the caller put on the Login object with this fixed value
		// before sending.
		param.setCompanyid("c201710090803564145c6");
		// Success and failure go to MSG_LOGIN_OK/NG. On success the payload is the server's raw
		// result string. The caller has to parse it and store it with setUserInfo if it wants it
		// kept.
		ComCacheObject cb = new ComCacheObject("登陆失败！",MSG_LOGIN_OK,MSG_LOGIN_NG);
		// comCallBack4Object treats any code-"0" reply as success. Whether the credentials were
		// accepted is carried in the returned data, not in the message id.
		callRestServiceMethod("LoginInterface_login", param, "comCallBack4Object", cb);
	}
    /**
     * 用户修改密码处理
     * @param param Login 对象
     */
	public void updataPwd(Login param) {
		Log.i(LOG_TAG, "修改密码");
		// With only the error text given, the message ids come from ComCacheObject's own defaults.
		// comCallBack uses those ids instead of its MSG_COM_CALL fallbacks.
		ComCacheObject cb = new ComCacheObject("提交数据失败！");
		callRestServiceMethod("LoginInterface_updatePwd", param, "comCallBack", cb);
	}
	///////////////////////////////////公告//////////////////////////////////////
  /**
   * 公告列表下载
   * @param param NoticeManager 对象
   */
  public void loadNoticeList(NoticeManager param) {
	  Log.i(LOG_TAG, "下载公告列表");
	  // The reply is raw JSON list text on MSG_COM_DOWN_OK. The same ids are used by many other
	  // list downloads in this class.
	  ComCacheObject cb = new ComCacheObject("下载数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
	  callRestServiceMethod("NoticeManagerInterface_select", param, "comCallBack4List", cb);
  }

  /**
   * 查询未阅读数量
   * @param param NoticeReadManager 对象
   */
  public void getNoticNoReadNum(NoticeReadManager param){
      Log.i(LOG_TAG, "更新公告未阅读数");
      // The unread count arrives as the server's raw result text on MSG_NOREAD_NUM_OK.
      ComCacheObject cb = new ComCacheObject("下载数据失败！",MSG_NOREAD_NUM_OK,MSG_NOREAD_NUM_NG);
      callRestServiceMethod("NoticeManagerInterface_unread", param, "comCallBack4Object", cb);
  }
  /**
   * 设置当前公告
   * @param arg  公告内容
   */
  public void setCurrNtm(NoticeManager arg) {
	  // Shared through the singleton: the value set here is what every later getCurrNtm call
	  // returns until it is replaced.
	  currNtm = arg;
  }

  /**
   * 外部调用接口，获得当前公告内容
   * @return 公告内容
   */
  public NoticeManager getCurrNtm() {
	  return currNtm;
  }

  /**
   * 公告阅读通知
   * @param param NoticeReadManager 对象
   */
  public void setNoticeReadFlag(NoticeReadManager param){
 	 Log.i(LOG_TAG, "公告阅读通知");
 	 ComCacheObject cb = new ComCacheObject("提交数据失败！");
 	 callRestServiceMethod("NoticeManagerInterface_readNotice", param, "comCallBack", cb);
   }
  //////////////////////////////个人考勤//////////////////////////////////////
  /**
   * 签到信息提交 到系统！
   * @param param SignManager 对象
   */
  public void addSingInfo(SignManager param){
	  Log.i(LOG_TAG, "上下班签到");
	  // Reads the company id from the stored user, so setUserInfo must have been called first, or
	  // this throws NullPointerException before any request is sent.
	  param.setCompanyid(getUserInfo().getCompanyid());
	  ComCacheObject cb = new ComCacheObject("提交数据失败！");
	  callRestServiceMethod("SignManagerInterface_insert", param, "comCallBack", cb);
  }
    /**
     * 签到信息提交 到系统用前的，当前签到时间获取
     * @param param ItemManager 对象
     */
  public void getWorkTime(ItemManager param) {
	  Log.i(LOG_TAG, "上下班签到时取工作时间");
	  // The server's time reply is forwarded as raw text on MSG_GETWORK_TIME_OK. Several unrelated
	  // requests below reuse these ids.
	  ComCacheObject cb = new ComCacheObject("数据取得失败!",MSG_GETWORK_TIME_OK,MSG_GETWORK_TIME_NG);
	  callRestServiceMethod("ItemManagerInterface_selectDirectorDateTime", param, "comCallBack4Object", cb);
  }
    /**
     * 考勤信息下载
     * @param param SignManager 对象
     */
  public void downSingInfos(SignManager param) {
	  Log.i(LOG_TAG, "下载项目班次信息");
	  // The ids match loadNoticeList and the other generic list downloads. A handler cannot tell
	  // these apart by id alone.
	  ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
	  callRestServiceMethod("SignManagerInterface_select", param, "comCallBack4List", cb);
  }
  /**
   * 下班确认
   * @param param SignInterface 对象
   */
  public void subMitSignCheck(SignInterface param) {
	  Log.i(LOG_TAG, "下载上下班签到确认提交");
	  ComCacheObject cb = new ComCacheObject("提交数据失败！");
	  // The success payload is the cache object's obj, not server data, because comCallBack sends
	  // chObj.obj.
	  callRestServiceMethod("SignManagerInterface_update", param, "comCallBack", cb);
  }
    /////////////////////////////////////建议投诉////////////////////////////////////////
    /**
     * 获取当前编辑的投诉建议
     * @return 当前编辑的投诉建议
     */
    public ComplaintSuggestionManager getCurrCpm() {
        return currCpm;
    }

    /**
     * 设置当前编辑的投诉建议
     * @param currCpm 当前编辑的投诉建议
     */
  public void setCurrCpm(ComplaintSuggestionManager currCpm) {
	  // Held on the singleton, the same way as currNtm.
	  this.currCpm = currCpm;
  }

    /**
     * 下载投诉建议列表
     * @param param CPM对象
     */
   public void loadCPMList(ComplaintSuggestionManager param){
 	 Log.i(LOG_TAG, "下载投诉建议列表");
 	 // The complaint list arrives as raw JSON text on the generic download ids.
 	 ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
 	 callRestServiceMethod("ComplaintSuggestionManagerInterface_select", param,
             "comCallBack4List", cb);
   }
    /**
     * 新增投诉建议
     * @param param CPM对象
     */
   public void addCPMInfo(ComplaintSuggestionManager param){
       Log.i(LOG_TAG, "新增投诉建议");
       // The user and company ids of the stored login replace whatever the caller set on the
       // object. A null userInfo throws here.
       param.setUserid(getUserInfo().getUserid());
       param.setCompanyid(getUserInfo().getCompanyid());
       ComCacheObject cb = new ComCacheObject("提交数据失败！");
     callRestServiceMethod("ComplaintSuggestionManagerInterface_insert", param, "comCallBack", cb);
   }
    /**
     * 编辑投诉建议
     * @param param CPM对象
     */
   public void editCPMInfo(ComplaintSuggestionManager param){
       Log.i(LOG_TAG, "编辑投诉建议");
       param.setUserid(getUserInfo().getUserid());
       param.setCompanyid(getUserInfo().getCompanyid());
       ComCacheObject cb = new ComCacheObject("提交数据失败！");
     callRestServiceMethod("ComplaintSuggestionManagerInterface_update", param, "comCallBack", cb);
   }
    ////////////////////////////////项目信息 提交信息相关///////////////////////////////////////
   public void downItemAddInfoList(ItemManager param){
       Log.i(LOG_TAG, "下载项目简略信息");
       ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_DOWN_ITEMADD_OK,MSG_DOWN_ITEMADD_NG);
       callRestServiceMethod("ItemManagerInterface_selectItemList", param, "comCallBack4List", cb);
   }
    /**
     * 新增巡工抢修
     * @param param RepairManager 巡工或抢修对象
     */
    public void addRPMInfo(RepairManager param){
      Log.i(LOG_TAG, "上报报修信息");
      ComCacheObject cb = new ComCacheObject("提交数据失败！");
      callRestServiceMethod("RepairManagerInterface_insert", param, "comCallBack", cb);
    }
    /**
     * 巡工抢修审批下载
     * @param param RepairManager 巡工或抢修对象
     */
    public void loadRPMList(RepairManager param){
      Log.i(LOG_TAG, "下载报修审批列表");
      ComCacheObject cb = new ComCacheObject("下载数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
      callRestServiceMethod("RepairManagerInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 常规巡工抢修信息删除
     * @param param RepairManager 巡工或抢修对象
     */
    public void deleteRPMInfo(RepairManager param){
      Log.i(LOG_TAG, "删除报修信息");
      ComCacheObject cb = new ComCacheObject("数据提交失败！");
      callRestServiceMethod("RepairManagerInterface_delete", param, "comCallBack", cb);
    }
    /**
     * 报修审批/确认上传
     * @param param RepairInterface 巡工或抢修上传类对象
     *  @param type 递交：0 审批，其他 确认
     */
   public void upLoadRPMList(RepairInterface param,int type){
     Log.i(LOG_TAG,"报修审批/确认上传");
     ComCacheObject cb = new ComCacheObject("提交数据失败！");
     // type 0 sends to the auditing function, and any other value, for example 1 or -1, sends to
     // the dealwith function.
     if (type ==0){
       callRestServiceMethod("RepairManagerInterface_updateAuditing", param, "comCallBack", cb);
   }else{
       callRestServiceMethod("RepairManagerInterface_updateDealwith", param, "comCallBack", cb);
   }
  }
 ////////////////////////////////////////////入职///////////////////////////////
    /**
     * 入职职务信息下载
     * @param param Comusers对象
     */
    public void 入职下载职务信息列表(Comusers param){
        Log.i(LOG_TAG, "项目信息下载");
        // Replies on MSG_GETWORK_TIME_OK/NG, the same ids as getWorkTime, downItemDetailById,
        // downRuoteForIfSele and downItemListForIpsCheck.
        ComCacheObject cb = new ComCacheObject("获取交数据失败！", MSG_GETWORK_TIME_OK,MSG_GETWORK_TIME_NG);
        callRestServiceMethod("ComusersInterface_getRoleByFatherRoleId",param,
                "comCallBack4List", cb);
    }
    /**
     * 入职申请
     * @param param Comusers对象
     */
    public void addWKIInfo(Comusers param){
        Log.i(LOG_TAG, "入职申请");
        ComCacheObject cb = new ComCacheObject("提交数据失败！");
        callRestServiceMethod("EntryAuditingInterface_insert", param, "comCallBack", cb);
    }
    /**
     * 证卡信息识别获取
     * @param param OcrIdCardBean对象
     */
    public void getCardInfo(OcrIdCardBean param){
        Log.i(LOG_TAG, "身份证识别接口");
        // The recognition result is forwarded as raw text on MSG_GETCARD_INFO_OK for the caller to
        // parse.
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_GETCARD_INFO_OK,MSG_GETCARD_INFO_NG);
        callRestServiceMethod("OcrIdCard", param, "comCallBack4Object", cb);
    }
    /**
     * 证卡信息身份信息检查
     * @param param Comusers对象
     */
    public void checkCardInfo(Comusers param){
        Log.i(LOG_TAG, "身份证识别接口");
        // Reuses the MSG_DOWN_ITEMSH ids that downItemShifIfno also uses.
        ComCacheObject cb= new ComCacheObject("提交数据失败！", MSG_DOWN_ITEMSH_OK,MSG_DOWN_ITEMSH_NG);
        callRestServiceMethod("checnkName", param, "comCallBack4Object", cb);
    }
    /**
     * 获取入职历史信息
     * @param param ComusersHistory 入职历史对象
     */
    public void getHistoryInfo(ComusersHistory param){
        Log.i(LOG_TAG, "入职历史信息取得");
        // Reuses the MSG_DOWN_ITEMMB ids that downItemUserList also uses.
        ComCacheObject cb= new ComCacheObject("数据取得失败！", MSG_DOWN_ITEMMB_OK,MSG_DOWN_ITEMMB_NG);
        callRestServiceMethod("ComusersInterface_selectHistory", param, "comCallBack4Object", cb);
    }
 ////////////////////////////////////////////离职///////////////////////////////
    /**
     * 离职申请提交
     * @param param QuitAuditing 对象
     */
    public void addWKOInfo(QuitAuditing param){
        Log.i(LOG_TAG, "离职申请");
        ComCacheObject cb = new ComCacheObject("提交数据失败！");
        callRestServiceMethod("QuitAuditingInterface_insert", param, "comCallBack", cb);
    }
    /**
     * 离职信息列表获得
     * @param param QuitAuditing 对象
     */
    public void downWKOList(QuitAuditing param){
        Log.i(LOG_TAG, "离职列表取得");
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("QuitAuditingInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 入职信息列表获得
     * @param param EntryAuditing 对象
     */
    public void downWKIList(EntryAuditing param){
        Log.i(LOG_TAG, "入职列表取得");
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("EntryAuditingInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 人员信息列表获得
     * @param param Comusers 对象
     */
    public void getWKOUerlist(Comusers param){
        Log.i(LOG_TAG, "离职下属列表取得");
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("ComusersInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 离职预约信息提交
     * @param param BespeakManager 对象
     */
    public void submitWKOOrder(BespeakManager param){
        Log.i(LOG_TAG, " 离职预约提交");
        ComCacheObject cb = new ComCacheObject("提交数据失败！");
        // The single-argument ComCacheObject leaves the reply ids to its defaults, and the
        // comCallBack4Object callback forwards the raw result.
        callRestServiceMethod("BespeakManagerInterface_insert", param, "comCallBack4Object", cb);
    }
    /**
     * 离职预约信息列表
     * @param param BespeakManager 对象
     */
    public void downWKOOrderList(BespeakManager param){
        Log.i(LOG_TAG, "离职列表取得");
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("BespeakManagerInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 项目简略信息下载
     * @param param ItemManager 对象
     */
    public void downItemSimInfoList(ItemManager param){
        Log.i(LOG_TAG, "离职下属列表取得");
        ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        // Same server function and callback as downItemAddInfoList, but it answers on the generic
        // download ids.
        callRestServiceMethod("ItemManagerInterface_selectItemList", param, "comCallBack4List", cb);
    }
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 项目信息列表下载
     * @param param ItemManager 对象
     */
  public void downItemList(ItemManager param){
      Log.i(LOG_TAG, "项目信息下载");
      ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
      callRestServiceMethod("ItemManagerInterface_selectList", param, "comCallBack4List", cb);
  }

    /**
     * 项目详细信息下载
     * @param param ItemManager 对象
     */
  public void downItemDetailById(ItemManager param){
      // Logs param.getId(), so a null param throws here before the request is built.
      Log.i(LOG_TAG, "项目详细信息下载 ： "+param.getId());
      // A detail lookup answered through the list callback. The payload is whatever resultMessage
      // holds, sent on the MSG_GETWORK_TIME ids.
      ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_GETWORK_TIME_OK,MSG_GETWORK_TIME_NG);
      callRestServiceMethod("ItemManagerInterface_selectById", param, "comCallBack4List", cb);
  }
    /**
     * 项目信息提交更新/新增
     * @param param ItemManagerInsertUpdate 对象
     */
    public void subMitItemInfo(ItemManagerInsertUpdate param){
        Log.i(LOG_TAG, "项目信息提交");
        ComCacheObject cb = new ComCacheObject("提交数据失败！");
        callRestServiceMethod("ItemManagerInterface_insert", param, "comCallBack", cb);
    }
    /**
     * 项目成员信息下载
     * @param param Comusers 对象
     */
  public void getDownUser(Comusers param){
      Log.i(LOG_TAG, "获取项目人员信息");
      ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
      callRestServiceMethod("ComusersInterface_selectAll", param, "comCallBack4List", cb);
    }
    /**
     * 项目甲方单位信息下载
     * @param param CustomerManager 对象
     */
    public void getCustomerList(CustomerManager param){
        Log.i(LOG_TAG, "获取项目甲方单位信息");
        ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        // The function id carries no "_select" suffix, unlike most list downloads here. It is sent
        // to the server exactly as written.
        callRestServiceMethod("CustomerManagerInterface", param, "comCallBack4List", cb);
    }
    ///////////////////////////////项目配置相关///////////////////////////////////
    /**
     * 项目PM绩效配置信息下载
     * @param param ItemConfig 对象
     */
  public void getItemCfgInfo(ItemConfig param){
      Log.i(LOG_TAG, "项目配置信息下载");
      ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
      // The configuration comes back as raw text through comCallBack4Object on the generic
      // download ids.
      callRestServiceMethod("ItemConfigInterface_select", param, "comCallBack4Object", cb);
  }


    /**
     * 项目PM绩效配置信息提交(insert)
     * @param param ItemConfig 对象
     */
    public void addItemCfgInfo(ItemConfig param){
        Log.i(LOG_TAG, "项目配置信息下载");
        // The insert answers on MSG_COM_CALL_OK/NG. Because it goes through comCallBack4Object,
        // success carries the server's result text rather than a parsed boolean.
        ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_CALL_OK,MSG_COM_CALL_NG);
        callRestServiceMethod("ItemConfigInterface_insert", param, "comCallBack4Object", cb);
    }
    ///////////////////////////////项目人员考核相关///////////////////////////////////
    /**
     * 项目人员绩效信息下载
     * @param param ItemAssessment 对象
     */
    public void downItemAssList(ItemAssessment param){
        Log.i(LOG_TAG, "项目人员考核信息下载");
        ComCacheObject cb = new ComCacheObject("提交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("ItemAssessmentInterface_select", param, "comCallBack4List", cb);
    }

    /**
     * 项目人员绩效信息提交（add update）
     * @param param ItemAssessment 对象
     */
    public void addItemAssInfo(ItemAssessment param){
        Log.i(LOG_TAG, "项目人员考核信息提交");
        ComCacheObject cb = new ComCacheObject("提交数据失败！");
        callRestServiceMethod("ItemAssessmentInterface_insert", param, "comCallBack", cb);
    }
    ///////////////////////////////巡检相关///////////////////////////////////

    /**
     * 巡逻线路信息下载 for 线路设置，线路选择
     * @param param ItemRouteManager 对象
     */
    public void downRuoteForSetSele(ItemRouteManager param){
        Log.i(LOG_TAG,"下载巡逻线路信息for线路设置，线路选择");
        ComCacheObject cb = new ComCacheObject(
                "获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("ItemRouteManagerInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 巡逻线路信息下载 for 巡检线路设置
     * @param param ItemRouteManager 对象
     */
    public void downRuoteForIfSele(ItemRouteManager param){
        Log.i(LOG_TAG,"下载巡逻线路信息for线路设置，线路选择");
        // Same function and callback as downRuoteForSetSele. Only the reply ids differ, so the
        // caller chooses a screen's route handling by id.
        ComCacheObject cb = new ComCacheObject(
                "获取交数据失败！",MSG_GETWORK_TIME_OK,MSG_GETWORK_TIME_NG);
        callRestServiceMethod("ItemRouteManagerInterface_select", param, "comCallBack4List", cb);
    }
    /**
     * 提交线路设置，线路选择结果
     * @param routeI ItemRouteInterface 对象
     * @param type 1选择，其他 设置
     */
    public void submitRouteSetAndSel(ItemRouteInterface routeI,int type){
        Log.i(LOG_TAG,"提交线路设置，线路选择结果");
        ComCacheObject cb = new ComCacheObject("数据提交失败！");
        // The default is the set operation. type 1 switches to select, and any other value, such
        // as 0 or 2, keeps set.
        String fid = "ItemRouteManagerInterface_routeSet";
        if(type==1){
            fid = "ItemRouteManagerInterface_routeSelect";
        }
        callRestServiceMethod(fid, routeI, "comCallBack", cb);
    }


    /**
     * 巡检项目信息下载 for Item 验证接口
     * @param param ItemManager 对象
     */
    public void downItemListForIpsCheck(ItemManager param){
        Log.i(LOG_TAG,"项目信息下载");
        // Also replies on the MSG_GETWORK_TIME ids, shared with the other lookups noted above.
        ComCacheObject cb = new ComCacheObject(
                "获取交数据失败！",MSG_GETWORK_TIME_OK,MSG_GETWORK_TIME_NG);
        callRestServiceMethod("ItemManagerInterface_select", param, "comCallBack4List", cb);
    }

    /**
     * 项目班次信息下载
     * @param param ItemTeamMemberShiftManager 对象
     */
    public void downShitInfo(ItemTeamMemberShiftManager param){
        Log.i(LOG_TAG,"下载项目班次信息");
        ComCacheObject cb = new ComCacheObject(
                "获取交数据失败！",MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("ItemTeamMemberShiftManagerInterface_select", param,
                "comCallBack4List", cb);
    }

    /**
     * 巡检排班信息下载
     * @param param ItemTeamMemberShiftSignUserManager 对象
     */
    public void downItemShifIfno(ItemTeamMemberShiftSignUserManager param){
        Log.i(LOG_TAG,"下载项目排班信息");
        // The result arrives as raw JSON list text on MSG_DOWN_ITEMSH_OK.
        ComCacheObject cb = new ComCacheObject(
                "获取交数据失败！",MSG_DOWN_ITEMSH_OK,MSG_DOWN_ITEMSH_NG);
        callRestServiceMethod("ItemTeamMemberShiftSignUserManagerInterface_select",
                param, "comCallBack4List", cb);
    }
    /**
     * 签退时从服务器器班次信息
     * @param param SignManager 对象
     */
    public void downMbSingOutShfitInfo(SignManager param){
        // Without explicit ids the reply reuses the MSG_DOWN_ISPLIST pair, the same pair
        // downIspInfoList answers on.
        downMbSingOutShfitInfo(param, MSG_DOWN_ISPLIST_OK, MSG_DOWN_ISPLIST_NG);
    }
    /** As above, replying on the given ids (the home grid's own, so no other screen acts on them). */
    public void downMbSingOutShfitInfo(SignManager param, int okMsgId, int ngMsgId){
        Log.i(LOG_TAG,"签退时从服务器器班次信息");
        ComCacheObject cb = new ComCacheObject(
                "获取数据失败！",okMsgId,ngMsgId);
        callRestServiceMethod("checkSignOut",
                param, "comCallBack4Object", cb);
    }
    /**
     * 项目基础人员信息 for 排班设定
     * @param param ItemUserManager 对象
     */
    public void downItemUserList(ItemUserManager param){
        Log.i(LOG_TAG,"下载项目成员信息");
        // Reuses the MSG_DOWN_ITEMMB pair that getHistoryInfo also uses.
        ComCacheObject cb = new ComCacheObject(
                "获取数据失败！",MSG_DOWN_ITEMMB_OK,MSG_DOWN_ITEMMB_NG);
        callRestServiceMethod("ItemUserManagerInterface_select", param,
                "comCallBack4List", cb);
    }


    /**
     * 巡逻线路点下载
     * @param param ItemRouteManager 对象
     */
    public void downRoutePoint(ItemRouteManager param){
        // Same server function as downRuoteForSetSele and with the same reply ids, so the two
        // results look identical to a handler.
        Log.i(LOG_TAG,"下载巡逻线路信息");
        ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_COM_DOWN_OK,
                MSG_COM_DOWN_NG);
        callRestServiceMethod("ItemRouteManagerInterface_select", param,
                "comCallBack4List", cb);
    }
    /**
     * 提交班次排班信息
     * @param param ItemTeamMemberShiftSignUserListInterface 对象
     */
    public void submitShifMbSet(ItemTeamMemberShiftSignUserListInterface param){
        Log.i(LOG_TAG,"提交班次排班信息");
        ComCacheObject cb = new ComCacheObject(
                "数据提交失败！");
        callRestServiceMethod("ItemTeamMemberShiftSignUserManagerInterface_insert",
                param, "comCallBack", cb);
    }
    /**
     * 提交巡检扫码结果
     * @param param InspectionInterface 对象
     */
    public void submitScanRelust(InspectionInterface param){
        Log.i(LOG_TAG,"提交巡检扫码结果");
        // The inspection node id is stored as the cache object's payload, so callBack4ScanSub can
        // report which node each reply belongs to.
        ComCacheObject cb = new ComCacheObject(param.getItemInspectionNodeId(),
                "数据提交失败！");
        String fid = "InspectionManagerInterface_insert";
        // Uses its own callback so that the node id comes back with both success and failure.
        callRestServiceMethod(fid, param, "callBack4ScanSub", cb);
    }
    /**
     * Same flow as comCallBack4Object, except both outcomes send an RCObjec that pairs the cached
     * obj with the text. A screen that submits several scans can match each reply to its node.
     */
    public void callBack4ScanSub(ArrayList<String> returnObj, Object cacheObj,
                            Boolean sendResult, String errMsg) {
        Log.i(LOG_TAG, "comCallBack4Object");
        Log.i(LOG_TAG, "cacheObj = "+cacheObj);
        int okMsgId = MSG_COM_DOWN_OK;
        int ngMsgId = MSG_COM_DOWN_NG;
        String falseMsg = "";
        ComCacheObject chObj = null;
        Object o = null;
        if(cacheObj instanceof ComCacheObject){
            chObj = (ComCacheObject)cacheObj;
        }
        if(chObj!=null){
            o = chObj.obj;
            okMsgId = chObj.okMsgId;
            ngMsgId = chObj.ngMsgId;
            falseMsg = chObj.falseMsg;
            ILog.d(LOG_TAG,"接口返回：FunctionId = "+chObj.getFunctionId());
            if (returnObj!= null && returnObj.size()>0)
                ILog.d(LOG_TAG,"接口返回："+returnObj.get(0));
        }
        //以下对返回结果进行处理回返
        boolean isOK = false;
        String NgMsg = errMsg;
        if (sendResult) { // 正常返回不是服务器错误
            try {
                CallWbsResult callResult = getCallResult(returnObj);
                if (callResult != null) {
                    if ("0".equals(callResult.getResultCode())) {
                        //返回结果数据与缓存对象一起回传
                        String resultData = callResult.getResultMessage();
                        isOK = true;
                        // On success returnIfno holds the server's resultMessage, and obj holds
                        // the node id from submitScanRelust.
                        sendMsgToParentAct(okMsgId, new RCObjec(o,resultData));
                    } else {// 成功但是消息会错误
                        NgMsg = callResult.getResultMessage();
                        ILog.e(LOG_TAG,"服务器调用异常  ：FunctionId = "+chObj.getFunctionId());
                        ILog.e(LOG_TAG,returnObj.toString());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                NgMsg = e.getMessage();
                ILog.e(LOG_TAG,"服务器调用异常  ：FunctionId = "+chObj.getFunctionId());
                ILog.e(LOG_TAG, e);
            }

        }
        if(!isOK){
            if(StringTools.isBlank(NgMsg))
                NgMsg = falseMsg;
            // The failure text falls back to falseMsg when blank, and is then wrapped with the
            // same cached obj, so failures can be matched to their node too.
            sendMsgToParentAct(ngMsgId, new RCObjec(o,NgMsg));
        }
    }
    /**
     * 巡检项目列表--for 终检
     * @param param InspectionManager 对象
     */
    public void downIspInfoList(InspectionManager param){
        // The list is answered through comCallBack4Object. It still arrives as raw JSON text, on
        // the MSG_DOWN_ISPLIST ids.
        ComCacheObject cb = new ComCacheObject(
                "数据下载失败！",MSG_DOWN_ISPLIST_OK,MSG_DOWN_ISPLIST_NG);
        callRestServiceMethod("InspectionManagerInterface_select", param,
                "comCallBack4Object", cb);
    }

    /**
     * 巡逻线路点下载
     * @param param ItemRouteManager 对象
     */
    public void downRoutePointForIspCheck(ItemRouteManager param){
        Log.i(LOG_TAG,"下载巡逻线路信息:巡检查询");
        // Same server function as the other route downloads, but with its own MSG_DOWN_ROUTE4ISP
        // ids so the check screen can separate it from them.
        ComCacheObject cb = new ComCacheObject("获取交数据失败！",MSG_DOWN_ROUTE4ISP_OK,
                MSG_DOWN_ROUTE4ISP_NG);
        callRestServiceMethod("ItemRouteManagerInterface_select", param,
                "comCallBack4List", cb);
    }
    /**
     * 获取个人个人部门信息
     * @param param FlowManager 对象
     */
    public void getSelfInfo(FlowManager param){
        Log.i(LOG_TAG,"下载巡逻线路信息:巡检查询");
        // The ids come from the single-argument ComCacheObject defaults, and the result is
        // forwarded raw by comCallBack4Object.
        ComCacheObject cb = new ComCacheObject("获取数据失败！");
        callRestServiceMethod("FlowManagerInterface", param,
                "comCallBack4Object", cb);
    }
    ////////////////////////执行董事下载////////////////////////////////////
    /**
     * 执行董事--获取个人负责主项目下的全员考勤列表
     * @param param SignStatisticsDetailed对象
     */
    public void downSingStatisForDir(SignStatisticsDetailed param){
        // The statistics list arrives as raw JSON text on the generic download ids.
        ComCacheObject cb = new ComCacheObject("数据下载失败！",
                MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("SignStatisticsDetailedInterface_selectByExecutiveDirector",
                param, "comCallBack4List", cb);
    }


    /**
     * 执行董事--提交区域经理项目考勤信息
     * @param subDataList SignStatisticsDetailedList对象
     */
    public void submitSingStatisForDir(SignStatisticsDetailedList subDataList){
        // The update answers on MSG_COM_CALL_OK/NG. Success carries the server's result text
        // because it goes through comCallBack4Object.
        ComCacheObject cb = new ComCacheObject("数据提交失败！",
                MSG_COM_CALL_OK,MSG_COM_CALL_NG);
        callRestServiceMethod("SignStatisticsDetailedInterface_update",
                subDataList, "comCallBack4Object", cb);
    }

    /////////////////////////////////////////////////////////////////////
    /**
     * 区域经理-获取个人负责区域下属项目的全员考勤列表
     * @param param SignStatisticsDetailed对象
     */
    public void downSingStatisForMgr(SignStatisticsDetailed param){
        ComCacheObject cb = new ComCacheObject("数据下载失败！",
                MSG_COM_DOWN_OK,MSG_COM_DOWN_NG);
        callRestServiceMethod("SignStatisticsDetailedInterface_selectByBusinessDepartment",
                param, "comCallBack4List", cb);
    }

    /**
     * 检核版本信息
     */
    public void checkVersion(){
        Log.i(LOG_TAG,"检查版本信息");
        ComCacheObject cb = new ComCacheObject(
                "数据下载失败！");
        // Sends an empty Version object. The server decides the latest version, and parseCheckV
        // compares it with the installed app.
        Version v = new Version();
        callRestServiceMethod("VersionInterface", v, "parseCheckV", cb);
    }
    /**
     * MSG_CHECK_VERSION_OK means an update is needed and carries the download path.
     * MSG_CHECK_VERSION_NG covers both "already up to date" and every failure.
     */
    public void parseCheckV(ArrayList<String> returnObj, Object cacheObj,
                            Boolean sendResult, String errMsg){
        String NgMsg = errMsg;
        if (sendResult) { // 正常返回不是服务器错误
            try {
                CallWbsResult callResult = getCallResult(returnObj);
                // A null callResult, from an empty reply, throws NullPointerException here. The
                // catch then sends MSG_CHECK_VERSION_NG with the exception message.
                if ("0".equals(callResult.getResultCode())) {
                    String resultData = callResult.getResultMessage();
                    Version data = (Version) JsonUtils.String2Object(resultData, Version.class);
                    int currVcode = DeviceTools.getAppVersionCode(
                            context);//当前app版本
                    String currVname = DeviceTools.getAppVersionName(
                            context);
                    Log.i(LOG_TAG,"当前版本名："+currVname);
                    Log.i(LOG_TAG,"当前版本号："+currVcode);
                    Log.i(LOG_TAG,"最新发布的版本号："+data.getVersionCode());
                    Log.i(LOG_TAG, "最新发布的版本名：" + data.getVersionName());
                    // Version names are compared as numbers from StringTools.getFloat. For
                    // example, installed "1.2" against published "1.3" gives 1.3 > 1.2, so an
                    // update is reported.
                    float curVN = StringTools.getFloat(currVname);
                    float newVN = StringTools.getFloat(data.getVersionName());
                    // The name is checked first. If it is not higher, the integer version codes
                    // decide. For example, names "1.2" and "1.2" with codes 15 against installed
                    // 14 still report an update.
                    if(newVN>curVN){
                        Log.i(LOG_TAG, "需要更新版本：" + data.getUrlPath());
                        sendMsgToParentAct(MSG_CHECK_VERSION_OK, data.getUrlPath());
                        return;
                    }else {
                     // Reached when the published name is equal or lower as a float. Only a
                     // strictly higher published code triggers an update.
                     if (
                              StringTools.getInt(data.getVersionCode())
                              > currVcode ) {
                          Log.i(LOG_TAG, "需要更新版本：" + data.getUrlPath());

                        sendMsgToParentAct(MSG_CHECK_VERSION_OK, data.getUrlPath());
                        return;
                     }
                    }
                    // Up to date. NG is sent with no payload, which is distinct from the failure
                    // sends that include text.
                    sendMsgToParentAct(MSG_CHECK_VERSION_NG);

                } else {
                    // A non-zero result code sends NG with an empty string and ignores the
                    // server's message.
                    sendMsgToParentAct(MSG_CHECK_VERSION_NG,"");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsgToParentAct(MSG_CHECK_VERSION_NG,e.getMessage());
            }

        }else {
            // Transport failure: NG carries the errMsg given to the callback.
            sendMsgToParentAct(MSG_CHECK_VERSION_NG, NgMsg);
        }
    }
    /**
     * A non-static inner class that pairs a cached value with reply text. Only callBack4ScanSub
     * creates it, and each instance holds a reference to the enclosing StartDataMgr.
     */
    public class RCObjec{
        Object obj = null;
        /**
         * Holds the server's result message on success, or the failure text on failure. It
         * defaults to an empty string.
         */
        String returnIfno = "";

        /**
         * Private so that instances are built with both values. Only this class can use the empty
         * form.
         */
        private RCObjec() {}

        public Object getObj() {
            return obj;
        }

        /**
         * Both fields are stored exactly as given. A null returnMsg replaces the empty-string
         * default.
         */
        public RCObjec(Object obj, String returnMsg) {
            this.obj = obj;
            this.returnIfno = returnMsg;
        }

        public String getReturnIfno() {
            return returnIfno;
        }
    }

}
