/*
 * Defines the server endpoint addresses for the school app as constant strings, each formed by
 * appending a fixed path to one of four base addresses. The four bases share one host and differ
 * only in their last path segment, so the base a constant uses decides which server module
 * receives the request. Each value is a constant expression, so the compiler folds the
 * concatenation and copies the final text into every class that reads it.
 */
package com.chaychan.bottombarlayout.URL;

/**
 * Several paths appear under two bases with different meanings. The city, school, class, add-child
 * and index paths exist on both BsaeImageUrl and BsaeImageUrl3, so FRAGMENT__CITY and
 * FRAGMENT__CITY_LIST resolve to different addresses even though both end in /city. Choose by
 * constant, not by path, when wiring a request.
 */
public class Url {
    /**
     * Base for account and school news requests: registration, login, password recovery, SMS
     * codes, region, school and class lookup, adding a child, and the notice and news lists.
     * Changing this value changes every endpoint built on it, and classes compiled against the old
     * value keep the old text until they are recompiled.
     */
    public static final String BsaeImageUrl="http://api.school.example/apiuser";
    /**
     * Base for messaging and campus services: letters sent and received, parent phone numbers,
     * safety notices, water and canteen card records, contacts and the school introduction.
     * FRAGMENT__SWITH_CHAT also uses this base, while the other student-switching endpoints use
     * BsaeImageUrl3.
     */
    public static final String BsaeImageUrl2="http://api.school.example/apifuwu";
    /**
     * Base for per-student and profile requests: score queries, leave lists, adding, listing,
     * deleting and switching students, avatar and name lookup, password, phone and username
     * changes, feedback, logout and the version upgrade check.
     */
    public static final String BsaeImageUrl3="http://api.school.example/apiperson";
    /**
     * Base for the payment endpoints: payment items and totals, utility, campus-card, tuition and
     * water-card payments, and the school payment call.
     */
    public static final String BsaeImageUrl4="http://api.school.example/pay";

    //首页
    public static final String FRAGMENT1 = BsaeImageUrl+"/index";

    //首页图片
    public static final String FRAGMENT_SHOW = BsaeImageUrl+"/fccontent";

    //注册
    public static final String FRAGMENT__ZZ = BsaeImageUrl+"/register";

    //登入
    public static final String LOG = BsaeImageUrl+"/login";

    //找回密码
    public static final String FRAGMENT__PASS = BsaeImageUrl+"/forgetpwd";

    //获取短信验证码
    public static final String FRAGMENT__SEND_MSG = BsaeImageUrl+"/duanxin";

    //获取省市
    public static final String FRAGMENT__CITY = BsaeImageUrl+"/city";

    //获取学校
    public static final String FRAGMENT__SCHOOL = BsaeImageUrl+"/getschool";

    //获取班级
    public static final String FRAGMENT__CLASS = BsaeImageUrl+"/getclass";

    //提交绑定学生信息
    public static final String POST_STDENTS = BsaeImageUrl+"/addchild";

    //获取学校公告列表
    public static final String FRAGMENT_SCHOOL_GG = BsaeImageUrl+"/notice";

    //班级动态
    public static final String FRAGMENT__CLASS_DT = BsaeImageUrl+"/dynamics";

    //班级公告
    public static final String FRAGMENT_GG = BsaeImageUrl+"/topnotice";

    //最新动态
    public static final String FRAGMENT_DT = BsaeImageUrl+"/topnews";

    //成绩查询(首个)
    public static final String FRAGMENT__INQUIRY_LIST = BsaeImageUrl3+"/scorequery";

    //成绩查看
    public static final String FRAGMENT__INQUIRY_LIST_SHOW = BsaeImageUrl3+"/scoreview";

    //请假列表
    public static final String FRAGMENT__LEAVE_LIST = BsaeImageUrl3+"/qingjia";

    //学校列表
    public static final String FRAGMENT__SCHOOL_LIST = BsaeImageUrl3+"/getschool";

    //班级列表
    public static final String FRAGMENT__CLASS_LIST = BsaeImageUrl3+"/getclass";

    //省市列表
    public static final String FRAGMENT__CITY_LIST = BsaeImageUrl3+"/city";

    //系统消息
    public static final String FRAGMENT__NEWS_LIST = BsaeImageUrl3+"/system";

    //消息内容
    public static final String FRAGMENT__NEWS_LIST_SHOW = BsaeImageUrl3+"/systemcont";

    //添加学生
    public   static final String FRAGMENT__SEND_LIST = BsaeImageUrl3+"/addchild";

    //学生信息
    public   static final String FRAGMENT__STUDENT_INFORMATION = BsaeImageUrl3+"/stulist";

    //删除学生
    public static final String FRAGMENT__STUDENT_DEL = BsaeImageUrl3+"/delstu";

    //切换学生页面
    public static final String FRAGMENT__SWITH_SYUDENTS = BsaeImageUrl3+"/index";

    //查询学生姓名
    public static final String FRAGMENT__SWITH_NAME_SHOW = BsaeImageUrl3+"/getnames";

    //转换用户
    public static final String FRAGMENT__SWITH_CHAT = BsaeImageUrl2+"/stuteas";

    //切换学生页面转换学生
    public static final String FRAGMENT__SWITH_SEND = BsaeImageUrl3+"/qiehuanstu";

    //查询学生头像
    public static final String FRAGMENT__SWITH_QURSY_IMAGER= BsaeImageUrl3+"/userimg";

    //修改密码
    public static final String FRAGMENT__UPDATA_PASS = BsaeImageUrl3+"/updatepwd";

    //修改手机号码
    public static final String FRAGMENT__UPDATA_PHONE = BsaeImageUrl3+"/uptel";

    //修改用户名
    public static final String FRAGMENT__MODIFY_USERNAME = BsaeImageUrl3+"/upname";

    //意见反馈
    public static final String FRAGMENT__SEMND_MSG = BsaeImageUrl3+"/suggest";

    //退出应用
    public static final String FRAGMENT__OUTAPP = BsaeImageUrl3+"/loginout";

    //发送信件
    public static final String FUNCTIONAL_SEND_LETTER = BsaeImageUrl2+"/sendmessage";

    //父母号码
    public static final String FRAGMENT__PARENT_PHONE = BsaeImageUrl2+"/child";

    //家长发送信件
    public static final String FRAGMENT__PARENT_SEND = BsaeImageUrl2+"/outbox";

    //家长发信内容
    public static final String FRAGMENT__PARENT_SEND_SHOW = BsaeImageUrl2+"/outboxcont";

    //家长收件
    public static final String FRAGMENT__PARENT_GET = BsaeImageUrl2+"/inboxcont";

    //家长收件箱
    public static final String FRAGMENT__PARENT_COMN = BsaeImageUrl2+"/inbox";

    //安全通知
    public static final String FRAGMENT__SAFENOTICE = BsaeImageUrl2+"/security";

    //修改或者添加电话
    public static final String FRAGMENT__PARENT_MODIFY_PHONE = BsaeImageUrl2+"/upqqh";

    //删除电话
    public static final String FRAGMENT__PARENT_DEL_PHONE = BsaeImageUrl2+"/delqqh";

    //添加电话号码
    public static final String FRAGMENT__PARENT_ADD_PHONE = BsaeImageUrl2+"/addqqtel";

    //水卡记录
    public static final String FRAGMENT__WATER= BsaeImageUrl2+"/recordsk";

    //食堂卡记录
    public static final String FRAGMENT__FOODCARD= BsaeImageUrl2+"/records";

    //版本升级
    public static final String FRAGMENT__UPAPP= BsaeImageUrl3+"/upgrade";

    //联系方式
    public static final String FUNCTIONAL_CONTACTS= BsaeImageUrl2+"/gerlxr";

    //缴费项目
    public static final String FUNCTIONAL_PAYMENT = BsaeImageUrl4+"/recharge";

    //缴费项目
    public static final String FUNCTIONAL_PAYMENT_TWO = BsaeImageUrl4+"/totaljr";

    //校园介绍
    public static final String FUNCTIONAL_SCHOOL_HOME= BsaeImageUrl2+"/endjx";

    //支付宝支付
    public static final String FUNCTIONAL_PAYMENT_PAY = BsaeImageUrl4+"/alipay";

    //水电费支付
    public static final String FUNCTIONAL_WATER_PAY = BsaeImageUrl4+"/wxpaysk";

    //一卡通业务
    public static final String FUNCTIONAL_CCAED_PAY = BsaeImageUrl4+"/canka";

    //学费业务
    public static final String FUNCTIONAL_STUDENT_PAY = BsaeImageUrl4+"/xuefei";

    //水卡业务
    public static final String FUNCTIONAL_WARTER_PAY = BsaeImageUrl4+"/shuika";

    //支付宝
    public static final String FUNCTIONAL_ALIPAY_PAY = BsaeImageUrl4+"/water";

    //调学校支付接口
    public static final String FUNCTIONAL_SCHOOL_PAY = BsaeImageUrl4+"/solution";

    //调卡业务
    public static final String FUNCTIONAL_SCHOOL_CARD= BsaeImageUrl4+"/buka";

    //微信水卡支付
    public static final String FUNCTIONAL_WX_PAY= BsaeImageUrl4+"/wxpaygn";

    //微信充值
    public static final String FUNCTIONAL_WX_PAY_1= BsaeImageUrl4+"/wxpaywt";
}
