/*
 * Named channel on a Connection that passes incoming messages to registered callbacks and also
 * supports blocking request and reply. The connection is subscribed when the first listener
 * arrives and unsubscribed when the last one leaves. onResponse serves both roles: it first
 * completes a waiting request whose id matches, then hands the message to a snapshot of the
 * listeners. request sends a message and waits on the topic's own monitor for up to ten seconds
 * for that wake-up.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Topic {

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode("")
    };

    protected static final Logger log = Logger.getLogger(Topic.class);

    protected Connection connection;
    protected String name;
    /**
     * Also serves as the lock for subscription changes and listener snapshots.
     */
    protected List<Callback> listeners;

    // Request-support

    protected String pendingId;
    /**
     * pendingId and response hold the id of the request awaiting a reply and the reply once
     * received. Both are guarded by the Topic's own monitor.
     */
    protected Element2 response;

    // string constants are stored XOR-encoded with a rotating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 10;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 34;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Topic(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
        listeners = new ArrayList<>();
    }

    public String getName2() {
        return name;
    }

    public void addListener(Callback callback) throws IOException {
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                // prevent multiple subscriptions on failure
                connection.subscribe(this); // subscribe only when the first listener is added
            }
            // Adding only after subscribe succeeds means a failed subscribe leaves the list empty,
            // so the next addListener tries again.
            listeners.add(callback);
        }
    }

    public void removeListener(Callback callback) throws IOException {
        synchronized (listeners) {
            // Removing a callback that was never added still unsubscribes when the list is empty.
            listeners.remove(callback);
            if (listeners.isEmpty()) {
                connection.unsubscribe(this);
            }
        }
    }

    public void removeListenerQuietly(Callback callback) {
        try {
            removeListener(callback);
        } catch (IOException e) {
            // The IOException is logged with the topic name instead of propagated, so the caller
            // can carry on.
            log.warnAndDebug(this, MESSAGES[1] + getName2() + "", e);
        }
    }

    public void send(Element2 o) throws IOException {
        connection.send(this, o);
    }

    public void onResponse(Element2 response) {
        synchronized (this) {
            // Only a reply whose id equals the pending one completes the request. Clearing
            // pendingId means a duplicate reply with the same id reaches listeners only.
            if (pendingId != null && pendingId.equals(response.getId())) {
                this.response = response;
                pendingId = null;
                notifyAll();
            }
        }

        Callback[] callbacks;
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return;
            }
            // Copying under the lock and calling outside it lets callbacks add or remove listeners
            // without a ConcurrentModificationException. A failing callback is logged and the
            // remaining ones still run.
            callbacks = listeners.toArray(new Callback[listeners.size()]);
        }
        for (Callback callback : callbacks) {
            try {
                callback.handle(response);
            } catch (Throwable e) {
                log.errorAndDebug(this, MESSAGES[2] + callback.getClass().getName() + "", e);
            }
        }
    }

    public synchronized Element2 request(Element2 request, String id) throws IOException {
        // pendingId is set before sending, so a reply that arrives at once is still matched. The
        // method is synchronized, allowing one request per topic at a time. wait releases the
        // monitor so onResponse can store the reply.
        pendingId = id;
        send(request);

        long start = System.currentTimeMillis();
        long waitMs = 10000;
        // The remaining wait is recomputed from the start time after every wake-up, and interrupts
        // are ignored, so the total stays at 10000 ms. For example, waking after 4000 ms leaves
        // 6000.
        while (waitMs > 0) {
            try {
                wait(waitMs);
            } catch (InterruptedException ignore) {
            }

            if (response != null) {
                Element2 result = response;
                response = null;
                return result;
            }
            // else work around the "interrupted"-issue by calculating
            // elapsed time each iteration...
            waitMs = 10000 - (System.currentTimeMillis() - start);
        }
        // On timeout the pending id is cleared, so a late reply only reaches listeners, and then
        // IOException is thrown.
        pendingId = null;
        throw new IOException(MESSAGES[0]);
    }
}
