/*
 * Plays the application's current audio entry, wrapped in MusicInfo, through the shared music
 * manager. mMusicManager must already be set, or the !! throws.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.MusicInfo

object PlayMediaAction : () -> Unit {

    override fun invoke() {
        IndexActivity.mMusicManager!!.playMusic(MusicInfo(PeldarelApplication.currAudioInfoEntry))
    }
}
