// Stand-in for JZMediaExo, the ExoPlayer-based media engine from the JiaoZi video player's demo
// code (it is in no published artifact): here it plays through the library's own MediaPlayer
// engine, cn.jzvd.JZMediaSystem.
package cn.jzvd.demo.CustomMedia;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
