/*
 * Pairs a channelId with a page number, and both must be supplied.
 */
package cn.com.peldarel.api

class SingleAlbumAudioParameter(var channelId: String, var page: Int) : BaseParameter()
