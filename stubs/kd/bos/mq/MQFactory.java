/*
 * Stand-in for the host platform's message queue: one in-process queue per region and queue name,
 * kept for a consumer to read through getQueue.
 */
package kd.bos.mq;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MQFactory {
    private static final MQFactory INSTANCE = new MQFactory();
    private final Map<String, Queue<Object>> queues = new ConcurrentHashMap<>();

    public static MQFactory get() {
        return INSTANCE;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(getQueue(region, queue));
    }

    public Queue<Object> getQueue(String region, String queue) {
        return queues.computeIfAbsent(region + "/" + queue, k -> new ConcurrentLinkedQueue<>());
    }
}
