/*
 * Wires the media jobs into a Spring context and runs each one once against a MariaDB database,
 * printing every result. The component scan finds the services and proxies, and example.properties
 * supplies jdbc.url for the DSLContext bean. main then takes each proxy from that context before
 * calling it, and the context closes when the try block ends.
 */
package com.jz.jar.media;

import com.jz.jar.media.proxy.TopicProxy;
import com.jz.jar.media.proxy.UploadVideoProxy;
import com.jz.jar.media.proxy.VideoProxy;
import com.jz.jar.media.request.VideoRequest;
import com.jz.jooq.media.tables.pojos.Topic;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * The application's part: settings, the DSLContext, and a run of each job.
 * Arguments: uid app wid...
 */
@Configuration
@ComponentScan("com.jz.jar.media")
@PropertySource("classpath:example.properties")
public class MediaExample {

    @Bean
    public DSLContext dslContext(@Value("${jdbc.url}") String url) throws SQLException {
        // The MariaDB dialect makes jOOQ render SQL, such as LIMIT with an offset, in that
        // server's form; the data source constructor can throw SQLException, which this bean
        // method passes on.
        return DSL.using(new MariaDbDataSource(url), SQLDialect.MARIADB);
    }

    public static void main(String[] args) {
        String uid = args[0], app = args[1];
        // Needs at least three arguments, since with only two the subList below fails. For "u1
        // kids v1 v2 v3", wids is [v1, v2, v3] and others is [v2, v3].
        List<String> wids = Arrays.asList(args).subList(2, args.length);
        List<String> others = wids.subList(1, wids.size());
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MediaExample.class)) {
            TopicProxy topicProxy = context.getBean(TopicProxy.class);
            UploadVideoProxy uploadVideoProxy = context.getBean(UploadVideoProxy.class);
            VideoProxy videoProxy = context.getBean(VideoProxy.class);
            // The cids of the current topics feed the lookup calls that follow.
            List<String> cids = topicProxy.getTopics().stream().map(Topic::getCid).collect(Collectors.toList());
            System.out.println("getTopics: " + topicProxy.getTopics());
            System.out.println("getTopicsHas: " + topicProxy.getTopicsHas(cids));
            System.out.println("getTopicWrappers: " + topicProxy.getTopicWrappers(cids));
            System.out.println("getPHomeTopicCard: " + topicProxy.getPHomeTopicCard());
            wids.forEach(wid -> System.out.println("isStudentUploadVideo " + wid + ": " + uploadVideoProxy.isStudentUploadVideo(wid)));
            System.out.println("countVideoForUid: " + uploadVideoProxy.countVideoForUid(uid, app));
            System.out.println("getVideosForUid: " + uploadVideoProxy.getVideosForUid(uid, app, 0, 10));
            // The first wid goes through the single-card path with its own pid, and the rest go
            // through the batch path with one shared pid.
            VideoRequest one = new VideoRequest().setUid(uid).setWid(wids.get(0)).setPid("pid_one");
            System.out.println("getVideoCard: " + videoProxy.getVideoCard(one));
            System.out.println("getVideoCards: " + videoProxy.getVideoCards(VideoRequest.of(uid, others).setPid("pid_all")));
            // Each remaining wid gets its own pid, "pid_" plus the wid; a repeated wid makes toMap
            // throw IllegalStateException.
            System.out.println("getVideoInfoForWid2Pid: " + videoProxy.getVideoInfoForWid2Pid(uid,
                    others.stream().collect(Collectors.toMap(wid -> wid, wid -> "pid_" + wid))));
        }
    }
}
