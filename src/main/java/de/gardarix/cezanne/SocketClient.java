/*
 * Bridges a TCP socket to topics on a message Connection. connect() looks through the JVM's
 * startup arguments for one of two prefixes, splits the rest into key/value parameters, and only
 * when the mode matches and the address is a bare port does it record a socket address and
 * subscribe to a topic. Each matching element on that topic replaces the current SocketSession
 * with a new one bound to the element's channel. A session connects the socket and runs a reader
 * thread that forwards received bytes to a topic. It also writes matching elements' data back to
 * the socket, and stops on end of stream, a read error or a matching close element.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Subscribes itself as the Callback of one topic only after connect() has accepted the startup
 * arguments; until then handle() is never registered.
 */
public class SocketClient implements Callback
{
   /**
    * Static, so the nested SocketSession logs through this same logger.
    */
   protected static final Logger logger = Logger.getLogger(SocketClient.class);

   /**
    * Used for this client's own subscription and also handed to every SocketSession as its bus.
    */
   protected Connection connection;

   /**
    * Stays null unless connect() found an accepted mode and port; close() uses a non-null value as
    * the sign that the listener was added.
    */
   protected InetSocketAddress address;

   /**
    * Holds at most one live session; every change happens under this object's monitor (handle,
    * closeSession, openSession).
    */
   protected SocketSession session;

   public SocketClient(Connection connection)
   {
      this.connection = connection;
   }

   /**
    * Returns without error and without subscribing when no argument matches or the parameters are
    * not accepted; a non-numeric port makes Integer.parseInt throw NumberFormatException out of
    * this method.
    */
   public void connect() throws IOException
   {
      String argument = null;
      String mode = null;
      int port = -1;

      // Stops at the first argument carrying either prefix; for each argument the strings[12]
      // prefix is tested before strings[4].
      for (String inputArgument : ManagementFactory.getRuntimeMXBean().getInputArguments())
      {
         if (inputArgument.startsWith(strings[12]))
         {
            argument = inputArgument.substring(strings[12].length());
            break;
         }
         if (inputArgument.startsWith(strings[4]))
         {
            argument = inputArgument.substring(strings[4].length());
            break;
         }
      }
      if (argument == null)
      {
         logger.info(this, strings[6]);
         return;
      }
      for (String parameter : argument.split(""))
      {
         final String[] split = parameter.split("");
         // The first part is the key and the second the value; when a key repeats, the later
         // parameter overwrites mode or port.
         if (strings[8].equals(split[0]))
            mode = split[1];
         else if (strings[3].equals(split[0]))
         {
            String str = split[1];
            // A value containing ':' is skipped, so port stays -1 and the method ends in the
            // warning branch below.
            if (str.indexOf(':') == -1) // Port only
               port = Integer.parseInt(str);
         }
      }
      // Calling equals on the constant keeps a null mode safe: it simply yields false.
      if (strings[5].equals(mode) && port != -1)
      {
         logger.info(this, strings[13] + port + "");
         // The address is built before the listener is added, so handle() can never open a session
         // while address is still null.
         address = new InetSocketAddress(strings[11], port);
         connection.getTopic(strings[1]).addListener(this);
         logger.info(this, strings[10]);
      }
      else
         logger.warn(this, strings[7] + argument + strings[9]);
   }

   /**
    * Removes the subscription first so that no new session can be opened while the current one is
    * being stopped.
    */
   public synchronized void close() throws IOException
   {
      if (address != null)
         connection.getTopic(strings[1]).removeListener(this);
      closeSession();
   }

   @Override
   public synchronized void handle(Element2 element)
   {
      // The element's name selects the command; elements with any other name are ignored.
      String command = element.getName();

      // The old session is stopped before the new one is opened, which keeps the rule of at most
      // one socket per client.
      if (strings[14].equals(command))
      {
         closeSession();
         openSession(element.getChannel());
      }
   }

   protected synchronized void closeSession()
   {
      if (session != null)
      {
         session.stop();
         session = null;
      }
   }

   /**
    * If the constructor throws, session is never assigned (closeSession already cleared it); if
    * send throws after start, closeSession stops the running session, so a failed open leaves no
    * session behind.
    */
   protected synchronized void openSession(String channel)
   {
      try
      {
         session = new SocketSession(connection, channel, address);
         session.start();
         connection.getTopic(strings[1]).send(Element2.create(strings[2]));
      }
      catch (IOException e)
      {
         logger.warnAndDebug(this, strings[0], e);
         closeSession();
      }
   }

   /**
    * One socket connection tied to one channel: a reader thread pushes socket bytes onto the bus,
    * and handle() writes bus data back to the socket. Its own monitor guards running and the
    * stream fields.
    */
   protected static class SocketSession implements Runnable, Callback
   {
      protected Connection bus;

      protected String channel;

      protected Socket socket;

      protected InputStream input;

      protected OutputStream output;

      protected boolean running;

      /**
       * Separate 13-entry table; inside this nested class the name strings refers to this table,
       * not to the outer class's 15-entry one.
       */
      private static final String[] strings;

      // Decodes the string table
      static
      {
         String[] decoded = new String[13];
         String[] target = decoded;
         int index = 0;
         String encoded = "";
         int step = -1;
         // Each pass of the outer loop produces one entry. The first pass (step -1, the default
         // case) fills index 0, and step k fills index k+1. Step 11 fills the last slot and
         // publishes the array to strings.
         outer: while (true)
         {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms one character and then switches to state 1, which checks whether
            // the whole buffer is done.
            if (length == 1)
               state = 0;
            else
               state = 1;
            while (true)
            {
               if (state == 0)
               {
                  char[] current = buffer;
                  int offset = position;
                  while (true)
                  {
                     char value = current[offset];
                     int key;
                     // The key depends on the character's position modulo 5, so the same
                     // five-value cycle repeats along the text; for example, positions 0 and 5 use
                     // the same key.
                     switch (position % 5)
                     {
                     case 0:
                        key = 34;
                        break;
                     case 1:
                        key = 109;
                        break;
                     case 2:
                        key = 106;
                        break;
                     case 3:
                        key = 122;
                        break;
                     default:
                        key = 49;
                        break;
                     }
                     current[offset] = (char) (value ^ key);
                     position++;
                     // limit is non-zero whenever a character is being processed, so this inner
                     // loop handles exactly one character per entry into state 0.
                     if (limit != 0)
                        break;
                     current = buffer;
                     offset = limit;
                  }
                  state = 1;
                  continue;
               }
               if (limit <= position)
               {
                  // Interning makes equal entries the same String object; lookups still compare
                  // with equals().
                  String result = new String(buffer).intern();
                  switch (currentStep)
                  {
                  case 0:
                     target[index] = result;
                     target = decoded;
                     index = 2;
                     encoded = "";
                     step = 1;
                     continue outer;
                  case 1:
                     target[index] = result;
                     target = decoded;
                     index = 3;
                     encoded = "";
                     step = 2;
                     continue outer;
                  case 2:
                     target[index] = result;
                     target = decoded;
                     index = 4;
                     encoded = "";
                     step = 3;
                     continue outer;
                  case 3:
                     target[index] = result;
                     target = decoded;
                     index = 5;
                     encoded = "";
                     step = 4;
                     continue outer;
                  case 4:
                     target[index] = result;
                     target = decoded;
                     index = 6;
                     encoded = "";
                     step = 5;
                     continue outer;
                  case 5:
                     target[index] = result;
                     target = decoded;
                     index = 7;
                     encoded = "";
                     step = 6;
                     continue outer;
                  case 6:
                     target[index] = result;
                     target = decoded;
                     index = 8;
                     encoded = "";
                     step = 7;
                     continue outer;
                  case 7:
                     target[index] = result;
                     target = decoded;
                     index = 9;
                     encoded = "";
                     step = 8;
                     continue outer;
                  case 8:
                     target[index] = result;
                     target = decoded;
                     index = 10;
                     encoded = "";
                     step = 9;
                     continue outer;
                  case 9:
                     target[index] = result;
                     target = decoded;
                     index = 11;
                     encoded = "";
                     step = 10;
                     continue outer;
                  case 10:
                     target[index] = result;
                     target = decoded;
                     index = 12;
                     encoded = "";
                     step = 11;
                     continue outer;
                  case 11:
                     target[index] = result;
                     strings = decoded;
                     break outer;
                  default:
                     target[index] = result;
                     target = decoded;
                     index = 1;
                     encoded = "";
                     step = 0;
                     continue outer;
                  }
               }
               state = 0;
            }
         }
      }

      /**
       * Connects eagerly. On failure the socket is closed and the IOException is rethrown, and no
       * listeners are registered, so a failed session leaves nothing subscribed.
       */
      public SocketSession(Connection connection, String channel, InetSocketAddress address) throws IOException
      {
         bus = connection;
         this.channel = channel;
         socket = SocketFactory.getDefault().createSocket();
         try
         {
            socket.connect(address);
            input = new BufferedInputStream(socket.getInputStream());
            output = new BufferedOutputStream(socket.getOutputStream());
         }
         catch (IOException e)
         {
            Util.closeQuietly(socket);
            throw e;
         }

         bus.getTopic(strings[2]).addListener(this);
         bus.getTopic(strings[0]).addListener(this);
      }

      /**
       * running is set before the reader thread starts, so an early read failure is reported as
       * unexpected rather than as a normal close.
       */
      public synchronized void start()
      {
         running = true;
         Util.startThread(this);
      }

      /**
       * The running flag makes this idempotent. Closing the socket wakes the reader thread blocked
       * in read(), whose catch block calls stop() again and returns at once. A close notice
       * carrying the channel name is sent before the listeners are removed.
       */
      public synchronized void stop()
      {
         if (!running)
            return;
         running = false;
         Util.closeQuietly(socket);
         Element2 element = new Element2(strings[3]);
         element.setName(channel);
         try
         {
            bus.getTopic(strings[2]).send(element);
         }
         catch (IOException e)
         {
            logger.warnAndDebug(this, strings[1], e);
         }
         // The quiet variants are used because stop() can run from the reader thread, handle() or
         // the client, and failures here must not escape.
         bus.getTopic(strings[2]).removeListenerQuietly(this);
         bus.getTopic(strings[0]).removeListenerQuietly(this);
         socket = null;
         input = null;
         output = null;
         channel = null;
      }

      @Override
      public void run()
      {
         try
         { // Read
            // One 1 MiB buffer is reused for every read; each element is built from bytes 0 to
            // length of the current read.
            byte[] buffer = new byte[1048576];
            int length = -1;

            for (;;)
            {
               // read() blocks until some bytes arrive and returns at most the buffer size; -1 at
               // end of stream becomes an EOFException so that both closing paths share the catch
               // block below.
               if ((length = input.read(buffer)) != -1)
               {
                  Element2 element = new Element2(strings[4], buffer, 0, length);
                  element.setName(channel);
                  bus.getTopic(strings[2]).send(element);
               }
               else
                  throw new EOFException();
            }
         }
         catch (IOException e)
         { // Connection closed
            // running is still true only when the socket failed or ended by itself; after stop()
            // has closed it, the failure is expected and only logged as info.
            synchronized (this)
            {
               if (running)
               {
                  logger.warnAndDebug(this, strings[5], e);
               }
               else
               {
                  logger.info(this, strings[6]);
               }
            }
            stop();
         }
      }

      /**
       * Ignored once stopped, which also keeps it away from the fields stop() sets to null.
       * Elements are matched first by type, then by name, then by channel, so one listener serves
       * several message kinds.
       */
      @Override
      public synchronized void handle(Element2 element)
      {
         if (!running)
            return;
         String command = element.getType();
         String channel = element.getName();

         if (strings[2].equals(command))
         {
            if (strings[9].equals(channel))
            {
               if (this.channel.equals(element.getChannel()))
               {
                  try
                  {
                     // Flushing after each element pushes the data to the socket right away
                     // instead of leaving it in the buffered stream; a write failure is logged and
                     // the session keeps running.
                     output.write(element.getData());
                     output.flush();
                  }
                  catch (IOException e)
                  {
                     logger.warnAndDebug(this, strings[10], e);
                  }
               }
            }
            else if (strings[12].equals(channel))
            {
               // A close request for this channel ends the session the same way as a local stop().
               if (this.channel.equals(element.getChannel()))
               {
                  stop();
               }
            }
         }
         else if (strings[0].equals(command))
         {
            if (strings[11].equals(channel))
            {
               // This kind carries the channel as a property rather than as the element's channel,
               // so the match uses getProperty.
               if (this.channel.equals(element.getProperty(strings[7])))
               {
                  stop();
                  logger.info(this, strings[8]);
               }
            }
         }
      }
   }

   /**
    * 15-entry table used by the outer class's methods; filled once during class initialization,
    * before any instance exists.
    */
   private static final String[] strings;

   // Decodes the string table
   static
   {
      String[] decoded = new String[15];
      String[] target = decoded;
      int index = 0;
      String encoded = "";
      int step = -1;
      // Uses the same one-entry-per-pass scheme as the nested class's table, with 14 steps, its
      // own five-value key cycle, and publishing at step 13.
      outer: while (true)
      {
         int currentStep = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if (length == 1)
            state = 0;
         else
            state = 1;
         while (true)
         {
            if (state == 0)
            {
               char[] current = buffer;
               int offset = position;
               while (true)
               {
                  char value = current[offset];
                  int key;
                  switch (position % 5)
                  {
                  case 0:
                     key = 4;
                     break;
                  case 1:
                     key = 80;
                     break;
                  case 2:
                     key = 21;
                     break;
                  case 3:
                     key = 62;
                     break;
                  default:
                     key = 88;
                     break;
                  }
                  current[offset] = (char) (value ^ key);
                  position++;
                  if (limit != 0)
                     break;
                  current = buffer;
                  offset = limit;
               }
               state = 1;
               continue;
            }
            if (limit <= position)
            {
               String result = new String(buffer).intern();
               switch (currentStep)
               {
               case 0:
                  target[index] = result;
                  target = decoded;
                  index = 2;
                  encoded = "";
                  step = 1;
                  continue outer;
               case 1:
                  target[index] = result;
                  target = decoded;
                  index = 3;
                  encoded = "";
                  step = 2;
                  continue outer;
               case 2:
                  target[index] = result;
                  target = decoded;
                  index = 4;
                  encoded = "";
                  step = 3;
                  continue outer;
               case 3:
                  target[index] = result;
                  target = decoded;
                  index = 5;
                  encoded = "";
                  step = 4;
                  continue outer;
               case 4:
                  target[index] = result;
                  target = decoded;
                  index = 6;
                  encoded = "";
                  step = 5;
                  continue outer;
               case 5:
                  target[index] = result;
                  target = decoded;
                  index = 7;
                  encoded = "";
                  step = 6;
                  continue outer;
               case 6:
                  target[index] = result;
                  target = decoded;
                  index = 8;
                  encoded = "";
                  step = 7;
                  continue outer;
               case 7:
                  target[index] = result;
                  target = decoded;
                  index = 9;
                  encoded = "";
                  step = 8;
                  continue outer;
               case 8:
                  target[index] = result;
                  target = decoded;
                  index = 10;
                  encoded = "";
                  step = 9;
                  continue outer;
               case 9:
                  target[index] = result;
                  target = decoded;
                  index = 11;
                  encoded = "";
                  step = 10;
                  continue outer;
               case 10:
                  target[index] = result;
                  target = decoded;
                  index = 12;
                  encoded = "";
                  step = 11;
                  continue outer;
               case 11:
                  target[index] = result;
                  target = decoded;
                  index = 13;
                  encoded = "";
                  step = 12;
                  continue outer;
               case 12:
                  target[index] = result;
                  target = decoded;
                  index = 14;
                  encoded = "";
                  step = 13;
                  continue outer;
               case 13:
                  target[index] = result;
                  strings = decoded;
                  break outer;
               default:
                  target[index] = result;
                  target = decoded;
                  index = 1;
                  encoded = "";
                  step = 0;
                  continue outer;
               }
            }
            state = 0;
         }
      }
   }
}
