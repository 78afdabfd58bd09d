package com.vivo.unionsdk.open;

/** Community (forum) information of the game. */
public interface VivoCommunityCallback {

    void onCommunityResult(boolean available, String name, String url);
}
