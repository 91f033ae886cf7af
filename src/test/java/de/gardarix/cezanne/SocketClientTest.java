/*
 * Tests Connection, Topic and SocketClient.SocketSession against ServerSocket peers on the
 * loopback address, with the test reading and writing the wire format directly. Each frame seen
 * here starts with a command byte, SUBSCRIBE or SEND, followed by a UTF string; a SEND also
 * carries an element in Connection's element format. Each Connection is created before bus.accept,
 * so the accept returns the client's socket, and the connection is closed in a finally block.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The socket client against peers on loopback made here: a message bus peer that the {@link Connection}
 * talks to, and the local socket that a {@link SocketClient.SocketSession} relays.
 */
class SocketClientTest {

	@Test
	void sessionRelaysBetweenLocalSocketAndBus() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough because each
		// server takes a single connection.
		try (ServerSocket bus = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ServerSocket local = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Connection connection = new Connection(new InetSocketAddress(InetAddress.getLoopbackAddress(), bus.getLocalPort()));
			try (Socket busPeer = bus.accept()) {
				DataInputStream fromClient = new DataInputStream(busPeer.getInputStream());
				DataOutputStream toClient = new DataOutputStream(busPeer.getOutputStream());

				SocketClient.SocketSession session = new SocketClient.SocketSession(connection, "debug",
						new InetSocketAddress(InetAddress.getLoopbackAddress(), local.getLocalPort()));
				// Creating the session sends a SUBSCRIBE before start is called; its topic string
				// is read and dropped.
				assertEquals(Connection.SUBSCRIBE, fromClient.readByte()); // the session subscribes its topic
				fromClient.readUTF();
				// After start, local.accept returns the socket the session opened to the local
				// address.
				session.start();
				try (Socket localPeer = local.accept()) {
					// Bytes from the local socket go onto the bus under the session's channel.
					localPeer.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));
					localPeer.getOutputStream().flush();
					// Bytes written on the local socket arrive as a SEND whose element is named by
					// the session's channel, "debug", and carries the raw bytes "hello".
					assertEquals(Connection.SEND, fromClient.readByte());
					fromClient.readUTF();
					Element2 relayed = Connection.readElement(fromClient);
					assertEquals("debug", relayed.getName());
					assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), relayed.getData());

					// Data the bus sends for the session's channel is written to the local socket.
					byte[] reply = "world".getBytes(StandardCharsets.UTF_8);
					// The reply element has an empty name but the channel "debug", and only its
					// data bytes, "world", must reach the local socket.
					Element2 element = new Element2("", reply, 0, reply.length);
					element.setName("");
					element.setChannel("debug");
					toClient.writeByte(Connection.SEND);
					toClient.writeUTF("");
					Connection.writeElement(toClient, element);
					toClient.flush();
					byte[] received = new byte[reply.length];
					// readFully blocks until all five bytes have arrived, so the comparison does
					// not run before the relay has written them.
					new DataInputStream(localPeer.getInputStream()).readFully(received);
					assertArrayEquals(reply, received);
				}
				// The session is stopped after the local peer socket has closed and before the
				// connection is closed.
				session.stop();
			} finally {
				connection.close();
			}
		}
	}

	@Test
	void topicHandsReceivedMessagesToItsCallbacksAndAnswersRequests() throws Exception {
		try (ServerSocket bus = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Connection connection = new Connection(new InetSocketAddress(InetAddress.getLoopbackAddress(), bus.getLocalPort()));
			try (Socket busPeer = bus.accept()) {
				DataInputStream fromClient = new DataInputStream(busPeer.getInputStream());
				DataOutputStream toClient = new DataOutputStream(busPeer.getOutputStream());
				BlockingQueue<Element2> received = new ArrayBlockingQueue<>(4);
				// getTopic sends the SUBSCRIBE for "news" at once, and the test reads it before
				// sending any request.
				Topic topic = connection.getTopic("news");
				topic.addListener(received::add);
				assertEquals(Connection.SUBSCRIBE, fromClient.readByte());
				assertEquals("news", fromClient.readUTF());

				// The peer answers the request with the id it carries.
				Thread peer = new Thread(() -> {
					try {
						assertEquals(Connection.SEND, fromClient.readByte());
						String name = fromClient.readUTF();
						Element2 request = Connection.readElement(fromClient);
						Element2 answer = Element2.create("answer");
						answer.setId(request.getId());
						toClient.writeByte(Connection.SEND);
						toClient.writeUTF(name);
						Connection.writeElement(toClient, answer);
						toClient.flush();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				});
				// The peer runs on its own thread because request blocks the main thread until the
				// answer arrives. The peer reads the request frame and answers under the same name
				// with an element carrying the request's id.
				peer.start();
				Element2 request = Element2.create("question");
				request.setId("7");
				// request with id "7" returns the answer that carries that id. The same answer
				// also reaches the listener, which is polled with a five second timeout so the
				// test cannot hang there.
				assertEquals("answer", topic.request(request, "7").getName());
				assertEquals("answer", received.poll(5, TimeUnit.SECONDS).getName());
				// join waits for the peer thread to finish before the sockets close.
				peer.join();
			} finally {
				connection.close();
			}
		}
	}
}
