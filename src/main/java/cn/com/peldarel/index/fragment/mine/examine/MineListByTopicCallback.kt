package cn.com.peldarel.index.fragment.mine.examine

import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter

// Item callback for the topic list; nothing needs to happen here.
internal val MineListByTopicCallback = { dataString: String, holder: MineAdapter ->

}
