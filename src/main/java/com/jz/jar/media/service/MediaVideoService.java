/*
 * Reads platform video rows by wid through the injected jOOQ DSLContext, either one at a time or
 * as a batch.
 */
package com.jz.jar.media.service;

import static com.jz.jooq.media.Tables.MEDIA_VIDEO;

import com.jz.jooq.media.tables.pojos.MediaVideo;

import java.util.Collection;
import java.util.List;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class MediaVideoService {

    @Autowired
    private DSLContext context;

    /**
     * Returns null when no row matches; jOOQ throws if the wid matches more than one row.
     */
    public MediaVideo getVideo(String wid){
        return context.selectFrom(MEDIA_VIDEO).where(MEDIA_VIDEO.WID.eq(wid)).fetchOneInto(MediaVideo.class);
    }

    /**
     * Rows come back in database order, not the order of wids, and a wid with no row is simply
     * absent.
     */
    public List<MediaVideo> findVideos(Collection<String> wids){
        return context.selectFrom(MEDIA_VIDEO).where(MEDIA_VIDEO.WID.in(wids)).fetchInto(MediaVideo.class);
    }
}
