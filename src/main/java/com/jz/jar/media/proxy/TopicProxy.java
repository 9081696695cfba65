/*
 * Keeps an in-memory map of online topics keyed by cid, which TopicService fills at startup and a
 * scheduled reload refreshes. Topic lookups, wrappers and home-page cards are all served from that
 * map. Each reload builds a new map and replaces the static volatile field whole, so readers see
 * either the old set or the new one. packageWrapper turns stored pic and icon paths into
 * screenshot-bucket URLs through AliyunBean, which must already be initialised.
 */
package com.jz.jar.media.proxy;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jar.media.common.ItemCard;
import com.jz.jar.media.service.TopicService;
import com.jz.jar.media.tool.AliyunBean;
import com.jz.jar.media.wrapper.TopicWrapper;
import com.jz.jooq.media.tables.pojos.Topic;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Lazy
@Service
@EnableScheduling
public class TopicProxy {

    /**
     * The LinkedHashMap keeps the order from findOnline, so getTopics lists topics in that order,
     * and volatile makes each swapped-in map visible to all threads.
     */
    private static volatile Map<String,Topic> id2Topic = Maps.newLinkedHashMap();

    @Autowired
    private TopicService topicService;

    // reloads the online topics every 5 minutes
    @PostConstruct
    @Scheduled(cron = "0 */5 * * * ?")
    public void loadTopicCache(){
        List<Topic> topics = topicService.findOnline();
        // An empty or null result keeps the previous map, so a load that finds nothing does not
        // clear the topics already cached.
        if(ArrayMapTools.isEmpty(topics)){
            return;
        }
        // The new map is filled first and then swapped in, so readers never see a partial map.
        Map<String,Topic> loaded = Maps.newLinkedHashMap();
        for (Topic it : topics) {
            loaded.put(it.getCid(),it);
        }
        id2Topic = loaded;
    }

    public List<Topic> getTopics(){
        return Lists.newArrayList(id2Topic.values());
    }

    public List<Topic> getTopics(Collection<String> topicIds){
        if(ArrayMapTools.isEmpty(topicIds)){
            return Lists.newArrayList();
        }
        // Ids are deduplicated first, so ["a","a","b"] yields at most two topics; the HashSet
        // drops the caller's order and unknown ids are filtered out.
        return Sets.newHashSet(topicIds).stream().map(it -> id2Topic.get(it)).filter(it -> it != null).collect(Collectors.toList());
    }

    public Map<String,Topic> getTopicsHas(Collection<String> topicIds){
        List<Topic> topics = getTopics(topicIds);
        if(ArrayMapTools.isEmpty(topics)){
            return Maps.newHashMap();
        }
        return topics.stream().collect(Collectors.toMap(it -> it.getCid(), it -> it));
    }

    public Topic getTopic(String cid){
        return id2Topic.get(cid);
    }

    public TopicWrapper getTopicWrapper(String cid){
        Topic topic = id2Topic.get(cid);
        if(null == topic){
            return null;
        }
        return TopicWrapper.of(topic);
    }

    public List<TopicWrapper> getTopicWrappers(Collection<String> cids){
        // Duplicate cids are not removed here, unlike getTopics(Collection), so the same topic can
        // appear twice; results are sorted by seq ascending.
        return cids.stream().map(id2Topic::get).filter(it->it!=null).sorted(new Comparator<Topic>() {
            @Override
            public int compare(Topic o1, Topic o2) {
                return o1.getSeq().compareTo(o2.getSeq());
            }
        }).map(TopicProxy::packageWrapper).collect(Collectors.toList());
    }

    public Map<String,TopicWrapper> getTopicWrapperHas(Collection<String> cids){
        // When a cid repeats, the merge function keeps the first wrapper.
        return getTopicWrappers(cids).stream().collect(Collectors.toMap(it -> it.getCid(), it -> it, (first, repeated) -> first));
    }

    public List<Topic> getPHomeTopics(){
        // Only topics with phomeShow equal to 1 are kept, sorted by seq ascending, so seqs 3,1,2
        // come out as 1,2,3.
        return getTopics().stream().filter(it -> it.getPhomeShow() == 1)
                .sorted(new Comparator<Topic>() {
                    @Override
                    public int compare(Topic o1, Topic o2) {
                        return Integer.compare(o1.getSeq(),o2.getSeq());
                    }
                }).collect(Collectors.toList());
    }

    public List<TopicWrapper> getPHomeTopicWrapper(){
        return getPHomeTopics().stream().map(TopicProxy::packageWrapper).collect(Collectors.toList());
    }

    public List<ItemCard> getPHomeTopicCard(){
        return getPHomeTopicWrapper().stream().map(ItemCard::of).collect(Collectors.toList());
    }

    private static TopicWrapper packageWrapper(Topic topic){
        // A null compress gives the plain URL with no size suffix, and a null pic or icon stays
        // null.
        return TopicWrapper.of(topic)
                .setPic(AliyunBean.getScreenshotUrl(topic.getPic(),null))
                .setIcon(AliyunBean.getScreenshotUrl(topic.getIcon(),null));
    }

}
