/*
 * Holds the app's shared keys, request codes, status strings and app-wide state, all reached
 * through top-level declarations. The string keys near the top are passed to SpUtil delegates at
 * the bottom. Each get or set of a delegated property therefore goes through SpUtil's getValue or
 * setValue with that key and the given default. The plain vars without a delegate live only in
 * memory and start again from their initial values in each process. Non-const top-level values
 * such as filePath, mustVideoPlatform and the delegates' defaults are computed once, when these
 * top-level properties are first initialized, and do not follow later changes to what they were
 * built from.
 */
package cn.com.peldarel.constant

import android.os.Environment
import cn.com.peldarel.api.OauthInfoEntity
import cn.tortaren.www.frame.api.HttpBaseUrlManager
import cn.tortaren.www.frame.util.SpUtil

/*
用户是否登陆的状态
 */
const val IS_LOGIN = "isLogin"

//存储进入圈子详情的动态
const val INTO_MOMENT_ID = "intoMomentId"

/*
是否是三方登录
 */
const val IS_THIRD_LOGIN = "isThirdLogin"

//是否是第一次安装
const val IS_FIRST_INSTALL = "isFirstInstall1"

/**
 * Key text for the author-platform first-install flag, read by isFirstInstallAuthorPlatform with
 * default true; it is a different key from IS_FIRST_INSTALL, so the two flags can be set apart.
 */
const val IS_FIRST_INSTALL_AUTHOR_PLATFORM = "isFirstInstallAuthorPlatform"

//选择的圈子ID
const val CURRENT_TEAM_ID = "currTeamId"

//选择的圈子
const val SELECT_TEAM_DATA = "selectTeamData"

//选择团队名字
const val SELECT_TEAM_NAME = "selectTeamName"

//app前后台的状态
const val APP_STATUS = "appStatus"

/**
 * These three strings all differ, so code that uses them as keys or tags can tell the waiting,
 * history and download lists apart; none of them is given to a delegate in this file.
 */
const val WAITING_FOR_PLAYING = "waitForPlaying"
const val HISTORY_FOR_PLAYING = "historyForPlaying"
const val DOWNLOAD_FOR_PLAYING = "downloadForPlaying"

/*
环境的域名
 */
const val BASE_REQUEST_URL = "baseRequestUrl"

/*
进入应用的时间
 */
const val ENTER_APP_TIME: String = "enterAppTime"

/**
 * Key backing currTime, which is stored as a String, while ENTER_APP_TIME backs a Long property.
 */
const val CURR_TIME: String = "currTime"

//是否收到的审核结果的推送
const val IS_PUSH_CONTENT = "isPushContent"

//草稿箱id
const val POST_DRAFT_ID = "postDraftId"

/**
 * Key backing workplaceId below.
 */
const val WORKPLACE_ID = "workplaceId"

//选取语言
const val SELECT_LAN_CODE = 100

//选取平台，发布文件返回码
const val CHOOSE_PLATFORM_CODE = 273

//短信登陆
const val IMP_LOGIN_CODE = 274

//Facebook授权返回
const val FACEBOOK_OAUTH_CODE = 275

//抖音地点选取返回码
const val DOUYIN_LOCATION_SELECT = 279

/**
 * Fixed two-level catalog as JSON text: a top-level object whose "data" array holds groups, each
 * with a "name" and its own "data" array of entries that have a "value" and a "name". Every value
 * is a quoted numeric string such as "10000", so a reader gets text and must convert it to use it
 * as a number. The \n and spaces are only layout, which a JSON parser skips. Because this is a
 * const val, every piece joined with + must stay a literal; adding a runtime value would stop it
 * compiling.
 */
const val CCTV_CLASSIFY_STRING = "{\n" +
        " \"data\":[\n" +
        "  {\n" +
        "   \"name\":\"时政\",\n" +
        "   \"data\":[{\"value\":\"10000\",\"name\":\"时政新闻\"},{\"value\":\"10001\",\"name\":\"联播头条\"},{\"value\":\"10002\",\"name\":\"央视快评\"},{\"value\":\"10003\",\"name\":\"独家V观\"},{\"value\":\"10004\",\"name\":\"重大事件\"},{\"value\":\"10005\",\"name\":\"时政纪录片\"},{\"value\":\"10006\",\"name\":\"时政其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"国际/港澳台\",\n" +
        "   \"data\":[{\"value\":\"10007\",\"name\":\"国际资讯\"},{\"value\":\"10008\",\"name\":\"香港资讯\"},{\"value\":\"10009\",\"name\":\"澳门资讯\"},{\"value\":\"10010\",\"name\":\"台湾资讯\"},{\"value\":\"10011\",\"name\":\"国际锐评\"},{\"value\":\"10012\",\"name\":\"国际港澳台其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"民生\",\n" +
        "   \"data\":[{\"value\":\"10013\",\"name\":\"民生资讯及政策解读\"},{\"value\":\"10014\",\"name\":\"本地服务\"},{\"value\":\"10015\",\"name\":\"交通信息\"},{\"value\":\"10016\",\"name\":\"民生其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"社会\",\n" +
        "   \"data\":[{\"value\":\"10017\",\"name\":\"家庭\"},{\"value\":\"10018\",\"name\":\"邻里\"},{\"value\":\"10019\",\"name\":\"正能量\"},{\"value\":\"10020\",\"name\":\"寻人\"},{\"value\":\"10021\",\"name\":\"公益活动\"},{\"value\":\"10022\",\"name\":\"社会纪录片\"},{\"value\":\"10023\",\"name\":\"社会其他\"},{\"value\":\"10024\",\"name\":\"突发\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"财经\",\n" +
        "   \"data\":[{\"value\":\"10025\",\"name\":\"财经资讯\"},{\"value\":\"10026\",\"name\":\"财经政策解读\"},{\"value\":\"10027\",\"name\":\"油价\"},{\"value\":\"10028\",\"name\":\"财经知识\"},{\"value\":\"10029\",\"name\":\"创投理财\"},{\"value\":\"10030\",\"name\":\"房产\"},{\"value\":\"10031\",\"name\":\"宏观经济\"},{\"value\":\"10032\",\"name\":\"金融\"},{\"value\":\"10033\",\"name\":\"股市\"},{\"value\":\"10034\",\"name\":\"财经人物\"},{\"value\":\"10035\",\"name\":\"公司\"},{\"value\":\"10036\",\"name\":\"收藏\"},{\"value\":\"10037\",\"name\":\"财经其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"体育\",\n" +
        "   \"data\":[{\"value\":\"10038\",\"name\":\"足球\"},{\"value\":\"10039\",\"name\":\"篮球\"},{\"value\":\"10040\",\"name\":\"赛事\"},{\"value\":\"10041\",\"name\":\"教学\"},{\"value\":\"10042\",\"name\":\"战报\"},{\"value\":\"10043\",\"name\":\"体育人物\"},{\"value\":\"10044\",\"name\":\"其他运动\"},{\"value\":\"10045\",\"name\":\"体育纪录片\"},{\"value\":\"10046\",\"name\":\"体育其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"综艺\",\n" +
        "   \"data\":[{\"value\":\"10047\",\"name\":\"晚会\"},{\"value\":\"10048\",\"name\":\"预告\"},{\"value\":\"10049\",\"name\":\"混剪\"},{\"value\":\"10050\",\"name\":\"饭制\"},{\"value\":\"10051\",\"name\":\"访谈\"},{\"value\":\"10052\",\"name\":\"真人秀\"},{\"value\":\"10053\",\"name\":\"脱口秀\"},{\"value\":\"10054\",\"name\":\"综艺其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"音乐\",\n" +
        "   \"data\":[{\"value\":\"10055\",\"name\":\"音乐节\"},{\"value\":\"10056\",\"name\":\"歌剧\"},{\"value\":\"10057\",\"name\":\"现场_live\"},{\"value\":\"10058\",\"name\":\"MV\"},{\"value\":\"10059\",\"name\":\"音乐剧\"},{\"value\":\"10060\",\"name\":\"演唱会\"},{\"value\":\"10061\",\"name\":\"音乐资讯\"},{\"value\":\"10062\",\"name\":\"影视原声\"},{\"value\":\"10063\",\"name\":\"古典乐\"},{\"value\":\"10064\",\"name\":\"乐器\"},{\"value\":\"10065\",\"name\":\"音乐解读\"},{\"value\":\"10066\",\"name\":\"素人翻唱\"},{\"value\":\"10067\",\"name\":\"音乐其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"舞蹈\",\n" +
        "   \"data\":[{\"value\":\"10068\",\"name\":\"达人\"},{\"value\":\"10069\",\"name\":\"舞蹈教学\"},{\"value\":\"10070\",\"name\":\"国际舞\"},{\"value\":\"10071\",\"name\":\"民族舞\"},{\"value\":\"10072\",\"name\":\"芭蕾\"},{\"value\":\"10073\",\"name\":\"街舞\"},{\"value\":\"10074\",\"name\":\"其他舞蹈\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"文史\",\n" +
        "   \"data\":[{\"value\":\"10075\",\"name\":\"文学\"},{\"value\":\"10076\",\"name\":\"艺术\"},{\"value\":\"10077\",\"name\":\"历史史实\"},{\"value\":\"10078\",\"name\":\"考古\"},{\"value\":\"10079\",\"name\":\"文物\"},{\"value\":\"10080\",\"name\":\"博物馆\"},{\"value\":\"10081\",\"name\":\"历史人物\"},{\"value\":\"10082\",\"name\":\"历史揭秘\"},{\"value\":\"10083\",\"name\":\"历史纪录片\"},{\"value\":\"10084\",\"name\":\"哲学\"},{\"value\":\"10085\",\"name\":\"宗教\"},{\"value\":\"10086\",\"name\":\"文史其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"电影\",\n" +
        "   \"data\":[{\"value\":\"10087\",\"name\":\"电影资讯\"},{\"value\":\"10088\",\"name\":\"电影预告\"},{\"value\":\"10089\",\"name\":\"电影片段\"},{\"value\":\"10090\",\"name\":\"电影花絮\"},{\"value\":\"10091\",\"name\":\"电影正片\"},{\"value\":\"10092\",\"name\":\"电影饭制\"},{\"value\":\"10093\",\"name\":\"电影周边\"},{\"value\":\"10094\",\"name\":\"影评\"},{\"value\":\"10095\",\"name\":\"电影其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"电视剧\",\n" +
        "   \"data\":[{\"value\":\"10096\",\"name\":\"电视剧资讯\"},{\"value\":\"10097\",\"name\":\"电视剧预告\"},{\"value\":\"10098\",\"name\":\"电视剧片段\"},{\"value\":\"10099\",\"name\":\"电视剧花絮\"},{\"value\":\"10100\",\"name\":\"电视剧正片\"},{\"value\":\"10101\",\"name\":\"电视剧饭制\"},{\"value\":\"10102\",\"name\":\"电视剧周边\"},{\"value\":\"10103\",\"name\":\"剧评\"},{\"value\":\"10104\",\"name\":\"电视剧其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"曲艺\",\n" +
        "   \"data\":[{\"value\":\"10105\",\"name\":\"戏曲\"},{\"value\":\"10106\",\"name\":\"杂技\"},{\"value\":\"10107\",\"name\":\"魔术\"},{\"value\":\"10108\",\"name\":\"评书\"},{\"value\":\"10109\",\"name\":\"相声\"},{\"value\":\"10110\",\"name\":\"小品\"},{\"value\":\"10111\",\"name\":\"曲艺片段\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"搞笑\",\n" +
        "   \"data\":[{\"value\":\"10112\",\"name\":\"幽默片段\"},{\"value\":\"10113\",\"name\":\"鬼畜\"},{\"value\":\"10114\",\"name\":\"段子\"},{\"value\":\"10115\",\"name\":\"配音\"},{\"value\":\"10116\",\"name\":\"奇闻趣事\"},{\"value\":\"10117\",\"name\":\"吐槽\"},{\"value\":\"10118\",\"name\":\"模仿\"},{\"value\":\"10119\",\"name\":\"糗事\"},{\"value\":\"10120\",\"name\":\"搞笑其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"动漫\",\n" +
        "   \"data\":[{\"value\":\"10121\",\"name\":\"动漫正片\"},{\"value\":\"10122\",\"name\":\"动漫剧场版\"},{\"value\":\"10123\",\"name\":\"动漫资讯\"},{\"value\":\"10124\",\"name\":\"片花混剪\"},{\"value\":\"10125\",\"name\":\"动漫周边\"},{\"value\":\"10126\",\"name\":\"动漫其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"青少\",\n" +
        "   \"data\":[{\"value\":\"10127\",\"name\":\"亲子关系\"},{\"value\":\"10128\",\"name\":\"少儿节目\"},{\"value\":\"10129\",\"name\":\"动画片\"},{\"value\":\"10130\",\"name\":\"早教益智\"},{\"value\":\"10131\",\"name\":\"青少其他\"}]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"健康\",\n" +
        "   \"data\":[{\"value\":\"10132\",\"name\":\"母婴健康\"},{\"value\":\"10133\",\"name\":\"产后恢复\"},{\"value\":\"10134\",\"name\":\"医疗知识\"},\n" +
        "   {\"value\":\"10135\",\"name\":\"养生\"},\n" +
        "   {\"value\":\"10136\",\"name\":\"健身\"},\n" +
        "   {\"value\":\"10137\",\"name\":\"广场舞\"},\n" +
        "   {\"value\":\"10138\",\"name\":\"减肥\"},\n" +
        "   {\"value\":\"10139\",\"name\":\"疾病预防\"},\n" +
        "   {\"value\":\"10140\",\"name\":\"心理\"},\n" +
        "   {\"value\":\"10141\",\"name\":\"产后心理\"},\n" +
        "   {\"value\":\"10142\",\"name\":\"健康其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"教育\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10143\",\"name\":\"胎教\"},\n" +
        "   {\"value\":\"10144\",\"name\":\"学前教育\"},{\"value\":\"10145\",\"name\":\"医疗知识\"},\n" +
        "   {\"value\":\"10146\",\"name\":\"小学教育\"},\n" +
        "   {\"value\":\"10147\",\"name\":\"中学教育\"},\n" +
        "   {\"value\":\"10148\",\"name\":\"高等教育\"},\n" +
        "   {\"value\":\"10149\",\"name\":\"特殊教育\"},\n" +
        "   {\"value\":\"10150\",\"name\":\"语言教育\"},\n" +
        "   {\"value\":\"10151\",\"name\":\"技能技巧\"},\n" +
        "   {\"value\":\"10152\",\"name\":\"公开课\"},\n" +
        "   {\"value\":\"10153\",\"name\":\"教育其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"美食\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10143\",\"name\":\"美食教程\"},\n" +
        "   {\"value\":\"10144\",\"name\":\"吃播\"},\n" +
        "   {\"value\":\"10145\",\"name\":\"探店\"},\n" +
        "   {\"value\":\"10146\",\"name\":\"饮食文化\"},\n" +
        "   {\"value\":\"10147\",\"name\":\"各地美食\"},\n" +
        "   {\"value\":\"10148\",\"name\":\"美食纪录片\"},\n" +
        "   {\"value\":\"10149\",\"name\":\"美食人物\"},\n" +
        "   {\"value\":\"10150\",\"name\":\"美食其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"时尚\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10161\",\"name\":\"种草\"},\n" +
        "   {\"value\":\"10162\",\"name\":\"美妆\"},\n" +
        "   {\"value\":\"10163\",\"name\":\"穿搭\"},\n" +
        "   {\"value\":\"10164\",\"name\":\"街拍\"},\n" +
        "   {\"value\":\"10165\",\"name\":\"时尚其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"军事\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10166\",\"name\":\"军事报道\"},\n" +
        "   {\"value\":\"10167\",\"name\":\"军事解读\"},\n" +
        "   {\"value\":\"10168\",\"name\":\"军事演习\"},\n" +
        "   {\"value\":\"10169\",\"name\":\"武器装备\"},\n" +
        "   {\"value\":\"10170\",\"name\":\"军事人物\"},\n" +
        "   {\"value\":\"10171\",\"name\":\"军事冲突\"},\n" +
        "   {\"value\":\"10172\",\"name\":\"军事纪录片\"},\n" +
        "   {\"value\":\"10173\",\"name\":\"军事其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"三农\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10174\",\"name\":\"农业资讯\"},\n" +
        "   {\"value\":\"10175\",\"name\":\"农业政策解读\"},\n" +
        "   {\"value\":\"10176\",\"name\":\"农产品推介\"},\n" +
        "   {\"value\":\"10177\",\"name\":\"农村建设\"},\n" +
        "   {\"value\":\"10178\",\"name\":\"三农人物\"},\n" +
        "   {\"value\":\"10179\",\"name\":\"农业知识\"},\n" +
        "   {\"value\":\"10180\",\"name\":\"养殖种植\"},\n" +
        "   {\"value\":\"10181\",\"name\":\"农机\"},\n" +
        "   {\"value\":\"10182\",\"name\":\"新农村建设\"},\n" +
        "   {\"value\":\"10183\",\"name\":\"农业记录片\"},\n" +
        "   {\"value\":\"10184\",\"name\":\"三农其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"法治\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10185\",\"name\":\"法律知识\"},\n" +
        "   {\"value\":\"10186\",\"name\":\"庭审现场\"},\n" +
        "   {\"value\":\"10187\",\"name\":\"案件揭秘\"},\n" +
        "   {\"value\":\"10188\",\"name\":\"普法栏目剧\"},\n" +
        "   {\"value\":\"10189\",\"name\":\"现场抓捕\"},\n" +
        "   {\"value\":\"10190\",\"name\":\"法律任务\"},\n" +
        "   {\"value\":\"10191\",\"name\":\"法治其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"动物\",\n" +
        "   \"data\":\n" +
        "   [{\"value\":\"10192\",\"name\":\"宠物\"},\n" +
        "   {\"value\":\"10193\",\"name\":\"熊猫\"},\n" +
        "   {\"value\":\"10194\",\"name\":\"动物救助\"},\n" +
        "   {\"value\":\"10195\",\"name\":\"其他动物\"},\n" +
        "   {\"value\":\"10196\",\"name\":\"动物记录片\"},\n" +
        "   {\"value\":\"10197\",\"name\":\"动物其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"自然科学\",\n" +
        "   \"data\":\n" +
        "   [\n" +
        "   {\"value\":\"10198\",\"name\":\"天文\"},\n" +
        "   {\"value\":\"10199\",\"name\":\"地理\"},\n" +
        "   {\"value\":\"10200\",\"name\":\"物理\"},\n" +
        "   {\"value\":\"10201\",\"name\":\"化学\"},\n" +
        "   {\"value\":\"10202\",\"name\":\"科学探索\"},\n" +
        "   {\"value\":\"10203\",\"name\":\"生物\"},\n" +
        "   {\"value\":\"10204\",\"name\":\"自然科学纪录片\"},\n" +
        "   {\"value\":\"10205\",\"name\":\"自然科学其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"科技\",\n" +
        "   \"data\":\n" +
        "   [\n" +
        "   {\"value\":\"10206\",\"name\":\"航空\"},\n" +
        "   {\"value\":\"10207\",\"name\":\"航天\"},\n" +
        "   {\"value\":\"10208\",\"name\":\"前沿科技\"},\n" +
        "   {\"value\":\"10209\",\"name\":\"科普\"},\n" +
        "   {\"value\":\"10210\",\"name\":\"机械化工\"},\n" +
        "   {\"value\":\"10211\",\"name\":\"新品发布会\"},\n" +
        "   {\"value\":\"10212\",\"name\":\"发明\"},\n" +
        "   {\"value\":\"10213\",\"name\":\"测评\"},\n" +
        "   {\"value\":\"10214\",\"name\":\"智能数码产品\"},\n" +
        "   {\"value\":\"10215\",\"name\":\"互联网＋\"},\n" +
        "   {\"value\":\"10216\",\"name\":\"科技纪录片\"},\n" +
        "   {\"value\":\"10217\",\"name\":\"科技其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"旅游\",\n" +
        "   \"data\":\n" +
        "   [\n" +
        "   {\"value\":\"10218\",\"name\":\"旅游咨询\"},\n" +
        "   {\"value\":\"10219\",\"name\":\"旅游攻略\"},\n" +
        "   {\"value\":\"10220\",\"name\":\"旅游趣闻\"},\n" +
        "   {\"value\":\"10221\",\"name\":\"旅游周边\"},\n" +
        "   {\"value\":\"10222\",\"name\":\"自然风光\"},\n" +
        "   {\"value\":\"10223\",\"name\":\"野外探险\"},\n" +
        "   {\"value\":\"10224\",\"name\":\"历史遗迹\"},\n" +
        "   {\"value\":\"10225\",\"name\":\"旅游其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"汽车\",\n" +
        "   \"data\":\n" +
        "   [\n" +
        "   {\"value\":\"10226\",\"name\":\"车展\"},\n" +
        "   {\"value\":\"10227\",\"name\":\"汽车资讯\"},\n" +
        "   {\"value\":\"10228\",\"name\":\"汽车测评\"},\n" +
        "   {\"value\":\"10229\",\"name\":\"汽车改装\"},\n" +
        "   {\"value\":\"10230\",\"name\":\"汽车品牌\"},\n" +
        "   {\"value\":\"10231\",\"name\":\"摩托车\"},\n" +
        "   {\"value\":\"10232\",\"name\":\"用车知识\"},\n" +
        "   {\"value\":\"10233\",\"name\":\"汽车其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"游戏\",\n" +
        "   \"data\":\n" +
        "   [\n" +
        "   {\"value\":\"10234\",\"name\":\"游戏解说\"},\n" +
        "   {\"value\":\"10235\",\"name\":\"电竞\"},\n" +
        "   {\"value\":\"10236\",\"name\":\"游戏展会\"},\n" +
        "   {\"value\":\"10237\",\"name\":\"游戏攻略\"},\n" +
        "   {\"value\":\"10238\",\"name\":\"游戏资讯\"},\n" +
        "   {\"value\":\"10239\",\"name\":\"游戏周边\"},\n" +
        "   {\"value\":\"10240\",\"name\":\"游戏其他\"}\n" +
        "   ]\n" +
        "  },\n" +
        "  {\n" +
        "   \"name\":\"生活方式\",\n" +
        "   \"data\":\n" +
        "[ \n" +
        "{\"value\":\"10241\",\"name\":\"生活小窍门\"},\n" +
        "{\"value\":\"10242\",\"name\":\"应急技能\"}, \n" +
        "{\"value\":\"10243\",\"name\":\"家居\"}, \n" +
        "{\"value\":\"10244\",\"name\":\"装修\"}, \n" +
        "{\"value\":\"10245\",\"name\":\"趣闻实践\"},\n" +
        "{\"value\":\"10246\",\"name\":\"手工\"},\n" +
        "{\"value\":\"10247\",\"name\":\"钓鱼\"},\n" +
        "{\"value\":\"10248\",\"name\":\"书画\"},\n" +
        " {\"value\":\"10249\",\"name\":\"摄影\"},\n" +
        "   {\"value\":\"10250\",\"name\":\"园艺\"},\n" +
        "{\"value\":\"10251\",\"name\":\"模型\"},\n" +
        "{\"value\":\"10252\",\"name\":\"生活方式其他\"}\n" +
        "]\n" +
        "}\n" +
        "]\n" +
        "}"
/**
 * Request codes for activity results; together with 100 and 273–279 above, every code in this file
 * is different, so a result handler can match on the code alone; a new code must take an unused
 * value, e.g. 281.
 */
const val CCTV_CLASSIFY_CODE = 276
const val CCTV_TAG_CODE = 277
/**
 * 278 fills the gap between CCTV_TAG_CODE (277) and DOUYIN_LOCATION_SELECT (279).
 */
const val VIDEO_COVER_SELECT = 278
/**
 * 280 follows DOUYIN_LOCATION_SELECT (279), so 273–280 are all taken.
 */
const val PIC_SQUARE_SELECT = 280
/**
 * Package name of the Facebook Android app; it has to match the installed package exactly, case
 * included.
 */
const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
/**
 * Holds the same values as SEARCH_PLATFORM_DOUYIN, SEARCH_PLATFORM_YANGSHIPIN and
 * SEARCH_PLATFORM_YOUTUBE (which is "GOOGLE"), so a membership check on a platform code lines up
 * with those constants. Being a val of Array, the reference is fixed but any caller can overwrite
 * its elements.
 */
val mustVideoPlatform = arrayOf("DOUYIN", "YANGSHIPIN", "GOOGLE")

/**
 * JSON array of strings, each starting with a UTC offset in parentheses and then a label, ordered
 * from (-11:00) up to (+14:00). The offset is a sign followed by HH:MM, e.g. "(+05:30) Colombo"
 * gives +5 h 30 min = 330 minutes. Entries such as "(+05:45) Katmandu" show that offsets are not
 * always whole hours, so the minutes must be read too. The offsets are fixed text, not worked out
 * from the device's zone rules, and many entries share one offset.
 */
const val TINEZONE_STRING_JSON =
        "[\"(-11:00) Midway\",\"(-11:00) Niue\",\"(-11:00) Pago Pago\",\"(-11:00) Samoa\",\"(-10:00) Hawaii Time\",\"(-10:00) Johnston\",\"(-10:00) Rarotonga\",\"(-10:00) Tahiti\",\"(-09:30) Marquesas\",\"(-09:00) Atka\",\"(-09:00) Gambier\",\"(-08:00) Alaska Time\",\"(-08:00) Juneau\",\"(-08:00) Nome\",\"(-08:00) Yakutat\",\"(-08:00) Pitcairn\",\"(-08:00) Dawson\",\"(-07:00) Mountain Time - Arizona\",\"(-07:00) Mountain Time - Dawson Creek\",\"(-07:00) Mountain Time - Hermosillo\",\"(-07:00) Pacific Time\",\"(-07:00) Pacific Time - Tijuana\",\"(-07:00) Pacific Time - Vancouver\",\"(-07:00) Pacific Time - Whitehorse\",\"(-06:00) Belize\",\"(-06:00) Boise\",\"(-06:00) Central Time - Regina\",\"(-06:00) Central Time - Tegucigalpa\",\"(-06:00) Costa Rica\",\"(-06:00) Easter Island\",\"(-06:00) El Salvador\",\"(-06:00) Galapagos\",\"(-06:00) Guatemala\",\"(-06:00) Managua\",\"(-06:00) Mountain Time\",\"(-06:00) Mountain Time - Chihuahua, Mazatlan\",\"(-06:00) Mountain Time - Edmonton\",\"(-06:00) Mountain Time - Yellowknife\",\"(-05:00) America Cancun\",\"(-05:00) Bogota\",\"(-05:00) Central Time\",\"(-05:00) Central Time - Mexico City\",\"(-05:00) Central Time - Winnipeg\",\"(-05:00) Guayaquil\",\"(-05:00) Jamaica\",\"(-05:00) Lima\",\"(-05:00) Panama\",\"(-05:00) Rio Branco\",\"(-04:00) Asuncion\",\"(-04:00) Barbados\",\"(-04:00) Boa Vista\",\"(-04:00) Campo Grande\",\"(-04:00) Caracas\",\"(-04:00) Cuiaba\",\"(-04:00) Curacao\",\"(-04:00) Detroit\",\"(-04:00) Eastern Time\",\"(-04:00) Eastern Time - Iqaluit\",\"(-04:00) Eastern Time - Toronto\",\"(-04:00) Grand Turk\",\"(-04:00) Guyana\",\"(-04:00) Havana\",\"(-04:00) La Paz\",\"(-04:00) Manaus\",\"(-04:00) Martinique\",\"(-04:00) Nassau\",\"(-04:00) Port of Spain\",\"(-04:00) Port-au-Prince\",\"(-04:00) Porto Velho\",\"(-04:00) Puerto Rico\",\"(-04:00) Santiago\",\"(-04:00) Santo Domingo\",\"(-03:00) Araguaina\",\"(-03:00) Atlantic Time - Halifax\",\"(-03:00) Belem\",\"(-03:00) Bermuda\",\"(-03:00) Buenos Aires\",\"(-03:00) Cayenne\",\"(-03:00) Cordoba\",\"(-03:00) Fortaleza\",\"(-03:00) Maceio\",\"(-03:00) Montevideo\",\"(-03:00) Palmer\",\"(-03:00) Paramaribo\",\"(-03:00) Punta Arenas\",\"(-03:00) Recife\",\"(-03:00) Rothera\",\"(-03:00) Salvador\",\"(-03:00) Sao Paulo\",\"(-03:00) Stanley\",\"(-03:00) Thule\",\"(-02:30) Newfoundland Time - St. Johns\",\"(-02:00) Godthab\",\"(-02:00) Miquelon\",\"(-02:00) Noronha\",\"(-02:00) South Georgia\",\"(-01:00) Cape Verde\",\"(+00:00) Abidjan\",\"(+00:00) Accra\",\"(+00:00) Azores\",\"(+00:00) Bissau\",\"(+00:00) Casablanca\",\"(+00:00) Danmarkshavn\",\"(+00:00) El Aaiun\",\"(+00:00) GMT (no daylight saving)\",\"(+00:00) Monrovia\",\"(+00:00) Reykjavik\",\"(+00:00) Scoresbysund\",\"(+00:00) UTC\",\"(+01:00) Algiers\",\"(+01:00) Canary Islands\",\"(+01:00) Dublin\",\"(+01:00) Faeroe\",\"(+01:00) Lagos\",\"(+01:00) Lisbon\",\"(+01:00) London\",\"(+01:00) Ndjamena\",\"(+01:00) Sao Tome\",\"(+01:00) Tunis\",\"(+02:00) Amsterdam\",\"(+02:00) Andorra\",\"(+02:00) Berlin\",\"(+02:00) Brussels\",\"(+02:00) Budapest\",\"(+02:00) Cairo\",\"(+02:00) Central European Time - Belgrade\",\"(+02:00) Central European Time - Prague\",\"(+02:00) Ceuta\",\"(+02:00) Copenhagen\",\"(+02:00) Gibraltar\",\"(+02:00) Johannesburg\",\"(+02:00) Khartoum\",\"(+02:00) Luxembourg\",\"(+02:00) Madrid\",\"(+02:00) Malta\",\"(+02:00) Maputo\",\"(+02:00) Monaco\",\"(+02:00) Moscow-01 - Kaliningrad\",\"(+02:00) Oslo\",\"(+02:00) Paris\",\"(+02:00) Rome\",\"(+02:00) Stockholm\",\"(+02:00) Tirane\",\"(+02:00) Tripoli\",\"(+02:00) Vienna\",\"(+02:00) Warsaw\",\"(+02:00) Windhoek\",\"(+02:00) Zurich\",\"(+03:00) Amman\",\"(+03:00) Athens\",\"(+03:00) Baghdad\",\"(+03:00) Beirut\",\"(+03:00) Bucharest\",\"(+03:00) Chisinau\",\"(+03:00) Damascus\",\"(+03:00) Gaza\",\"(+03:00) Helsinki\",\"(+03:00) Istanbul\",\"(+03:00) Jerusalem\",\"(+03:00) Kiev\",\"(+03:00) Minsk\",\"(+03:00) Moscow+00 - Moscow\",\"(+03:00) Nairobi\",\"(+03:00) Nicosia\",\"(+03:00) Qatar\",\"(+03:00) Riga\",\"(+03:00) Riyadh\",\"(+03:00) Sofia\",\"(+03:00) Syowa\",\"(+03:00) Tallinn\",\"(+03:00) Vilnius\",\"(+04:00) Baku\",\"(+04:00) Dubai\",\"(+04:00) Mahe\",\"(+04:00) Mauritius\",\"(+04:00) Moscow+01 - Samara\",\"(+04:00) Reunion\",\"(+04:00) Tbilisi\",\"(+04:00) Yerevan\",\"(+04:30) Kabul\",\"(+04:30) Tehran\",\"(+05:00) Aqtau\",\"(+05:00) Aqtobe\",\"(+05:00) Ashgabat\",\"(+05:00) Dushanbe\",\"(+05:00) Karachi\",\"(+05:00) Kerguelen\",\"(+05:00) Maldives\",\"(+05:00) Mawson\",\"(+05:00) Moscow+02 - Yekaterinburg\",\"(+05:00) Tashkent\",\"(+05:30) Colombo\",\"(+05:30) India Standard Time\",\"(+05:45) Katmandu\",\"(+06:00) Almaty\",\"(+06:00) Bishkek\",\"(+06:00) Chagos\",\"(+06:00) Dhaka\",\"(+06:00) Moscow+03 - Omsk\",\"(+06:00) Thimphu\",\"(+06:00) Vostok\",\"(+06:30) Cocos\",\"(+06:30) Rangoon\",\"(+07:00) Bangkok\",\"(+07:00) Christmas\",\"(+07:00) Davis\",\"(+07:00) Hanoi\",\"(+07:00) Hovd\",\"(+07:00) Jakarta\",\"(+07:00) Moscow+04 - Krasnoyarsk\",\"(+08:00) China Time - Beijing\",\"(+08:00) China Time - Hong Kong\",\"(+08:00) China Time - Shanghai\",\"(+08:00) China Time - Taibei\",\"(+08:00) China Time - Chongqing\",\"(+08:00) Brunei\",\"(+08:00) Casey\",\"(+08:00) Choibalsan\",\"(+08:00) Kuala Lumpur\",\"(+08:00) Makassar\",\"(+08:00) Manila\",\"(+08:00) Moscow+05 - Irkutsk\",\"(+08:00) Singapore\",\"(+08:00) Ulaanbaatar\",\"(+08:00) Western Time - Perth\",\"(+09:00) Dili\",\"(+09:00) Jayapura\",\"(+09:00) Moscow+06 - Yakutsk\",\"(+09:00) Palau\",\"(+09:00) Pyongyang\",\"(+09:00) Seoul\",\"(+09:00) Tokyo\",\"(+09:30) Central Time - Adelaide\",\"(+09:30) Central Time - Darwin\",\"(+10:00) Dumont D'Urville\",\"(+10:00) Eastern Time - Brisbane\",\"(+10:00) Eastern Time - Hobart\",\"(+10:00) Eastern Time - Melbourne\",\"(+10:00) Eastern Time - Melbourne, Sydney\",\"(+10:00) Guam\",\"(+10:00) Moscow+07 - Vladivostok\",\"(+10:00) Port Moresby\",\"(+10:00) Truk\",\"(+11:00) Efate\",\"(+11:00) Guadalcanal\",\"(+11:00) Kosrae\",\"(+11:00) Moscow+08 - Magadan\",\"(+11:00) Norfolk\",\"(+11:00) Noumea\",\"(+11:00) Ponape\",\"(+12:00) Auckland\",\"(+12:00) Fiji\",\"(+12:00) Funafuti\",\"(+12:00) Kwajalein\",\"(+12:00) Majuro\",\"(+12:00) Moscow+09 - Petropavlovsk-Kamchatskiy\",\"(+12:00) Nauru\",\"(+12:00) Tarawa\",\"(+12:00) Wake\",\"(+12:00) Wallis\",\"(+13:00) Apia\",\"(+13:00) Enderbury\",\"(+13:00) Fakaofo\",\"(+13:00) Tongatapu\",\"(+14:00) Kiritimati\"]"
//视频最大上传大小（300M）
const val VIDEO_MAX_SIZE = 314572800

/**
 * The stored key is the text "isFastReviewTipFirstShow"; isFastReviewTipFirstShow below reads it
 * with default true.
 */
const val IS_FAST_REVIEW_TIP_FIST_SHOW: String = "isFastReviewTipFirstShow"

const val SEARCH_PLATFORM_DEFAULT: String = ""
/**
 * Platform codes are upper-case and compared as exact strings, so "facebook" would not match
 * SEARCH_PLATFORM_FACEBOOK.
 */
const val SEARCH_PLATFORM_FACEBOOK: String = "FACEBOOK"
const val SEARCH_PLATFORM_TWITTER: String = "TWITTER"
const val SEARCH_PLATFORM_DOUYIN: String = "DOUYIN"
/**
 * The YouTube constant's value is "GOOGLE", so data tagged with this platform carries "GOOGLE";
 * compare with the constant rather than a "YOUTUBE" literal.
 */
const val SEARCH_PLATFORM_YOUTUBE: String = "GOOGLE"
const val SEARCH_PLATFORM_INSTAGRAM: String = "INSTAGRAM"
const val SEARCH_PLATFORM_VK: String = "VK"
const val SEARCH_PLATFORM_TIKTOK: String = "TIKTOK"
const val SEARCH_PLATFORM_BILIBILI: String = "BILIBILI"
const val SEARCH_PLATFORM_YANGSHIPIN: String = "YANGSHIPIN"

const val SEARCH_PLATFORM_WEIBO: String = "WEIBO"
/**
 * The WeChat constant's value is "WECHAT_MP", not "WECHAT".
 */
const val SEARCH_PLATFORM_WECHAT: String = "WECHAT_MP"
const val SEARCH_PLATFORM_LINKEDIN: String = "LINKEDIN"
const val SEARCH_PLATFORM_PODCAST: String = "PODCAST"
const val SEARCH_SEND_STATUS_ALL: String = ""
/**
 * Send statuses are strings, not numbers: "0", "1", "2" and "-1" must be compared as text, and
 * "-1" keeps its sign.
 */
const val SEARCH_SEND_STATUS_SENDING: String = "0"
const val SEARCH_SEND_STATUS_SENDED: String = "1"
const val SEARCH_SEND_STATUS_UNSEND: String = "2"
const val SEARCH_SEND_STATUS_ERROR_SEND: String = "-1"

/**
 * Review statuses use 100 and 101, outside the send values 0, 1, 2 and -1, so one status string
 * can hold either kind without clash.
 */
const val SEARCH_EXAMINE_STATUS_UN: String = "100"
const val SEARCH_EXAMINE_STATUS_FAILED: String = "101"

/**
 * The cancel status continues the review range at 102 rather than the send range, even though its
 * name is SEARCH_SEND_STATUS.
 */
const val SEARCH_SEND_STATUS_CANCEL_SEND: String = "102"

/**
 * Fragment type ids run from 1000 to 1006 with no gaps; a new type takes 1007 to keep them unique.
 */
const val FRAGMENT_POST_LIST: Int = 1000
const val FRAGMENT_POST_SUBMIT_REVIEW: Int = 1001
const val FRAGMENT_POST_PENDING_REVIEW: Int = 1002
const val FRAGMENT_REVIEW_HISTORY: Int = 1003
const val FRAGMENT_POST_LIVE: Int = 1004
const val FRAGMENT_HISTORY_POST: Int = 1005
const val FRAGMENT_TIMING_POST: Int = 1006

/**
 * Built once by appending "/Download/peldarel" to the external storage root, e.g.
 * "/storage/emulated/0" gives "/storage/emulated/0/Download/peldarel". There is no trailing slash,
 * so a file name needs "/" in front.
 */
val filePath = Environment.getExternalStorageDirectory().absolutePath + "/Download/peldarel"


/**
 * Key for an unread comment count; commentNoReadNum below is a plain Int, not a delegate, so this
 * file never stores that count under this key.
 */
const val COMMENT_NO_READ_NUM: String = "commentNoReadNum"

/**
 * Held only in memory, so it starts over with each process until some code assigns it.
 */
var phoneBasicInfo: String = ""
/**
 * Every read and write goes through SpUtil with key IS_LOGIN; the default false applies until a
 * value is set.
 */
var isLogin: Boolean by SpUtil(IS_LOGIN, false)
/**
 * In-memory flag only; it is false at each process start and is not kept under any key.
 */
var isHaveExamineErrPost: Boolean = false
/**
 * Backed by key INTO_MOMENT_ID through SpUtil.
 */
var intoMomentId: String by SpUtil(INTO_MOMENT_ID, "")
/**
 * Backed by key IS_THIRD_LOGIN; default false.
 */
var isThirdLogin: Boolean by SpUtil(IS_THIRD_LOGIN, false)
/**
 * The stored key is "isFirstInstall1", so this flag is kept apart from any entry named
 * "isFirstInstall"; default true.
 */
var isFirstInstall: Boolean by SpUtil(IS_FIRST_INSTALL, true)

/**
 * Backed by IS_FIRST_INSTALL_AUTHOR_PLATFORM with default true, separate from isFirstInstall.
 */
var isFirstInstallAuthorPlatform: Boolean by SpUtil(IS_FIRST_INSTALL_AUTHOR_PLATFORM, true)
/**
 * The default is the text "false", not a Boolean, so a check for "no circle chosen yet" has to
 * compare the string with "false".
 */
var currTeamId: String by SpUtil(CURRENT_TEAM_ID, "false")
/**
 * The default OauthInfoEntity() is built once, when this delegate is created, and passed to SpUtil
 * with key SELECT_TEAM_DATA.
 */
var selectTeamData: OauthInfoEntity by SpUtil(SELECT_TEAM_DATA, OauthInfoEntity())
/**
 * Foreground/background flag through SpUtil with key APP_STATUS; default false.
 */
var appStatus: Boolean by SpUtil(APP_STATUS, false)
/**
 * The default comes from HttpBaseUrlManager.getBaseUrl with BASEURL.DEBUG_0 and is evaluated once,
 * when the delegate is created; later changes inside HttpBaseUrlManager do not change this
 * default.
 */
var baseRequestUrl: String by SpUtil(BASE_REQUEST_URL, HttpBaseUrlManager.getBaseUrl(HttpBaseUrlManager.BASEURL.DEBUG_0))

/**
 * Stored as a Long through key ENTER_APP_TIME; it stays 0L until first written.
 */
var enterAppTime: Long by SpUtil(ENTER_APP_TIME, 0L)

/**
 * String-typed time value under key CURR_TIME; unlike enterAppTime it is not a Long, so callers
 * convert it themselves.
 */
var currTime: String by SpUtil(CURR_TIME, "")

/**
 * Backed by IS_PUSH_CONTENT; default false until a review-result push sets it.
 */
var isPushContent: Boolean by SpUtil(IS_PUSH_CONTENT, false)

/**
 * Draft id through key POST_DRAFT_ID.
 */
var postDraftId: String by SpUtil(POST_DRAFT_ID, "")

/**
 * Backed by key WORKPLACE_ID.
 */
var workplaceId: String by SpUtil(WORKPLACE_ID, "")

/**
 * These three unread counters are plain Ints held only in memory; each starts at 0 in every
 * process and is not stored under COMMENT_NO_READ_NUM or any other key.
 */
var weiboCommentNoReadNum = 0
var commentNoReadNum = 0
var linkedInCommentNoReadNum = 0
/**
 * Circle name through key SELECT_TEAM_NAME; it is kept separately from selectTeamData and
 * currTeamId, so updating one does not update the others.
 */
var selectTeamName: String by SpUtil(SELECT_TEAM_NAME, "")


/**
 * Default true through the key text "isFastReviewTipFirstShow".
 */
var isFastReviewTipFirstShow: Boolean by SpUtil(IS_FAST_REVIEW_TIP_FIST_SHOW, true)

/**
 * In-memory flag only; false at every process start.
 */
var isYoutubeRefreshed: Boolean = false

/**
 * Uses the literal "3.1.3" as its key rather than a constant above, so this flag is tracked under
 * that exact text with default true.
 */
var isNewVersionFirstInstall: Boolean by SpUtil("3.1.3", true)
