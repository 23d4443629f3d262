/*
 * Builds one greenDAO session over a single database. For each of the 25 entity DAOs it clones the
 * shared config from the map it is given, sets up an identity scope of the requested type on the
 * clone, constructs the DAO on that clone and registers it under its entity class. The generic
 * session methods inherited from AbstractDaoSession find the right DAO through that registration,
 * and the typed getters hand out the same instances directly. clear() empties every identity scope
 * held by this session's cloned configs, which are separate from the configs in the map.
 */
package com.example.trafficmanager3.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity DAO, each a clone carrying this session's identity scope; clear()
     * works through these fields.
     */
    private final DaoConfig bannerInfoDaoConfig;
    private final DaoConfig breakInfoDaoConfig;
    private final DaoConfig carsDaoConfig;
    private final DaoConfig checkSiteDaoConfig;
    private final DaoConfig constructionInfoDaoConfig;
    private final DaoConfig driverBreakInfoDaoConfig;
    private final DaoConfig driverInfoDaoConfig;
    private final DaoConfig expyStatusDaoConfig;
    private final DaoConfig flowInfoDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig myCardDaoConfig;
    private final DaoConfig orderDetailDaoConfig;
    private final DaoConfig orderListDaoConfig;
    private final DaoConfig realTimeDaoConfig;
    private final DaoConfig registerOneDaoConfig;
    private final DaoConfig sellerInfoDaoConfig;
    private final DaoConfig serviceGuideDaoConfig;
    private final DaoConfig shopItemDaoConfig;
    private final DaoConfig snsInfoDaoConfig;
    private final DaoConfig splashInfoDaoConfig;
    private final DaoConfig trafficBroadcastDaoConfig;
    private final DaoConfig travelBookInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig weatherInfoDaoConfig;
    private final DaoConfig weChatPayDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and shared by every caller of the matching
     * getter, so those callers also share its identity scope.
     */
    private final BannerInfoDao bannerInfoDao;
    private final BreakInfoDao breakInfoDao;
    private final CarsDao carsDao;
    private final CheckSiteDao checkSiteDao;
    private final ConstructionInfoDao constructionInfoDao;
    private final DriverBreakInfoDao driverBreakInfoDao;
    private final DriverInfoDao driverInfoDao;
    private final ExpyStatusDao expyStatusDao;
    private final FlowInfoDao flowInfoDao;
    private final MessageDao messageDao;
    private final MyCardDao myCardDao;
    private final OrderDetailDao orderDetailDao;
    private final OrderListDao orderListDao;
    private final RealTimeDao realTimeDao;
    private final RegisterOneDao registerOneDao;
    private final SellerInfoDao sellerInfoDao;
    private final ServiceGuideDao serviceGuideDao;
    private final ShopItemDao shopItemDao;
    private final SnsInfoDao snsInfoDao;
    private final SplashInfoDao splashInfoDao;
    private final TrafficBroadcastDao trafficBroadcastDao;
    private final TravelBookInfoDao travelBookInfoDao;
    private final UserInfoDao userInfoDao;
    private final WeatherInfoDao weatherInfoDao;
    private final WeChatPayDao weChatPayDao;

    /**
     * Requires an entry for each of the 25 DAO classes in daoConfigMap; a missing one makes get
     * return null, the clone call throws NullPointerException and the session is never built. The
     * same type is applied to every config, so all DAOs of one session cache entities the same
     * way, or not at all.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        // The superclass keeps db for the session's generic operations, while each DAO takes its
        // database from its own config.
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy rather than on
        // the map's config, which other sessions built from the same map would also use.
        bannerInfoDaoConfig = daoConfigMap.get(BannerInfoDao.class).clone();
        bannerInfoDaoConfig.initIdentityScope(type);

        breakInfoDaoConfig = daoConfigMap.get(BreakInfoDao.class).clone();
        breakInfoDaoConfig.initIdentityScope(type);

        carsDaoConfig = daoConfigMap.get(CarsDao.class).clone();
        carsDaoConfig.initIdentityScope(type);

        checkSiteDaoConfig = daoConfigMap.get(CheckSiteDao.class).clone();
        checkSiteDaoConfig.initIdentityScope(type);

        constructionInfoDaoConfig = daoConfigMap.get(ConstructionInfoDao.class).clone();
        constructionInfoDaoConfig.initIdentityScope(type);

        // Same two steps for the config behind DriverBreakInfoDao and its DRIVER_BREAK_INFO table.
        driverBreakInfoDaoConfig = daoConfigMap.get(DriverBreakInfoDao.class).clone();
        driverBreakInfoDaoConfig.initIdentityScope(type);

        driverInfoDaoConfig = daoConfigMap.get(DriverInfoDao.class).clone();
        driverInfoDaoConfig.initIdentityScope(type);

        expyStatusDaoConfig = daoConfigMap.get(ExpyStatusDao.class).clone();
        expyStatusDaoConfig.initIdentityScope(type);

        flowInfoDaoConfig = daoConfigMap.get(FlowInfoDao.class).clone();
        flowInfoDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        myCardDaoConfig = daoConfigMap.get(MyCardDao.class).clone();
        myCardDaoConfig.initIdentityScope(type);

        orderDetailDaoConfig = daoConfigMap.get(OrderDetailDao.class).clone();
        orderDetailDaoConfig.initIdentityScope(type);

        orderListDaoConfig = daoConfigMap.get(OrderListDao.class).clone();
        orderListDaoConfig.initIdentityScope(type);

        realTimeDaoConfig = daoConfigMap.get(RealTimeDao.class).clone();
        realTimeDaoConfig.initIdentityScope(type);

        registerOneDaoConfig = daoConfigMap.get(RegisterOneDao.class).clone();
        registerOneDaoConfig.initIdentityScope(type);

        sellerInfoDaoConfig = daoConfigMap.get(SellerInfoDao.class).clone();
        sellerInfoDaoConfig.initIdentityScope(type);

        serviceGuideDaoConfig = daoConfigMap.get(ServiceGuideDao.class).clone();
        serviceGuideDaoConfig.initIdentityScope(type);

        shopItemDaoConfig = daoConfigMap.get(ShopItemDao.class).clone();
        shopItemDaoConfig.initIdentityScope(type);

        snsInfoDaoConfig = daoConfigMap.get(SnsInfoDao.class).clone();
        snsInfoDaoConfig.initIdentityScope(type);

        splashInfoDaoConfig = daoConfigMap.get(SplashInfoDao.class).clone();
        splashInfoDaoConfig.initIdentityScope(type);

        trafficBroadcastDaoConfig = daoConfigMap.get(TrafficBroadcastDao.class).clone();
        trafficBroadcastDaoConfig.initIdentityScope(type);

        travelBookInfoDaoConfig = daoConfigMap.get(TravelBookInfoDao.class).clone();
        travelBookInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        weatherInfoDaoConfig = daoConfigMap.get(WeatherInfoDao.class).clone();
        weatherInfoDaoConfig.initIdentityScope(type);

        weChatPayDaoConfig = daoConfigMap.get(WeChatPayDao.class).clone();
        weChatPayDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because AbstractDao reads the
        // identity scope from its config when it is constructed; a DAO built earlier would not get
        // the cache.
        bannerInfoDao = new BannerInfoDao(bannerInfoDaoConfig, this);
        breakInfoDao = new BreakInfoDao(breakInfoDaoConfig, this);
        carsDao = new CarsDao(carsDaoConfig, this);
        checkSiteDao = new CheckSiteDao(checkSiteDaoConfig, this);
        constructionInfoDao = new ConstructionInfoDao(constructionInfoDaoConfig, this);
        // Uses the two-argument DriverBreakInfoDao constructor, which links the DAO to this
        // session.
        driverBreakInfoDao = new DriverBreakInfoDao(driverBreakInfoDaoConfig, this);
        driverInfoDao = new DriverInfoDao(driverInfoDaoConfig, this);
        expyStatusDao = new ExpyStatusDao(expyStatusDaoConfig, this);
        flowInfoDao = new FlowInfoDao(flowInfoDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        myCardDao = new MyCardDao(myCardDaoConfig, this);
        orderDetailDao = new OrderDetailDao(orderDetailDaoConfig, this);
        orderListDao = new OrderListDao(orderListDaoConfig, this);
        realTimeDao = new RealTimeDao(realTimeDaoConfig, this);
        registerOneDao = new RegisterOneDao(registerOneDaoConfig, this);
        sellerInfoDao = new SellerInfoDao(sellerInfoDaoConfig, this);
        serviceGuideDao = new ServiceGuideDao(serviceGuideDaoConfig, this);
        shopItemDao = new ShopItemDao(shopItemDaoConfig, this);
        snsInfoDao = new SnsInfoDao(snsInfoDaoConfig, this);
        splashInfoDao = new SplashInfoDao(splashInfoDaoConfig, this);
        trafficBroadcastDao = new TrafficBroadcastDao(trafficBroadcastDaoConfig, this);
        travelBookInfoDao = new TravelBookInfoDao(travelBookInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        weatherInfoDao = new WeatherInfoDao(weatherInfoDaoConfig, this);
        weChatPayDao = new WeChatPayDao(weChatPayDaoConfig, this);

        // Registration maps each entity class to its DAO, so inherited calls such as
        // insert(entity) or load(DriverBreakInfo.class, key) pick the DAO from the class; an
        // entity class not registered here has no DAO in this session.
        registerDao(BannerInfo.class, bannerInfoDao);
        registerDao(BreakInfo.class, breakInfoDao);
        registerDao(Cars.class, carsDao);
        registerDao(CheckSite.class, checkSiteDao);
        registerDao(ConstructionInfo.class, constructionInfoDao);
        // Registers DriverBreakInfoDao under DriverBreakInfo.class, the type its readEntity
        // builds.
        registerDao(DriverBreakInfo.class, driverBreakInfoDao);
        registerDao(DriverInfo.class, driverInfoDao);
        registerDao(ExpyStatus.class, expyStatusDao);
        registerDao(FlowInfo.class, flowInfoDao);
        registerDao(Message.class, messageDao);
        registerDao(MyCard.class, myCardDao);
        registerDao(OrderDetail.class, orderDetailDao);
        registerDao(OrderList.class, orderListDao);
        registerDao(RealTime.class, realTimeDao);
        registerDao(RegisterOne.class, registerOneDao);
        registerDao(SellerInfo.class, sellerInfoDao);
        registerDao(ServiceGuide.class, serviceGuideDao);
        registerDao(ShopItem.class, shopItemDao);
        registerDao(SnsInfo.class, snsInfoDao);
        registerDao(SplashInfo.class, splashInfoDao);
        registerDao(TrafficBroadcast.class, trafficBroadcastDao);
        registerDao(TravelBookInfo.class, travelBookInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WeatherInfo.class, weatherInfoDao);
        registerDao(WeChatPay.class, weChatPayDao);
    }

    /**
     * Empties the identity scope of every config, so later loads build new objects from the
     * database instead of returning cached instances. Objects handed out earlier keep their values
     * and are no longer tracked, and no data in the database changes.
     */
    public void clear() {
        bannerInfoDaoConfig.clearIdentityScope();
        breakInfoDaoConfig.clearIdentityScope();
        carsDaoConfig.clearIdentityScope();
        checkSiteDaoConfig.clearIdentityScope();
        constructionInfoDaoConfig.clearIdentityScope();
        driverBreakInfoDaoConfig.clearIdentityScope();
        driverInfoDaoConfig.clearIdentityScope();
        expyStatusDaoConfig.clearIdentityScope();
        flowInfoDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        myCardDaoConfig.clearIdentityScope();
        orderDetailDaoConfig.clearIdentityScope();
        orderListDaoConfig.clearIdentityScope();
        realTimeDaoConfig.clearIdentityScope();
        registerOneDaoConfig.clearIdentityScope();
        sellerInfoDaoConfig.clearIdentityScope();
        serviceGuideDaoConfig.clearIdentityScope();
        shopItemDaoConfig.clearIdentityScope();
        snsInfoDaoConfig.clearIdentityScope();
        splashInfoDaoConfig.clearIdentityScope();
        trafficBroadcastDaoConfig.clearIdentityScope();
        travelBookInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        weatherInfoDaoConfig.clearIdentityScope();
        weChatPayDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor and never creates a new DAO.
     */
    public BannerInfoDao getBannerInfoDao() {
        return bannerInfoDao;
    }

    public BreakInfoDao getBreakInfoDao() {
        return breakInfoDao;
    }

    public CarsDao getCarsDao() {
        return carsDao;
    }

    public CheckSiteDao getCheckSiteDao() {
        return checkSiteDao;
    }

    public ConstructionInfoDao getConstructionInfoDao() {
        return constructionInfoDao;
    }

    /**
     * Returns the DAO for DriverBreakInfo rows in DRIVER_BREAK_INFO, the same object registered
     * for DriverBreakInfo.class.
     */
    public DriverBreakInfoDao getDriverBreakInfoDao() {
        return driverBreakInfoDao;
    }

    public DriverInfoDao getDriverInfoDao() {
        return driverInfoDao;
    }

    public ExpyStatusDao getExpyStatusDao() {
        return expyStatusDao;
    }

    public FlowInfoDao getFlowInfoDao() {
        return flowInfoDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MyCardDao getMyCardDao() {
        return myCardDao;
    }

    public OrderDetailDao getOrderDetailDao() {
        return orderDetailDao;
    }

    public OrderListDao getOrderListDao() {
        return orderListDao;
    }

    public RealTimeDao getRealTimeDao() {
        return realTimeDao;
    }

    public RegisterOneDao getRegisterOneDao() {
        return registerOneDao;
    }

    public SellerInfoDao getSellerInfoDao() {
        return sellerInfoDao;
    }

    public ServiceGuideDao getServiceGuideDao() {
        return serviceGuideDao;
    }

    public ShopItemDao getShopItemDao() {
        return shopItemDao;
    }

    public SnsInfoDao getSnsInfoDao() {
        return snsInfoDao;
    }

    public SplashInfoDao getSplashInfoDao() {
        return splashInfoDao;
    }

    public TrafficBroadcastDao getTrafficBroadcastDao() {
        return trafficBroadcastDao;
    }

    public TravelBookInfoDao getTravelBookInfoDao() {
        return travelBookInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WeatherInfoDao getWeatherInfoDao() {
        return weatherInfoDao;
    }

    /**
     * Last of the 25 getters. A new entity needs a config field, a DAO field, a clone-and-scope
     * step, a construction, a registration, a clear call and a getter, matching the pattern used
     * for every other entity.
     */
    public WeChatPayDao getWeChatPayDao() {
        return weChatPayDao;
    }

}
