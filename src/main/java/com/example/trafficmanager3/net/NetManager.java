/*
 * Turns each UI request into a NetService call plus a Reply, which decides how the server's JSON
 * reaches the RequestCallback. Each public method picks a Parser: list, object or string read the
 * data field as an entity list, an entity or text. NONE gives null for calls where only success
 * matters, and a null parser passes the raw reply text through. Reply posts an HttpResultMsg on
 * EventBus for each response or error before handing it on, and maps status 0 to USER_TOKEN_ERROR
 * and other values besides 1 to ERROR_UNKNOWN. The weather and construction methods wrap the
 * callback to write successful results into the greenDAO database afterwards.
 */
package com.example.trafficmanager3.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.CheckSite;
import com.example.trafficmanager3.entity.ConstructionInfo;
import com.example.trafficmanager3.entity.ConstructionInfoDao;
import com.example.trafficmanager3.entity.DriverBreakInfo;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.ExpyStatus;
import com.example.trafficmanager3.entity.FlowInfo;
import com.example.trafficmanager3.entity.LimitInfo;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.OrderDetail;
import com.example.trafficmanager3.entity.OrderList;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.entity.SellerInfo;
import com.example.trafficmanager3.entity.SplashInfo;
import com.example.trafficmanager3.entity.TrafficBroadcast;
import com.example.trafficmanager3.entity.TravelBookInfo;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.WeChatPay;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * 网络请求管理：界面调用这里，由 NetService 发送请求，回复解析成界面使用的数据后在主线程回调。
 * 回复为 {"status":1,"msg":"...","data":...}，数据在 data 中；status 不为 1 时回调失败码，msg 放在 params[0]。
 * 自己判断 status 的接口（raw）回调整个回复文本。
 */
public class NetManager {
    /**
     * Set by the first getInstance call.
     */
    private static NetManager manager;

    /**
     * Creates the manager when manager is still null, and with it the service reference; otherwise
     * returns the stored one.
     */
    public static NetManager getInstance() {
        if (manager == null) {
            synchronized (NetManager.class) {
                manager = new NetManager();
            }
        }
        return manager;
    }

    /**
     * On status and parse failures Reply passes null data; params carries extra text, such as the
     * server msg on failure or the two values from getRegisterInfo.
     */
    public interface RequestCallback {
        void onResult(NetConstants.NetErrorCode result, Object data, String... params);
    }

    /**
     * uploadImages reports progress through onProgress as well as the final onResult.
     */
    public interface UploadCallback extends RequestCallback {
        void onProgress(long current, long total);
    }

    /**
     * 把 status 为 1 的回复解析成界面使用的数据
     */
    private interface Parser {
        Object parse(JSONObject reply);
    }

    /**
     * For calls whose reply data is not used: success is reported with data null.
     */
    private static final Parser NONE = reply -> null;

    private static Parser list(Class<?> type) {
        // Reads data as JSON array text and converts each element to type, so an array of two
        // objects with Cars.class gives a List of two Cars. A malformed array throws, and deliver
        // turns that into ERROR_JSON_PARSE.
        return reply -> JSON.parseArray(reply.getString("data"), type);
    }

    private static Parser object(Class<?> type) {
        // Converts the data object to one instance of type; a missing data key gives null, which
        // is still reported as success.
        return reply -> reply.getObject("data", type);
    }

    private static Parser string() {
        return reply -> reply.getString("data");
    }

    /**
     * 每个请求的回复：发出 HttpResultMsg，再按 status 回调
     */
    private static class Reply extends AbsJsonHttpResponse {
        /**
         * Protected so anonymous subclasses, as in getRegisterInfo, can call it from their own
         * deliver.
         */
        protected final RequestCallback callback;
        /**
         * A null parser selects raw mode in onSuccess; otherwise the parser is applied only to
         * replies whose status is 1.
         */
        private final Parser parser;

        /** parser 为 null 时回调整个回复文本，由界面判断 status 并提示 msg */
        Reply(RequestCallback callback, Parser parser) {
            // Raw replies therefore default hideError to true and parsed ones to false; addCars is
            // the one caller here that passes true with a parser.
            this(callback, parser, parser == null);
        }

        Reply(RequestCallback callback, Parser parser, boolean hideError) {
            super(callback, hideError);
            this.callback = callback;
            this.parser = parser;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // -10 marks a failed request for EventBus listeners; it is posted before the base
            // class handles the error.
            EventBus.getDefault().post(new HttpResultMsg(-10));
            super.onError(call, e, id);
        }

        @Override
        public void onResponse(Object response, int id) {
            // 200 is posted for every reply that arrives, whatever its status field says, before
            // the base class processes it.
            EventBus.getDefault().post(new HttpResultMsg(200));
            super.onResponse(response, id);
        }

        @Override
        protected void onSuccess(String response) {
            // Raw mode returns before any JSON parsing, so even a body that is not valid JSON
            // reaches the callback as text.
            if (parser == null) {
                callback.onResult(NetConstants.NetErrorCode.ERROR_SUCCESS, response);
                return;
            }
            JSONObject reply = JSON.parseObject(response);
            // getIntValue gives 0 when status is missing, so a reply without status is treated
            // like status 0 and reported as USER_TOKEN_ERROR.
            int status = reply.getIntValue("status");
            if (status != 1) {
                // Example: {"status":0,"msg":"..."} gives USER_TOKEN_ERROR with msg in params[0];
                // {"status":2} gives ERROR_UNKNOWN with no params.
                NetConstants.NetErrorCode code = status == 0
                        ? NetConstants.NetErrorCode.USER_TOKEN_ERROR : NetConstants.NetErrorCode.ERROR_UNKNOWN;
                String msg = reply.getString("msg");
                // Passing no varargs when msg is absent leaves params empty rather than holding a
                // null element, so callers can test params.length.
                if (msg == null) {
                    callback.onResult(code, null);
                } else {
                    callback.onResult(code, null, msg);
                }
                return;
            }
            deliver(reply);
        }

        /**
         * Parser exceptions become ERROR_JSON_PARSE with null data. The success call sits outside
         * the try, so an exception thrown by the callback itself propagates and is not reported as
         * a parse error.
         */
        protected void deliver(JSONObject reply) {
            Object data;
            try {
                data = parser.parse(reply);
            } catch (RuntimeException e) {
                e.printStackTrace();
                callback.onResult(NetConstants.NetErrorCode.ERROR_JSON_PARSE, null);
                return;
            }
            callback.onResult(NetConstants.NetErrorCode.ERROR_SUCCESS, data);
        }
    }

    /**
     * 界面直接调用 NetService 时的回复：status 为 1 时回调 data，否则回调 msg；
     * hideError 为 true 时界面自己提示 msg，MainActivity 不再提示
     */
    public static AbsJsonHttpResponse response(RequestCallback callback, boolean hideError) {
        // Passes data on in the form fastjson gives it (a JSONObject, a JSONArray or a plain
        // value), leaving conversion to the caller.
        return new Reply(callback, reply -> reply.get("data"), hideError);
    }

    /**
     * Taken from NetService when the manager is constructed.
     */
    private final NetService service = NetService.getInstance();

    // ---------------------------------------------------------------------------------------------
    // 用户

    public void getUserInfo(RequestCallback cb) {
        service.getUserInfo(new Reply(cb, object(UserInfo.class)));
    }

    public void updateUserHead(String url, RequestCallback cb) {
        service.updateUserHead(url, new Reply(cb, NONE));
    }

    public void uploadImages(List<String> localPaths, final UploadCallback cb) {
        // The anonymous Reply keeps the list(String.class) parsing and only adds progress
        // reporting.
        service.uploadImage(localPaths, new Reply(cb, list(String.class)) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Multiplies the fraction by total, so 0.5 of 2000 bytes reports (1000, 2000); the
                // cast drops any fractional byte.
                cb.onProgress((long) (progress * total), total);
            }
        });
    }

    public void logoutpost(RequestCallback cb) {
        service.logoutpost(new Reply(cb, NONE));
    }

    public void getVCode(String phone, RequestCallback cb) {
        service.getVCode(phone, new Reply(cb, string()));
    }

    public void loginWfjb(String bankPhone, String appPhone, String code, RequestCallback cb) {
        // With a null parser the callback gets the whole reply text and checks status itself.
        service.loginWfjb(bankPhone, appPhone, code, new Reply(cb, null));
    }

    public void regUserReal(String name, String idCard, String bankCard, String bankPhone, String appPhone,
                            String code, String isPolice, RequestCallback cb) {
        service.regUserReal(name, idCard, bankCard, bankPhone, appPhone, code, isPolice, new Reply(cb, null));
    }

    public void getSAppuserByOpenidReal(RequestCallback cb) {
        service.getSAppuserByOpenidReal(new Reply(cb, null));
    }

    public void editSAppuserByOpenidReal(String appPhone, String name, String cardId, String bankId,
                                         String bankPhone, String code, String isPolice, RequestCallback cb) {
        service.editSAppuserByOpenidReal(appPhone, name, cardId, bankId, bankPhone, code, isPolice, new Reply(cb, null));
    }

    public void getBindReal(RequestCallback cb) {
        service.getBindReal(new Reply(cb, null));
    }

    public void removeBindReal(String sn, RequestCallback cb) {
        service.removeBindReal(sn, new Reply(cb, null));
    }

    public void sloggercompanybindlist(RequestCallback cb) {
        service.sloggercompanybindlist(new Reply(cb, null));
    }

    public void feedBack(String text, String contact, RequestCallback cb) {
        service.feedBack(text, contact, new Reply(cb, NONE));
    }

    public void getPushInfo(RequestCallback cb) {
        // Keeps data as a JSONObject for the caller to read fields from.
        service.getPushInfo(new Reply(cb, reply -> reply.getJSONObject("data")));
    }

    public void updatePushInfo(String push, RequestCallback cb) {
        service.updatePushInfo(push, new Reply(cb, NONE));
    }

    public void getPushList(RequestCallback cb) {
        service.getPushList(new Reply(cb, list(Message.class)));
    }

    /** params[0] 为积分，params[1] 为今日签到状态（"1" 已签到） */
    public void getRegisterInfo(RequestCallback cb) {
        // NONE is never applied here because this subclass overrides deliver; the data object goes
        // out as data and two of its fields as params.
        service.getRegisterInfo(new Reply(cb, NONE) {
            @Override
            protected void deliver(JSONObject reply) {
                JSONObject data = reply.getJSONObject("data");
                // Example: data {"grade":"120","signStatus":"1"} gives params "120" and "1".
                callback.onResult(NetConstants.NetErrorCode.ERROR_SUCCESS, data,
                        data.getString("grade"), data.getString("signStatus"));
            }
        });
    }

    public void registerOne(RequestCallback cb) {
        // getInteger yields an Integer, or null when data is absent.
        service.registerOne(new Reply(cb, reply -> reply.getInteger("data")));
    }

    public void getFlowInfo(int phoneType, RequestCallback cb) {
        service.getFlowInfo(phoneType, new Reply(cb, list(FlowInfo.class)));
    }

    public void flowExchange(String id, RequestCallback cb) {
        service.flowExchange(id, new Reply(cb, NONE));
    }

    // ---------------------------------------------------------------------------------------------
    // 实名认证

    public void addBackId(String bankMobile, String bankNo, String userName, RequestCallback cb) {
        service.addBackId(bankMobile, bankNo, userName, new Reply(cb, NONE));
    }

    public void yldriver(RequestCallback cb) {
        service.yldriver(new Reply(cb, NONE));
    }

    public void ylyz_new(String xm, String bankId, RequestCallback cb) {
        service.ylyz_new(xm, bankId, new Reply(cb, null));
    }

    // ---------------------------------------------------------------------------------------------
    // 车辆与驾驶人

    public void getCards(RequestCallback cb) {
        service.getCards(new Reply(cb, list(Cars.class)));
    }

    public void addCars(String vehicleType, String plateNum, String engineNum, RequestCallback cb) {
        // 失败时界面自己提示 params[0]
        service.addCars(vehicleType, plateNum, engineNum, new Reply(cb, NONE, true));
    }

    public void deleteCars(String ids, RequestCallback cb) {
        service.deleteCars(ids, new Reply(cb, NONE));
    }

    public void getDriver(RequestCallback cb) {
        service.getDriver(new Reply(cb, list(DriverInfo.class)));
    }

    public void addDriver(String driverName, String fileNum, RequestCallback cb) {
        service.addDriver(driverName, fileNum, new Reply(cb, list(DriverInfo.class)));
    }

    public void deleteDriver(String ids, RequestCallback cb) {
        service.deleteDriver(ids, new Reply(cb, NONE));
    }

    public void getBreakInfo(String carId, String personId, RequestCallback cb) {
        service.getBreakInfo(carId, personId, new Reply(cb, list(DriverBreakInfo.class)));
    }

    public void moveHelp(String plateNum, RequestCallback cb) {
        service.moveHeap(plateNum, new Reply(cb, NONE));
    }

    // ---------------------------------------------------------------------------------------------
    // 车辆服务、订单与支付

    public void getServiceCarList(RequestCallback cb) {
        service.getServiceCarList(new Reply(cb, list(Cars.class)));
    }

    public void getDropList(RequestCallback cb) {
        service.getDropList(new Reply(cb, list(Cars.class)));
    }

    public void addServiceCar(String carType, String plateNum, String engineNum, RequestCallback cb) {
        service.addServiceCar(carType, plateNum, engineNum, new Reply(cb, NONE));
    }

    public void deleteServiceCars(String ids, RequestCallback cb) {
        service.deleteServiceCars(ids, new Reply(cb, NONE));
    }

    public void getServicePrice(String year, RequestCallback cb) {
        service.getServicePrice(year, new Reply(cb, string()));
    }

    public void getCheckSiteList(RequestCallback cb) {
        service.getCheckSiteList(new Reply(cb, list(CheckSite.class)));
    }

    public void createOrder(String stationId, String time, String carId, String phone, String fee, String svType,
                            RequestCallback cb) {
        service.createOrder(stationId, time, carId, phone, fee, svType, new Reply(cb, string()));
    }

    /** payType "2"（微信）回调 WeChatPay，其他回调字符串 */
    public void appPay(String orderCode, String payType, RequestCallback cb) {
        // The parser is chosen from payType alone when the request is made, not from the reply.
        service.appPay(orderCode, payType, new Reply(cb, "2".equals(payType) ? object(WeChatPay.class) : string()));
    }

    public void orderList(RequestCallback cb) {
        service.orderList(new Reply(cb, list(OrderList.class)));
    }

    public void orderDetail(String orderCode, RequestCallback cb) {
        service.orderDetail(orderCode, new Reply(cb, object(OrderDetail.class)));
    }

    public void orderAppraise(String orderCode, String grade, String content, String type, RequestCallback cb) {
        service.orderAppraise(orderCode, grade, content, type, new Reply(cb, NONE));
    }

    public void queryMyRUserbill(String page, RequestCallback cb) {
        service.queryMyRUserbill(page, new Reply(cb, null));
    }

    // ---------------------------------------------------------------------------------------------
    // 首页与资讯

    public void getSplashInfo(RequestCallback cb) {
        service.getSplashInfo(new Reply(cb, object(SplashInfo.class)));
    }

    /** 界面显示后清空天气缓存，这里在回调之后存入新的天气 */
    public void getWeatherInfo(final RequestCallback cb) {
        // The lambda receives each result Reply reports and forwards it to the screen's callback
        // before any database write.
        service.getWeatherInfo(new Reply((code, data, params) -> {
            try {
                cb.onResult(code, data, params);
            } finally {
                // finally runs the save even if the screen's callback throws; only a successful,
                // non-null WeatherInfo is saved, and insertOrReplace replaces the row whose _id
                // matches.
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS && data != null) {
                    DBHelper.getInstance().getSession().getWeatherInfoDao().insertOrReplace((WeatherInfo) data);
                }
            }
        }, object(WeatherInfo.class)));
    }

    public void getExpyInfo(RequestCallback cb) {
        service.getExpyInfo(new Reply(cb, list(ExpyStatus.class)));
    }

    public void getLimitList(RequestCallback cb) {
        service.getLimitNum(new Reply(cb, list(LimitInfo.class)));
    }

    /** 施工资讯先显示缓存，这里在回调之后存入新的列表 */
    public void getConstructionInfo(final RequestCallback cb) {
        service.getConstructionInfo(new Reply((code, data, params) -> {
            try {
                cb.onResult(code, data, params);
            } finally {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS && data != null) {
                    ConstructionInfoDao dao = DBHelper.getInstance().getSession().getConstructionInfoDao();
                    // deleteAll before inserting makes the table hold only the latest list, so
                    // items the server dropped leave the cache too; an empty list leaves the table
                    // empty.
                    dao.deleteAll();
                    // data was built by list(ConstructionInfo.class), so its elements are
                    // ConstructionInfo objects.
                    dao.insertOrReplaceInTx(Utils.<List<ConstructionInfo>>cast(data));
                }
            }
        }, list(ConstructionInfo.class)));
    }

    public void getTravelBookInfo(RequestCallback cb) {
        service.getTravelBookInfo(new Reply(cb, list(TravelBookInfo.class)));
    }

    public void trafficBroadcast(RequestCallback cb) {
        service.trafficBroadcast(new Reply(cb, list(TrafficBroadcast.class)));
    }

    public void getRealTime(RequestCallback cb) {
        service.getRealTime(new Reply(cb, list(RealTime.class)));
    }

    public void getSellerList(RequestCallback cb) {
        service.getSellerList(new Reply(cb, list(SellerInfo.class)));
    }

    public void takePhoto(String imgUrls, String address, String situation, int type, RequestCallback cb) {
        service.takePhoto(imgUrls, address, situation, type, new Reply(cb, NONE));
    }

    public void queryReportInfoForInterface(String page, RequestCallback cb) {
        service.queryReportInfoForInterface(page, new Reply(cb, null));
    }
}
