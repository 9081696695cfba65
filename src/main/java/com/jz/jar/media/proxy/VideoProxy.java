/*
 * Builds VideoWrapper and ItemCard views of media videos fetched from MediaVideoService, adding
 * video and snapshot URLs through VideoTool. The lookups differ mainly in where the pid comes
 * from: the request, a per-wid map, or none. The list methods return null when no videos are
 * found.
 */
package com.jz.jar.media.proxy;

import com.google.common.collect.Lists;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jar.media.common.ItemCard;
import com.jz.jar.media.request.VideoRequest;
import com.jz.jar.media.service.MediaVideoService;
import com.jz.jar.media.tool.VideoTool;
import com.jz.jar.media.wrapper.VideoWrapper;
import com.jz.jooq.media.tables.pojos.MediaVideo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class VideoProxy {

    @Autowired
    private MediaVideoService mediaVideoService;

    public ItemCard getVideoCard(VideoRequest request) {
        VideoWrapper wrapper = getVideoInfo(request);
        if (null == wrapper) {
            return null;
        }
        return ItemCard.of(wrapper);
    }
    public VideoWrapper getVideoInfo(VideoRequest request){
        MediaVideo video = mediaVideoService.getVideo(request.getWid());
        if(null == video){
            return null;
        }
        return getVideoWrapper(request.getUid(),request.getPid(),video);
    }
    public List<ItemCard> getVideoCards(VideoRequest request){
        List<VideoWrapper> videos = getVideoInfos(request);
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        return videos.stream().map(ItemCard::of).collect(Collectors.toList());
    }
    /**
     * Wrappers are built with a null pid, and callers that need one set it afterwards.
     */
    public List<VideoWrapper> getVideoInfoNotPid(VideoRequest request){
        List<MediaVideo> videos = mediaVideoService.findVideos(request.getWids());
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        List<VideoWrapper> wrappers = Lists.newArrayList();
        for (MediaVideo it : videos) {
            wrappers.add(getVideoWrapper(request.getUid(), null, it));
        }
        return wrappers;
    }
    public List<VideoWrapper> getVideoInfos(VideoRequest request){
        List<VideoWrapper> videos = getVideoInfoNotPid(request);
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        // Every wrapper gets the same request pid, which replaces the null set by
        // getVideoInfoNotPid.
        videos.forEach(it -> it.setPid(request.getPid()));
        return videos;
    }

    public List<VideoWrapper> getVideoInfoForWid2Pid(String uid,Map<String,String> wid2Pid){
        // The map keys are the wids to fetch, and each wrapper then takes the pid for its wid, so
        // {"w1":"p9"} gives the w1 wrapper pid p9.
        List<VideoWrapper> videos = getVideoInfoNotPid(VideoRequest.of(uid,wid2Pid.keySet()));
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        videos.forEach(it->{
            it.setPid(wid2Pid.get(it.getWid()));
        });
        return videos;
    }
    /**
     * Every lookup path here goes through this method, so each wrapper gets both a video URL and a
     * snapshot URL, however its pid was chosen.
     */
    private VideoWrapper getVideoWrapper(String uid, String pid, MediaVideo video){
        VideoWrapper result = VideoWrapper.of(video).setPid(pid);
        VideoTool.getVideoUrl(video,result);
        VideoTool.getSnapshotUrl(uid,video,result);
        return result;
    }

}
