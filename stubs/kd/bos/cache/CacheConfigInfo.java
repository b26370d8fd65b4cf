/*
 * Stand-in for the host platform's cache settings. The in-memory stand-in cache keeps them but
 * does not expire or bound its entries.
 */
package kd.bos.cache;

public class CacheConfigInfo {
    private int timeout;
    private int maxItemSize;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMaxItemSize(int maxItemSize) {
        this.maxItemSize = maxItemSize;
    }
}
