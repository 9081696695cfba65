/*
 * Named picture sizes whose names AliyunBean.getScreenshotUrl appends after "!" on screenshot
 * URLs.
 */
package com.jz.jar.media.tool;

public enum PictureCompress {

    _510x280("510x280"),
    _30("30");

    private String compressName;

    PictureCompress(String compressName){
        this.compressName = compressName;
    }

    public String getCompressName(){
        return compressName;
    }
}
