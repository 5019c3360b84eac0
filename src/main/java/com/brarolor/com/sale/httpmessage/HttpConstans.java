/*
 * Collects the relative request paths of the sales app's server API, grouped by screen under the
 * existing Chinese headings. Each entry is a public static String that is not final, so any code
 * can reassign it at runtime, and later readers then see the new path. Several features have both
 * a plain endpoint and a suffixed one, such as today and todaynew, and some constant names differ
 * from their paths. Callers must therefore choose by the exact constant they mean.
 */
package com.brarolor.com.sale.httpmessage;

/**
 * Paths start with a slash and carry no scheme or host, so a caller joins them to a server base
 * address. The first segment names the server module, as in s_sale, s_customer, s_task or
 * s_achievement.
 */
public class HttpConstans {

    /**
     * 首页
     */
    //首页
    public static String s_sale_search = "/s_sale/search";
    //城市经理、代表的区域经理选择时使用
    public static String s_sale_saleList = "/s_sale/saleList";
    //主页创建销售
    public static String s_user_createSale = "/s_sale/createSale";
    //我的区域
    public static String s_sale_areaList = "/s_sale/areaList";

    /**
     * 我的团队
     */
    //经销商列表
    public static String s_customer_registered = "/s_customer/registered";
    /**
     * Second dealer-list endpoint, reaching registerednew instead of registered. Both stay
     * defined, so each caller picks one explicitly.
     */
    public static String s_customer_registerednew = "/s_customer/registerednew";
    //已注册供应商列表
    public static String s_customer_shop = "/s_customer/shop";
    //经销商详细信息
    public static String s_customer_shopInfo = "/s_shop/detailShopinfo";
    //修改经销商信息
    public static String s_customer_shopInfoUpDate = "/s_shop/updateShopinfo";
    //待归属经销商列表
    public static String s_customer_areaRegistered = "/s_customer/areaRegistered";
    //供应商列表
    public static String s_customer_potentialShop = "/s_customer/potentialShop";
    //主页潜在经销商查询接口
    public static String s_customer_search = "/s_customer/search";
    //我的团队经销商搜索接口
    public static String s_customer_regSearch = "/s_customer/regSearch";

    /**
     * 我的信息
     */
    //我的详情
    public static String s_user_profile = "/s_user/profilenew";
    //登陆
    public static String s_user_login = "/s_user/login";
    //总经理基本信息
    public static String s_user_directorProfile = "/s_user/directorProfile";
    //退出
    public static String s_user_loginOut = "/s_user/loginOut";
    //修改密码
    public static String s_user_editPwd = "/s_user/editPwd";
    //总经理基本信息
    public static String s_user_adminInfo = "/s_user/adminInfo";

    /**
     * 潜在客户
     */
    //主页潜在客户
    public static String s_customer_potentialCustomer = "/s_customer/potentialCustomer";
    //创建潜在客户
    public static String s_customer_createCustomer = "/s_customer/createCustomer";
    //获取所有地区信息
    public static String s_customer_getAreaList = "/s_customer/getAreaList";
    //获取所有经销星
    public static String s_customer_getCategoryList = "/s_customer/getCategoryList";
    //验证指定手机号码是否存在
    public static String s_customer_validateCustomer = "/s_customer/validateCustomer";
    //经销商流失
    public static String s_customer_revertCustomer = "/s_customer/revertCustomer";
    //根据客户ID 获取客户信息
    public static String s_customer_getCustomer = "/s_customer/getCustomer";

    //潜在客户搜索
    public static String s_customer_otentialSearch = "/s_customer/potentialSearch";
    //获取潜在客户/供应商列表
    public static String s_customer_dirPotentialCustomer = "/s_customer/dirPotentialCustomer";
    //搜索潜在客户/注册终端
    public static String s_customer_dirPotentialSearch = "/s_customer/dirPotentialSearch";

    /**
     * 当日销售
     */
    //大区经理、城市经理当前日期
    public static String s_achievement_currentDate = "/s_achievement/currentDate";
    //今日销售
    public static String s_achievement_today = "/s_achievement/today";
    /**
     * Today's-sales variant at todaynew, kept beside s_achievement_today. Switching a screen
     * between the two only means reading the other constant.
     */
    public static String s_achievement_todaynew = "/s_achievement/todaynew";
    //区域经理今日业绩
    public static String s_achievement_areaToday = "/s_achievement/areaToday";
    //当日销售列表
    public static String s_achievement_todayOrderList = "/s_achievement/todayOrderList";
    /**
     * Order-list variant at todayOrderListnew, paired with s_achievement_todayOrderList.
     */
    public static String s_achievement_todayOrderListnew = "/s_achievement/todayOrderListnew";

    /**
     * 当月销售
     */
    //城市经理/销售代表 我的区域业绩
    public static String s_achievement_areaMonth = "/s_achievement/areaMonth";
    //销售代表/城市经理 当月销售
    public static String s_achievement_month = "/s_achievement/month";
    /**
     * Month-sales variant at monthnew, paired with s_achievement_month.
     */
    public static String s_achievement_monthnew = "/s_achievement/monthnew";
    /**
     * 订单列表
     */
    //当月销售列表
    public static String s_achievement_monthOrderList = "/s_achievement/monthOrderList";
    /**
     * Month order-list variant at monthOrderListnew, paired with s_achievement_monthOrderList.
     */
    public static String s_achievement_monthOrderListnew = "/s_achievement/monthOrderListnew";
    //所有经销商今日列表
    public static String s_achievement_shopOrderList = "/s_achievement/shopOrderList";
    //供应商所有订单
    public static String s_achievement_shopAllorder = "/s_order/orderInfo";



    /**
     * 所有销售
     */
    //进入当日销售
    public static String s_achievement_todayAllSale = "/s_achievement/todayAllSale";
    //进入当月销售
    public static String s_achievement_monthAllSale = "/s_achievement/monthAllSale";
    //当日销售搜索订单
    public static String s_achievement_todaySearch = "/s_achievement/todaySearch";
    //当月销售搜索订单
    public static String s_achievement_monthSearch = "/s_achievement/monthSearch";
    /**
     * 订单详情
     */
    //订单详情页
    public static String s_achievement_orderDetail = "/s_achievement/orderDetail";
    //订单取消接口
    public static String s_achievement_orderCancel = "/s_order/cancle";
    /**
     * 任务部分
     */
    //大区经理、城市经理我的任务
    public static String s_task_mTask = "/s_task/myTask";
    //所有人的任务列表
    public static String s_task_taskListNew = "/s_task/taskListnew1";
    /**
     * Plain task-list path. The constant above with the New suffix points at taskListnew1, so the
     * constant names and the path names do not share the same suffix.
     */
    public static String s_task_taskList = "/s_task/taskList";
    //大区经理城市经理任务部分的搜索
    public static String s_task_searchTask = "/s_task/searchTask";
    //根据拜访类型执行不同的客户列表
    public static String s_task_chooseCustomer = "/s_task/chooseCustomer";
    /**
     * Numbered variant at chooseCustomernew1, paired with s_task_chooseCustomer. As with the task
     * list, the path ends in new1 while the constant name ends in New.
     */
    public static String s_task_chooseCustomerNew = "/s_task/chooseCustomernew1";
    //创建拜访
    public static String s_task_createTask = "/s_task/createTask";
    //任务详情
    public static String s_task_taskDetail = "/s_task/taskDetail";
    //大区经理或城市经理我的拜访列表
    public static String s_task_dirTask = "/s_task/dirTask";
    //开始任务
    public static String s_task_startTask = "/s_task/startTask";
    //完成任务
    public static String s_task_finishTask = "/s_task/finishTask";
    ///s_task/searchCustomer 获取经销商列表
    public static String s_task_searchCustomer = "/s_task/searchCustomer";
    /**
     * Dealer search variant at searchCustomernew, paired with s_task_searchCustomer.
     */
    public static String s_task_searchCustomernew = "/s_task/searchCustomernew";
    //总经理拜访任务搜索
    public static String s_task_dirTaskSearch = "/s_task/dirTaskSearch";
    //删除任务
    public static String s_task_deleteTask = "/s_task/deleteTask";
    //区域经理、销售代表任务界面时间
    public static String s_task_currentDate = "/s_task/currentDate";

    //拜访报告界面
    //销售代表日报列表(被总经理调用)
    public static String s_daily_saleDaily = "/s_daily/saleDaily";
    //删除日报
    public static String s_daily_saleDailyDel = "/s_daily/deleteDaily";
    //创建日报信息
    public static String s_daily_createDaily = "/s_daily/createDaily";
    //获取app版本信息
    public static String S_CHECK_VERSION = "/c_user/getver";

    //月业绩排行榜
    public static String S_RANK_MONTH = "/s_sale/monthSaleList";
    //日业绩排行榜
    public static String S_RANK_DAY = "/s_sale/daySaleList";

    //修改个人账户信息
    public static String S_UPDATE_USER_INFO = "/s_user/updateSaleinfo";
    //更新个人头像
    public static String S_UPLOAD_AVATAR = "/s_user/picUpload";
    //还未支付的订单列表
    public static String S_ORDER_UNPAY_LIST = "/s_shop/shopUnpayList";
    //未支付金额的统计
    public static String S_SHOP_UPPAY_LIST = "/s_shop/unpayList";


}
