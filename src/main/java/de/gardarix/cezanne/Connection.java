/*
 * Keeps one socket connection to a message bus peer and carries framed messages both ways over it.
 * Callers get Topics from getTopic, then subscribe, unsubscribe or send, and each call writes one
 * frame under the connection's lock. The constructor connects and then passes this Runnable to
 * Util.startThread, and run loops over the peer's frames, handing each SEND message to the topic
 * of that name. The topic map is shared by caller threads and the reader, so it has its own lock.
 * Any read failure ends the loop and closes the socket, after which write refuses new frames.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;

/**
 * A connection to a message bus peer: {@link Topic}s are subscribed and messages sent over one socket,
 * and the messages the peer sends on a topic are handed to that topic's callbacks.
 * <p>
 * Each frame is an operation ({@link #SUBSCRIBE}, {@link #UNSUBSCRIBE} or {@link #SEND}), the topic name,
 * and, for {@link #SEND}, the message: type, name, channel, id, the properties and the data.
 * The peer sends {@link #SEND} frames back.
 */
public class Connection implements Runnable {

    public static final int SUBSCRIBE = 1;
    public static final int UNSUBSCRIBE = 2;
    public static final int SEND = 3;

    protected static final Logger logger = Logger.getLogger(Connection.class);

    protected final Map<String, Topic> topics = new HashMap<>();
    protected Socket socket;
    protected DataInputStream input;
    protected DataOutputStream output;

    /**
     * Connects to the peer at the given address and starts reading its messages.
     */
    public Connection(InetSocketAddress address) throws IOException {
        socket = SocketFactory.getDefault().createSocket();
        try {
            socket.connect(address);
            input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        } catch (IOException e) {
            // Closing the socket before rethrowing means a failed constructor leaves no
            // half-opened socket behind.
            Util.closeQuietly(socket);
            throw e;
        }
        // Reading starts only once both streams exist, since run and write rely on them.
        Util.startThread(this);
    }

    public Topic getTopic(String name) {
        // Locking the map makes concurrent lookups of one name return the same Topic, so the
        // reader thread delivers replies to the instance callers hold.
        synchronized (topics) {
            return topics.computeIfAbsent(name, key -> new Topic(this, key));
        }
    }

    public void subscribe(Topic topic) throws IOException {
        write(SUBSCRIBE, topic, null);
    }

    public void unsubscribe(Topic topic) throws IOException {
        write(UNSUBSCRIBE, topic, null);
    }

    public void send(Topic topic, Element2 element) throws IOException {
        write(SEND, topic, element);
    }

    public void close() {
        Util.closeQuietly(socket);
    }

    /**
     * Synchronized so frames written from several threads never interleave; only SEND passes an
     * element, and the flush pushes the buffered frame out at once.
     */
    protected synchronized void write(int operation, Topic topic, Element2 element) throws IOException {
        if (socket.isClosed()) {
            throw new IOException("Connection closed");
        }
        output.writeByte(operation);
        output.writeUTF(topic.getName2());
        if (element != null) {
            writeElement(output, element);
        }
        output.flush();
    }

    @Override
    public void run() {
        try {
            for (;;) {
                int operation = input.read();
                // read gives -1 at end of stream; turning that into EOFException sends a normal
                // shutdown down the same close path as any other failure.
                if (operation == -1) {
                    throw new EOFException();
                }
                String topic = input.readUTF();
                // Frames other than SEND carry only the topic name, so skipping them keeps the
                // stream aligned on the next operation byte.
                if (operation == SEND) {
                    getTopic(topic).onResponse(readElement(input));
                }
            }
        } catch (IOException e) {
            // After a local close the socket is already closed, so only failures from the peer's
            // side are logged.
            if (!socket.isClosed()) {
                logger.info(this, "Connection closed by peer: " + e);
            }
            close();
        }
    }

    public static void writeElement(DataOutputStream out, Element2 element) throws IOException {
        // Each of the four strings is preceded by a presence flag: with type "msg" and the rest
        // null, this writes true, "msg", false, false, false.
        for (String value : new String[] { element.getType(), element.getName(), element.getChannel(), element.getId() }) {
            out.writeBoolean(value != null);
            if (value != null) {
                out.writeUTF(value);
            }
        }
        out.writeInt(element.getProperties().size());
        for (Map.Entry<String, String> property : element.getProperties().entrySet()) {
            out.writeUTF(property.getKey());
            out.writeUTF(property.getValue());
        }
        // The length goes before the bytes so readElement can size its array and read exactly that
        // many.
        out.writeInt(element.getData().length);
        out.write(element.getData());
    }

    public static Element2 readElement(DataInputStream in) throws IOException {
        String[] values = new String[4];
        // The order must match writeElement: type, name, channel, id.
        for (int index = 0; index < values.length; index++) {
            values[index] = in.readBoolean() ? in.readUTF() : null;
        }
        int count = in.readInt();
        Map<String, String> properties = new HashMap<>();
        for (int index = 0; index < count; index++) {
            properties.put(in.readUTF(), in.readUTF());
        }
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        // The type goes into the constructor together with the whole data array, and the other
        // three values are set afterwards.
        Element2 element = new Element2(values[0], data, 0, data.length);
        element.setName(values[1]);
        element.setChannel(values[2]);
        element.setId(values[3]);
        element.getProperties().putAll(properties);
        return element;
    }
}
