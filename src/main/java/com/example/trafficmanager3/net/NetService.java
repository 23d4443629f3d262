/*
 * Wraps each server endpoint in one method that copies its arguments into a string map under the
 * field names the server expects. It then hands that map, a fixed URL and the caller's callback to
 * the inherited post, which adds token, timeStamp and authCode and sends the form asynchronously.
 * No method returns anything; results and errors reach the caller only through the callback. Most
 * endpoints share one host and path prefix, while getVrCode, yldriver and ylyz_new go to a second
 * host on port 18080. uploadImage alone builds its request directly, so it gets none of post's
 * common fields or timeouts.
 */
package com.example.trafficmanager3.net;

import com.example.trafficmanager3.utils.Utils;
import com.umeng.socialize.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NetService extends NetServiceBase {
    /**
     * Shared instance handed out by getInstance; stays null until the first call.
     */
    private static NetService service;

    /**
     * Creates the instance when the field is null and otherwise returns the stored one. init is
     * not called here, so until some caller passes a Context to init, post sends whatever token
     * setUserToken last stored, or an empty string.
     */
    public static NetService getInstance() {
        if (service == null) {
            synchronized (NetService.class) {
                service = new NetService();
            }
        }
        return service;
    }

    /**
     * Unlike the rest of the endpoints, this one targets the second host on port 18080. Its
     * callback is typed AbsJsonHttpResponse, which post accepts in the place of its Callback
     * parameter.
     */
    public void getVrCode(String phone, String edition, AbsJsonHttpResponse callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("edition", edition);
        post("https://push.traffic.example:18080/newLlt/getVrCode", params, callback);
    }

    /**
     * The device code travels under the field name "cookie", and platform is always the literal
     * "0". post still attaches whatever token is stored at that moment, or an empty string if
     * there is none.
     */
    public void login(String phone, String verifyCode, String deviceCode, String YmToken, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("vrCode", verifyCode);
        params.put("cookie", deviceCode);
        params.put("ymToken", YmToken);
        params.put("platform", "0");
        post("https://api.traffic.example/PalmViolationInfo/login.do", params, callback);
    }

    /**
     * An empty map adds no fields, so the server sees only the token, timeStamp and authCode that
     * post adds. The same holds for every method here that passes an empty map or null.
     */
    public void logoutpost(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/userCancel.do", params, callback);
    }

    public void getRealTime(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/realTimeTraffic.do", params, callback);
    }

    public void getUserInfo(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/userinfo.do", params, callback);
    }

    /**
     * Despite the method name, the request goes to getSIllegalTypeList.do; getVidge below hits the
     * related getSIllegalTypeDefault.do.
     */
    public void getReportDatils(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getSIllegalTypeList.do", params, callback);
    }

    public void getHplxList(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getHplxList.do", params, callback);
    }


    public void getVidge(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getSIllegalTypeDefault.do", params, callback);
    }

    public void getSAppuserByPhone(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getSAppuserByPhone.do", params, callback);
    }

    /**
     * Sends the same two fields as regUser, name and the ID number under "cardid", but to the edit
     * endpoint rather than the registration one.
     */
    public void editSAppuserByEncryptPhone(String name,String idNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name",name);
        params.put("cardid",idNum);
        post("https://api.traffic.example/PalmViolationInfo/editSAppuserByEncryptPhone.do", params, callback);
    }

    public void checkRegUser(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/checkRegUser.do", params, callback);
    }

    public void regUser(String name,String idNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name",name);
        params.put("cardid",idNum);
        post("https://api.traffic.example/PalmViolationInfo/regUser.do", params, callback);
    }

    /**
     * 上传诉求反馈的内容
     */
    public void reportProblemInfo(String wzcp, String wzcplx, String wfxw, String wfdd,
                                  double lon, double lat, String photo1, String photo2,
                                  String photo3, String ssfcsj, String bbsj, String jzjgmc, Callback callback) {
        // The keys are the server's form field names and must stay exactly as written; each
        // argument maps to one key in the order the parameters are declared.
        HashMap<String, String> params = new HashMap<>();
        params.put("plattext", wzcp);
        params.put("platetype", wzcplx);
        // String.valueOf on a String returns the literal "null" when wfxw is null, so that field
        // is sent as "null". Every other null value here is turned into "" by post.
        params.put("wfxw", String.valueOf(wfxw));
        params.put("illtaddress", wfdd);
        // Coordinates are sent in Java's default double formatting, for example 116.4 becomes
        // "116.4", with no rounding applied.
        params.put("illtlongitude", String.valueOf(lon));
        params.put("illtlatitude", String.valueOf(lat));
        // The three photo values are sent as plain strings, not as files; any file content must
        // already have been uploaded separately.
        params.put("illtpic1", photo1);
        params.put("illtpic2", photo2);
        params.put("illtpic3", photo3);
        params.put("firsttime", ssfcsj);
        params.put("reporttime", bbsj);
        params.put("firsttrialdept", jzjgmc);
        post("https://api.traffic.example/PalmViolationInfo/reportProblemInfo.do", params, callback);
    }

    /**
     * The page size is fixed at 7 rows, and the caller supplies only the page number as a string.
     * queryMyRUserbill uses 10 rows instead.
     */
    public void queryReportInfoForInterface(String page, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", "7");
        post("https://api.traffic.example/PalmViolationInfo/queryReportInfoForInterface.do", params, callback);
    }

    /**
     * Uses the same field names as addServiceCar but a different endpoint, so the two lists of
     * cars are kept apart on the server.
     */
    public void addCars(String vehicleType, String plateNum, String engineNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vehicleType", vehicleType);
        params.put("plateNum", plateNum);
        params.put("engineNum", engineNum);
        post("https://api.traffic.example/PalmViolationInfo/addCars.do", params, callback);
    }

    /**
     * The car code is sent under the generic key "id"; deleteDriver and deleteServiceCars use the
     * same key for their own codes.
     */
    public void deleteCars(String carCode, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", carCode);
        post("https://api.traffic.example/PalmViolationInfo/deleteCar.do", params, callback);
    }

    public void deleteDriver(String driverCode, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", driverCode);
        post("https://api.traffic.example/PalmViolationInfo/deleteDriver.do", params, callback);
    }

    /**
     * Passing null instead of an empty map has the same effect, because post skips the parameter
     * loop when params is null.
     */
    public void getCards(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/myCar.do", null, callback);
    }

    public void addDriver(String driverName, String fileNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("driverName", driverName);
        params.put("fileNum", fileNum);
        post("https://api.traffic.example/PalmViolationInfo/addDriver.do", params, callback);
    }

    public void getDriver(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/myDriver.do", null, callback);
    }

    public void getWeatherInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/weatherInfo.do", null, callback);
    }

    /**
     * A null id is left out of the form entirely rather than sent as an empty string. With both
     * ids null, only the common fields are sent.
     */
    public void getBreakInfo(String carId, String personId, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        if (carId != null) {
            params.put("carId", carId);
        }
        if (personId != null) {
            params.put("personId", personId);
        }
        post("https://api.traffic.example/PalmViolationInfo/breakInfo.do", params, callback);
    }

    public void getConstructionInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/constructionInfo.do", null, callback);
    }

    public void getTravelBookInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/travelBook.do", null, callback);
    }

    public void getSnsList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/infoDetails.do", null, callback);
    }

    public void moveHeap(String plateNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNum", plateNum);
        post("https://api.traffic.example/PalmViolationInfo/movingHelp.do", params, callback);
    }

    /**
     * Each file becomes a multipart part whose field name is Utils.getMd5 of its path and whose
     * file name is the last path segment. For example, the path /sdcard/a.jpg gives the file name
     * a.jpg.
     */
    public void uploadImage(List<String> urlList, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.traffic.example/PalmViolationInfo/upload.json");
        // Any exception ends the loop early, but the request is still sent with the files added so
        // far. A null urlList throws inside the try, so the upload goes out with no files at all.
        try {
            for (String url : urlList) {
                builder.addFile(Utils.getMd5(url), new File(url).getName(), new File(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path bypasses post. No token, timeStamp or authCode is added, and the library's
        // default timeouts apply instead of the 60-second ones.
        builder.build().execute(callback);
    }

    /**
     * The int type is sent as its decimal string, so 2 becomes "2". The URL argument is sent under
     * the key "imgUrl".
     */
    public void takePhoto(String URL, String location, String situation, int mType, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        //基础参数
        params.put("imgUrl", URL);
        params.put("address", location);
        params.put("situation", situation);
        params.put("type", String.valueOf(mType));
        post("https://api.traffic.example/PalmViolationInfo/keyNews.do", params, callback);
    }

    public void updateUserHead(String URL, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imgUrl", URL);
        post("https://api.traffic.example/PalmViolationInfo/userIfoImg.do", params, callback);
    }

    /**
     * registerOne and getRegisterInfo take no arguments; the server can tell the user apart only
     * by the token that post adds.
     */
    public void registerOne(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/registerOne.do", null, callback);
    }

    public void getRegisterInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/getRegisterInfo.do", null, callback);
    }

    public void getExpyInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/expyInfo.do", null, callback);
    }

    public void getSplashInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/splashInfo.do", null, callback);
    }

    /**
     * Like takePhoto, this turns the int into a decimal string before sending it under the key
     * "type".
     */
    public void getFlowInfo(int type, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        post("https://api.traffic.example/PalmViolationInfo/getFlowRate.do", params, callback);
    }

    public void flowExchange(String id, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        post("https://api.traffic.example/PalmViolationInfo/flowExchange.do", params, callback);
    }

    public void bannerInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/bannerInfo.do", null, callback);
    }

    public void trafficBroadcast(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/trafficBroadcast.do", null, callback);
    }

    public void feedBack(String info, String contact, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", info);
        params.put("contactInfo", contact);
        post("https://api.traffic.example/PalmViolationInfo/feedbackInfo.do", params, callback);
    }

    public void getPushInfo(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/getPushInfo.do", null, callback);
    }

    /**
     * The caller's string is sent unchanged under the key "push"; this method does not check what
     * the value is.
     */
    public void updatePushInfo(String mType, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("push", mType);
        post("https://api.traffic.example/PalmViolationInfo/updatePushInfo.do", params, callback);
    }

    public void getPushList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/getPushLog.do", null, callback);
    }


    public void getSellerList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/bussinessInfo.do", null, callback);
    }

    public void getServiceCarList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/myCarInfo.do", null, callback);
    }

    public void getDropList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/dropDownList.do", null, callback);
    }

    /**
     * Same fields as addCars, but the request goes to the agent-car endpoint, which
     * getServiceCarList and deleteServiceCars also work with.
     */
    public void addServiceCar(String vehicleType, String plateNum, String engineNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vehicleType", vehicleType);
        params.put("plateNum", plateNum);
        params.put("engineNum", engineNum);
        post("https://api.traffic.example/PalmViolationInfo/addAgentCars.do", params, callback);
    }

    public void deleteServiceCars(String carCode, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", carCode);
        post("https://api.traffic.example/PalmViolationInfo/deleteAgentCar.do", params, callback);
    }

    /**
     * The time argument is sent under the key "year".
     */
    public void getServicePrice(String time, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", time);
        post("https://api.traffic.example/PalmViolationInfo/pickUp.do", params, callback);
    }

    public void getCheckSiteList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/monitoringStationInfoV2.do", null, callback);
    }

    /**
     * All values, including the fee, are passed through as strings without any checks.
     * checkSiteCode goes under "stationId", and the type goes under "svType".
     */
    public void createOrder(String checkSiteCode, String time, String carCode, String phone, String money, String type, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stationId", checkSiteCode);
        params.put("time", time);
        params.put("carId", carCode);
        params.put("orderPhone", phone);
        params.put("fee", money);
        params.put("svType", type);
        post("https://api.traffic.example/PalmViolationInfo/createOrder.do", params, callback);
    }

    /**
     * The orderCode here is presumably the one createOrder returned, but this method simply
     * forwards whatever string it is given.
     */
    public void appPay(String orderCode, String payType, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("payType", payType);
        post("https://api.traffic.example/PalmViolationInfo/appPay.do", params, callback);
    }

    public void orderList(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/myOrders.do", null, callback);
    }

    public void orderDetail(String orderCode, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        post("https://api.traffic.example/PalmViolationInfo/orderDetail.do", params, callback);
    }

    /**
     * The star rating and the comment travel as the strings "appraiseGrade" and "appraiseContent",
     * and the report type goes under "appraiseType".
     */
    public void orderAppraise(String orderCode, String star, String comment, String mServiceReportType, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("appraiseGrade", star);
        params.put("appraiseContent", comment);
        params.put("appraiseType", mServiceReportType);
        post("https://api.traffic.example/PalmViolationInfo/orderAppraise.do", params, callback);
    }

    /**
     * Sends name, card number and phone under the keys xm, bankId and phone. ylyz_new sends only
     * xm and bankId, and it goes to the second host.
     */
    public void addBackId(String iPhone, String cardId, String name, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("xm", name);
        params.put("bankId", cardId);
        params.put("phone", iPhone);
        post("https://api.traffic.example/PalmViolationInfo/ylyz.do", params, callback);
    }

    public void yldriver(Callback callback) {
        // Passes a new empty map rather than null; post produces the same request either way.
        post("https://push.traffic.example:18080/yinlian/yldriver", new HashMap<String, String>(), callback);
    }

    public void ylyz_new(String name,String cardId,Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("xm", name);
        params.put("bankId", cardId);
        post("https://push.traffic.example:18080/yinlian/yzIOS", params, callback);
    }

    public void getLimitNum(Callback callback) {
        post("https://api.traffic.example/PalmViolationInfo/LimitLineAndNum.do", null, callback);
    }

    /**
     * Differs from getVrCode in its endpoint, its host and its field name ("phone"), and it sends
     * no edition.
     */
    public void getVCode(String phone, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        Log.e("phone---", "" + phone);
        post("https://api.traffic.example/PalmViolationInfo/getVCode.do", params, callback);
    }

    /**
     * This sends the same seven fields as editSAppuserByOpenidReal, but the phone number is the
     * fifth parameter here and the first one there. Callers switching between the two must reorder
     * their arguments.
     */
    public void regUserReal(String name, String cardId, String bankId, String bankPhone, String iPhone, String code, String isPolice, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("cardid", cardId);
        params.put("bankid", bankId);
        params.put("bankphone", bankPhone);
        params.put("appphone", iPhone);
        params.put("code", code);
        params.put("ispolice", isPolice);
        post("https://api.traffic.example/PalmViolationInfo/regUserReal.do", params, callback);
    }

    /**
     * Logs in with the bank phone, the app phone and the code, using the same field names as
     * regUserReal.
     */
    public void loginWfjb(String bankPhone, String iPhone, String code, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bankphone", bankPhone);
        params.put("appphone", iPhone);
        params.put("code", code);
        post("https://api.traffic.example/PalmViolationInfo/loginWfjb.do", params, callback);
    }

    public void queryMyRUserbill(String page, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", "10");
        post("https://api.traffic.example/PalmViolationInfo/queryMyRUserbill.do", params, callback);
    }

    /**
     * bindReal and bind both send only "sn" but to different endpoints. removeBindReal and
     * emovesloggercompanybind are their matching unbind calls.
     */
    public void bindReal(String sn, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        post("https://api.traffic.example/PalmViolationInfo/bindReal.do", params, callback);
    }

    public void checkRegUser2(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/checkRegUser2.do", params, callback);
    }

    public void getSAppuserByOpenidReal(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getSAppuserByOpenidReal.do", params, callback);
    }

    public void editSAppuserByOpenidReal(String iPhone, String name, String cardId, String bankId, String bankPhone, String code, String isPolice, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appphone", iPhone);
        params.put("name", name);
        params.put("cardid", cardId);
        params.put("bankid", bankId);
        params.put("bankphone", bankPhone);
        params.put("code", code);
        params.put("ispolice", isPolice);
        post("https://api.traffic.example/PalmViolationInfo/editSAppuserByOpenidReal.do", params, callback);
    }

    public void getCompany(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getCompany.do", params, callback);
    }

    /**
     * The contact keys are spelled "conpanycontact" and "conpanycontactphone" and must stay as
     * written, since editCompany uses the same two keys. imgName is sent under
     * "companycodefileurl".
     */
    public void regCompany(String companyName, String licNum, String userName, String iPhone, String imgName, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("companyname", companyName);
        params.put("companycode", licNum);
        params.put("conpanycontact", userName);
        params.put("conpanycontactphone", iPhone);
        params.put("companycodefileurl", imgName);
        post("https://api.traffic.example/PalmViolationInfo/regCompany.do", params, callback);
    }

    public void checkCompany(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/checkCompany.do", params, callback);
    }

    public void bind(String sn, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        post("https://api.traffic.example/PalmViolationInfo/bind.do", params, callback);
    }

    public void sloggercompanybindlist(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/sLoggerCompanyBindList.do", params, callback);
    }

    public void emovesloggercompanybind(String sn, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        post("https://api.traffic.example/PalmViolationInfo/unbindSLoggerCompanyBind.do", params, callback);
    }

    public void getBindReal(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://api.traffic.example/PalmViolationInfo/getBindReal.do", params, callback);
    }

    public void removeBindReal(String sn, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        post("https://api.traffic.example/PalmViolationInfo/removeBindReal.do", params, callback);
    }

    /**
     * Updates only the contact name and phone; the company name and code set by regCompany are not
     * sent.
     */
    public void editCompany(String mUserName, String mIPhone, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("conpanycontact", mUserName);
        params.put("conpanycontactphone", mIPhone);
        post("https://api.traffic.example/PalmViolationInfo/editCompany.do", params, callback);
    }
}
