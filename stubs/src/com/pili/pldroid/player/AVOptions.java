// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.AVOptions: named player options, which the
// stand-in player, decoding nothing, has no use for.
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String key, int value) {
    }
}
