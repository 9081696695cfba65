/*
 * Flattens a platform or uploaded video row into the card a client receives. Both factories set
 * only wid and name, so pic, url and pid stay null until VideoTool or the caller fills them.
 */
package com.jz.jar.media.wrapper;

import com.jz.jooq.media.tables.pojos.MediaVideo;
import com.jz.jooq.media.tables.pojos.UploadVideo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VideoWrapper {

    private String wid;
    private String name;
    private String pic;
    private String url;
    private String pid;

    public static VideoWrapper of(MediaVideo video){
        return new VideoWrapper().setWid(video.getWid()).setName(video.getName());
    }

    public static VideoWrapper of(UploadVideo video){
        return new VideoWrapper().setWid(video.getWid()).setName(video.getName());
    }
}
