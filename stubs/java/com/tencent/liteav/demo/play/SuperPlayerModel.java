// Stand-in for the live video player demo's com.tencent.liteav.demo.play.SuperPlayerModel (not served): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String videoURL;
    public String title;
    public int appid;
}
