/*
 * Bundles a moment's text content with its uploaded media entries as a BaseParameter.
 */
package cn.com.peldarel.api

class SendMomentParameter(var content: String, var resourceInfos: ArrayList<UploadMomentMediaObjInfoEntity>) : BaseParameter(){

}
