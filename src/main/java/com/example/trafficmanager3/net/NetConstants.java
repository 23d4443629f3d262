/*
 * Gathers the failure codes that request callbacks receive and the addresses of the server
 * endpoints and web pages the app opens. Most endpoints are a path appended to one of two bases:
 * BASE_URL for the ".do" style servlets and BASE_NEW for the newer "/newLlt" and "/yinlian" paths.
 * A few pages, and YLBASE with its children, are written as whole addresses. Interface fields are
 * implicitly public static final, and a concatenation of constants is itself a compile-time
 * constant, so each value is fixed when its users are compiled.
 */
package com.example.trafficmanager3.net;

public interface NetConstants {

    // ---------------------------------------------------------------------------------------------
    // 网络请求返回的错误码

    enum NetErrorCode {
        /**
         * AbsJsonHttpResponse never reports this value; it hands success to onSuccess and uses the
         * codes below for its failure paths.
         */
        ERROR_SUCCESS,
        // 网络问题，无法连接服务器
        ERROR_NETWORK_ISSUE,
        // 当前用户登陆状态异常，需要重新登陆
        USER_TOKEN_ERROR,
        // 解析json结果过程中出错
        ERROR_JSON_PARSE,
        /**
         * Given by AbsJsonHttpResponse when parsing produced no result, for example when the body
         * had no integer "status" or was not JSON.
         */
        ERROR_UNKNOWN
    }

    // 基地址
    String BASE_URL = "https://main.traffic-service.example/PalmViolationInfo/";

    //新基地址
    String BASE_NEW = "https://api.traffic-service.example:18080";

    /**
     * BASE_NEW has no trailing slash, so every path joined to it starts with "/". For example,
     * BASE_NEW plus "/newLlt/download" yields the host and port followed by /newLlt/download.
     */
    String APPUPDATE = BASE_NEW + "/newLlt/download";
    /**
     * BASE_URL already ends with "/", so paths joined to it start without one. Adding a leading
     * slash here would produce a double slash.
     */
    String CHECKVERSION = BASE_URL + "checkVersion.do";

    //新接口
    //判断版本是否需要更新
    String PABDUAN_VERSION = BASE_NEW + "/newLlt/toUpdate";
    //获取验证码
    String GET_VRCODE = BASE_NEW + "/newLlt/getVrCode";

    /**
     * Shares the "/newLlt" prefix with the other BASE_NEW endpoints above, so it is served by the
     * newer base rather than BASE_URL.
     */
    String IFUSER = BASE_NEW + "/newLlt/ifUser";

    //粤车粤互联
    String YLYZ_NEW = BASE_NEW + "/yinlian/yzIOS";

    //粤车粤互联基础地址
    String YLBASE = "https://www.jgums.com/app/";

    //粤车粤互联行驶证
    String YLDRIVER = BASE_NEW + "/yinlian/yldriver";

    //登录
    String LOGINSERVELT = BASE_NEW + "/newLlt/loginServlet";
    //登录
    String LOGIN = BASE_URL + "login.do";
    //维度登录-微信
    String LOGINWFJB = BASE_URL + "loginWfjb.do";
    // 获取注册信息
    String GET_REGISTER_INFO = BASE_URL + "getRegisterInfo.do";
    // 注册第一步，获取验证码
    String REGISTER_ONE = BASE_URL + "registerOne.do";
    // 注册手机号码
    String REGUSER = BASE_URL + "regUser.do";
    // 检查邀请码
    String CHECKREGUSER = BASE_URL + "checkRegUser.do";
    // 第二层检查邀请码
    String CHECKREGUSER2 = BASE_URL + "checkRegUser2.do";
    // 修改个人信息
    String EDITSAPPUSERBYOPENIDREAL = BASE_URL + "editSAppuserByOpenidReal.do";
    //修改用户车牌
    String EDITSAPPUSERBYENCRYPTPHONE = BASE_URL + "editSAppuserByEncryptPhone.do";
    // 查询个人信息
    String GETSAPPUSERBYOPENIDREAL = BASE_URL + "getSAppuserByOpenidReal.do";
    // 按手机号查询个人信息
    String GETSAPPUSERBYPHONE = BASE_URL + "getSAppuserByPhone.do";
    // 获取用户信息
    String GET_USER_INFO = BASE_URL + "userinfo.do";

    // 上传用户头像信息
    String UPDATE_USER_HEAD = BASE_URL + "userIfoImg.do";

    // ---------------------------------------------------------------------------------------------
    // 首页

    // 轮播图链接
    String GET_BANNER_INFO = BASE_URL + "bannerInfo.do";

    // 收益区
    String GET_EXPY_INFO = BASE_URL + "expyInfo.do";

    // 限行支付
    String YLYZ = BASE_URL + "ylyz.do";

    // 地铁
    String SUBWAY_LINE = "https://main.traffic-service.example/subwayLine.jsp";

    // 咨询
    String SNS_LIST = BASE_URL + "infoDetails.do";

    // 限行
    String LIFE_BAIDU = "https://main.traffic-service.example/lifKeysFirst.do";
    /**
     * Unlike LIFE_BAIDU, written out above because it lies on the same host but outside the
     * PalmViolationInfo path, this one is built on BASE_URL.
     */
    String LIMIT_LIST = BASE_URL + "LimitLineAndNum.do";

    // 拍照认证
    String TAKE_PHOTO = BASE_URL + "keyNews.do";

    // 直播
    String ZHIBO = "https://vzan.com/live/livedetail-74633830";

    //汽车理赔
    String BAOXIAN = "https://portal.traffic-service.example/index.php/Newmobile/Llt/appCarSafest";

    //维修保养
    String CARWU = "https://portal.traffic-service.example/index.php/Newmobile/Llt/carCharge";

    //驾驶学习
    String DRIVER_LEARN = "https://portal.traffic-service.example/index.php/Newmobile/Llt/driveLearn";

    //汽车买卖
    String MAICHE = "https://portal.traffic-service.example/index.php/Newmobile/Llt/appCarSale";

    //爱车估值
    String VEHICLEVALUATION = "https://portal.traffic-service.example/index.php/Newmobile/Llt/valuation.html";

    //常务出行
    String TRAVEL_BOOK = BASE_URL + "travelBook.do";

    //交通广播
    String TRAFFIC_BROADCAST = BASE_URL + "trafficBroadcast.do";

    //施工资讯
    String CONSTRUCTION_INFO = BASE_URL + "constructionInfo.do";

    // 天气情况
    String WEATHER_INFO = BASE_URL + "weatherInfo.do";

    // ---------------------------------------------------------------------------------------------
    // 车辆信息

    // 获取该用户所享受的车辆服务
    String FLOW_EXCHANGE = BASE_URL + "flowExchange.do";

    // 流量信息
    String GET_FLOW_INFO = BASE_URL + "getFlowRate.do";

    // 实时拍照
    String GET_REAL_TIME_PIC = BASE_URL + "getViewPic.do";

    /**
     * A separate endpoint from GET_REAL_TIME_PIC, sharing its heading; the "V2" belongs to the
     * server path, and the constant name does not carry it.
     */
    String GET_CHECK_SITE_LIST = BASE_URL + "monitoringStationInfoV2.do";

    // 违章详情
    String BREAK_DETAIL = BASE_URL + "breakInfo.do";

    // 实时短信
    String REAL_TIME_TRAFFIC = BASE_URL + "realTimeTraffic.do";

    // 预约搬车
    String GET_SERVICE_PRICE = BASE_URL + "pickUp.do";
    /**
     * Together with GET_SERVICE_PRICE above and CREATE_ORDER below, these are three distinct
     * endpoints grouped under the 预约搬车 heading.
     */
    String MOVING_HELP = BASE_URL + "movingHelp.do";
    String CREATE_ORDER = BASE_URL + "createOrder.do";

    // 交款记录
    String QUERYMYRUSERBILL = BASE_URL + "queryMyRUserbill.do";

    // ---------------------------------------------------------------------------------------------
    // 我的
    // 车辆列表
    String GET_CARS = BASE_URL + "myCar.do";
    // 删除车辆
    String DELETE_CAR = BASE_URL + "deleteCar.do";
    // 添加车辆
    String AND_CARS = BASE_URL + "addCars.do";
    // 修改车辆
    String EDITCOMPANY = BASE_URL + "editCompany.do";

    // 车辆列表
    String GET_CAR_LIST_BY_SERVICE = BASE_URL + "myCarInfo.do";

    // 驾驶人列表
    String GET_DRIVER = BASE_URL + "myDriver.do";
    // 添加驾驶人
    String ADD_DRIVER = BASE_URL + "addDriver.do";
    // 删除驾驶人
    String DELETE_DRIVER = BASE_URL + "deleteDriver.do";

    //添加车辆服务
    String ADD_SERVICE_CAR = BASE_URL + "addAgentCars.do";
    // 删除车辆服务
    String DELETE_SERVICE_CAR = BASE_URL + "deleteAgentCar.do";

    // 保证金支付
    String APP_PAY = BASE_URL + "appPay.do";

    // 违章登记
    String REPORTPROBLEMINFO = BASE_URL + "reportProblemInfo.do";


    // 违章报表
    String REPORTDATILS = BASE_URL + "getSIllegalTypeList.do";
    /**
     * The second endpoint under the 违章报表 heading, next to REPORTDATILS; both are joined to
     * BASE_URL.
     */
    String QUERYREPORTINFOFORINTERFACE = BASE_URL + "queryReportInfoForInterface.do";


    // 司机查询
    String GETSILLEGALTYPEDEFAULT = BASE_URL + "getSIllegalTypeDefault.do";

    // 车辆查询
    String QUERY = YLBASE + "query/";

    //判断从业资格证与户口本那个相同
    String CHECKCOMPANY = BASE_URL + "checkCompany.do";

    /**
     * Built like CHECKCOMPANY above, as a bare ".do" path joined to BASE_URL.
     */
    String GETCOMPANY = BASE_URL + "getCompany.do";

    // 推送状态
    String GET_PUSH_INFO = BASE_URL + "getPushInfo.do";
    // 推送状态
    String UPDATE_PUSH_INFO = BASE_URL + "updatePushInfo.do";
    // 推送信息
    String GET_PUSH_LIST = BASE_URL + "getPushLog.do";


    // ---------------------------------------------------------------------------------------------
    // 下单

    // 下单详情
    String ORDER_DETAIL = BASE_URL + "orderDetail.do";

    // 发布评价
    String ORDER_APPRAISE = BASE_URL + "orderAppraise.do";

    // 问题反馈
    String FEED_BACK = BASE_URL + "feedbackInfo.do";


    //-----------------------------------------------------------------------------

     String REGCOMPANY = BASE_URL + "regCompany.do";


    //------------------------------------------------------------------------------------------

    //  交管严选
    String SHOP = "https://shop.traffic-service.example/mobile/index.php?m=category";


    //  判决查询
    String JUDGE = "https://www.jgums.com/app/judge/";

    // 订单列表
    String ORDER_LIST = BASE_URL + "myOrders.do";

    // 订单中心
    String ORDER_CENTER = "https://shop.traffic-service.example/mobile/index.php?m=user&c=order&status=0";

    // ---------------------------------------------------------------------------------------------
    // 首页的点击接口

    // 商家查询
    String GET_SELLER_LIST = BASE_URL + "bussinessInfo.do";

    // ---------------------------------------------------------------------------------------------
    // 其他接口

    // 上传拍照信息
    String IMAGE_UPLOAD = BASE_URL + "upload.json";
    /**
     * These two end in ".json" rather than ".do"; BASE_URL adds no suffix, so each constant
     * carries its own.
     */
    String IMAGE_INPUT_STREAM = BASE_URL + "getImge.json";

    //意见反馈
    String USERHELP = BASE_URL + "userhelp.do";
    //驾驶人获取从业资格证类型
    String GETHPLXLIST = BASE_URL + "getHplxList.do";
    //获取保证金验证码
    String GETVCODE = BASE_URL + "getVCode.do";
    //绑定
    String BIND = BASE_URL + "bind.do";
    //绑定支付宝
    String BINDREAL = BASE_URL + "bindReal.do";
    //获取支付宝信息
    String GETBINDREAL = BASE_URL + "getBindReal.do";
    //电子流量费下拉框
    String GET_DROP_LIST = BASE_URL + "dropDownList.do";

    //电子流量费充值征信授权
    String DOWNLOAD = BASE_URL + "download.do";

    //解除支付宝绑定
    String REMOVEBINDREAL = BASE_URL + "removeBindReal.do";

    //获取启动页基本信息
    String GET_SPLASH_INFO = BASE_URL + "splashInfo.do";

    //退出用户登录
    String USERCANCEL = BASE_URL + "userCancel.do";

    //从业资格证绑定的服务公司
    String SLOGGERCOMPANYBINDLIST = BASE_URL + "sLoggerCompanyBindList.do";

    //解除从业资格证与车辆绑定的服务公司
    String EMOVESLOGGERCOMPANYBIND = BASE_URL + "unbindSLoggerCompanyBind.do";

    //从业资格证上传
    String REGUSERREAL = BASE_URL + "regUserReal.do";

    //机动车违章缴纳逾期处罚
    String FINE = "https://www.jgums.com/app/fine/";

}
