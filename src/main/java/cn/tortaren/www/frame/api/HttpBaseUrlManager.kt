/*
 * Maps each BASEURL environment to the API base URL that requests are built on, and supplies two
 * parallel lists for an environment picker. getBaseUrlNameList gives the display labels and
 * getBaseUrlList gives the URLs, matched by index, so both must keep the same order and length (13
 * each) when entries change.
 */
package cn.tortaren.www.frame.api

import java.util.ArrayList

/**
 * <pre>
 *     desc   : 切换URL管理类
 * </pre>
 */
class HttpBaseUrlManager {

    enum class BASEURL{
        DEBUG_LIYANG,DEBUG_CHENLEI,DEBUG_LUOHENG,DEBUG_WANGSHUAI,
        DEBUG_0,DEBUG_1,DEBUG_2,DEBUG_3,TEMP_RELEASE,RELEASE,DEBUG_WANGXUELEI,DEBUG_HANHONGXU, DEBUG_YUANFENGYING, DEBUG_SHIZHIJIE
    }

    companion object {
        fun getBaseUrl(base: BASEURL): String{
            // The when has no else branch, so adding a BASEURL constant fails compilation until it
            // gets a URL here.
            return when(base){
                BASEURL.DEBUG_3-> "https://manage-api3.service.example/api/"
                BASEURL.DEBUG_2-> "https://manage-api2.service.example/api/"
                BASEURL.DEBUG_1-> "https://manage-api1.service.example/api/"
                BASEURL.DEBUG_0-> "https://manage-api0.service.example/api/"
                BASEURL.RELEASE-> "https://manage-api.service.example/api/"
                BASEURL.TEMP_RELEASE-> "https://admin-api.service.example/api/"
                BASEURL.DEBUG_LIYANG-> "http://192.168.2.78:1088/api/"
                BASEURL.DEBUG_CHENLEI-> "http://192.168.2.215:1088/api/"
                BASEURL.DEBUG_LUOHENG-> "http://192.168.2.45:1088/api/"
                BASEURL.DEBUG_WANGSHUAI-> "http://192.168.2.82:80/api/"
                BASEURL.DEBUG_HANHONGXU-> "http://192.168.2.6:1088/api/"
                BASEURL.DEBUG_WANGXUELEI-> "http://192.168.2.93:1088/api/"
                BASEURL.DEBUG_YUANFENGYING-> "http://192.168.2.126:1088/api/"
                BASEURL.DEBUG_SHIZHIJIE-> "http://172.16.176.239:1088/api/"
            }
        }

        fun getBaseUrlNameList(): Array<String>{
            // The label at index i describes getBaseUrlList()[i]; for example, index 4, 正式环境,
            // pairs with the RELEASE URL, and index 5 pairs with TEMP_RELEASE.
            return arrayOf("测试0环境","测试1环境","测试2环境","测试3环境","正式环境","正式灰度","开发者A","开发者B","开发者C","开发者D","开发者E","开发者F","开发者G")
        }

        fun getBaseUrlList(): ArrayList<String>{
            // The order follows the labels, not the enum declaration: the four numbered test
            // environments come first, then the two release ones, then the seven developer hosts.
            return arrayListOf(
                getBaseUrl(BASEURL.DEBUG_0), getBaseUrl(BASEURL.DEBUG_1), getBaseUrl(BASEURL.DEBUG_2), getBaseUrl(BASEURL.DEBUG_3),
                getBaseUrl(BASEURL.RELEASE), getBaseUrl(BASEURL.TEMP_RELEASE),
                getBaseUrl(BASEURL.DEBUG_CHENLEI), getBaseUrl(BASEURL.DEBUG_LUOHENG), getBaseUrl(BASEURL.DEBUG_LIYANG), getBaseUrl(
                    BASEURL.DEBUG_WANGSHUAI), getBaseUrl(BASEURL.DEBUG_HANHONGXU), getBaseUrl(BASEURL.DEBUG_YUANFENGYING), getBaseUrl(BASEURL.DEBUG_SHIZHIJIE)
            )
        }
    }
}
