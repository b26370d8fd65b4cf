/*
 * Stand-in for the host platform's message publisher: publish appends to its in-process queue.
 */
package kd.bos.mq;

import java.util.Queue;

public class MessagePublisher {
    private final Queue<Object> queue;

    MessagePublisher(Queue<Object> queue) {
        this.queue = queue;
    }

    public void publish(Object message) {
        queue.add(message);
    }

    public void close() {
    }
}
