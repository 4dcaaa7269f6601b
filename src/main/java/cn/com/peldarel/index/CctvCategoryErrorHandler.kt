/*
 * Supplies a fixed set of video categories when the normal category load fails. The object is
 * itself a function from Throwable to Unit, so it can be handed directly to any API that takes an
 * error callback of that shape. When called, it builds an embedded JSON document of category
 * groups, parses it with Gson into a CCTVClassifyEntity, and stores the result in
 * IndexActivity.mCCTVClassifyData. Any screen code reading that field therefore sees usable
 * categories whether the real load succeeded or this fallback ran. The error itself is not read.
 */
package cn.com.peldarel.index

import cn.com.peldarel.api.CCTVClassifyEntity
import com.google.gson.Gson

// Falls back to a built-in category list when loading the categories fails.
internal object CctvCategoryErrorHandler : (Throwable) -> Unit {
    /**
     * The Throwable parameter is never read, so every failure type leads to the same fallback. No
     * logging or rethrow happens here either. Because the body only writes to a shared field, a
     * caller that needs the fallback data must read IndexActivity.mCCTVClassifyData after this
     * returns; nothing is passed back. Calling it more than once is harmless: each call parses the
     * same text again and replaces the field with an equal, freshly built entity.
     */
    override fun invoke(it: Throwable) {
        // The JSON has a top-level object whose "data" array holds thirty groups. Each group has a
        // display "name" and its own "data" array of entries, and each entry is a {"value",
        // "name"} pair. Every value is quoted, so it reaches Gson as a JSON string, not a number;
        // the target fields must accept strings or parsing fails. The indentation and "\n" breaks
        // are insignificant whitespace to the parser, which is why some groups are written inline
        // and others one entry per line. Keep every edit valid JSON: a missing comma or bracket
        // makes fromJson throw inside this error handler.
        val json =
            "{\n" +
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
        // Gson matches JSON keys to CCTVClassifyEntity fields by name. With default settings it
        // skips keys that have no matching field and leaves fields without a matching key at their
        // defaults, often null, so a renamed field fails silently instead of throwing. Malformed
        // text raises a JsonSyntaxException, which would escape this handler. A new Gson instance
        // is built on every call; it holds no state between calls here.
        val data = Gson().fromJson(json, CCTVClassifyEntity::class.java)
        // This overwrites whatever the shared field held before, including any partially loaded
        // data. Nothing here synchronises the write, so code on another thread may not see the
        // update in any set order. The assignment comes last so the field never holds a
        // half-parsed value: if parsing throws, the field keeps its previous content.
        IndexActivity.mCCTVClassifyData = data
    }
}
