package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the tagged data of an encoded image. The int values may be masked: in mode 1 the bytes of
 * each int are XOR-ed with the first and the second mask byte in turn, in mode 2 the ints are
 * XOR-ed with the first and the second mask int in turn; mode 0 reads them as they are.
 */
@CodeGroup("cezanne-util")
public class CezanneDataInput implements Closeable {

    /**
     * A tag: the type of the data that follows it.
     */
    public static class Tag {

        public final int type;


        public Tag(int type) {
            this.type = type;
        }
    }


    protected final DataInputStream in;

    protected int mode;

    protected byte firstByte;

    protected byte secondByte;

    protected int firstInt;

    protected int secondInt;

    /**
     * The number of masked ints read so far; it chooses the first or the second mask.
     */
    protected long count;


    public CezanneDataInput(InputStream in) {
        this.in = new DataInputStream(in);
    }


    /**
     * Read a byte as it is: 0 to 255, or -1 at the end of the data.
     */
    public int read() throws IOException {
        return in.read();
    }


    /**
     * Read a tag.
     *
     * @throws java.io.EOFException at the end of the data.
     */
    public Tag readTag() throws IOException {
        return new Tag(in.readUnsignedByte());
    }


    public void setMode(int mode) {
        this.mode = mode;
        count = 0;
    }


    public void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }


    public void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }


    public void setFirstInt(int firstInt) {
        this.firstInt = firstInt;
    }


    public void setSecondInt(int secondInt) {
        this.secondInt = secondInt;
    }


    /**
     * Read an int, unmasked by the mode.
     */
    public int readInt() throws IOException {
        int value = in.readInt();
        switch (mode) {
            case 1:
                int mask = 0;
                for (int i = 0; i < 4; i++) {
                    mask = (mask << 8) | ((i % 2 == 0 ? firstByte : secondByte) & 0xff);
                }
                value ^= mask;
                break;
            case 2:
                value ^= (count % 2 == 0) ? firstInt : secondInt;
                break;
            default:
                break;
        }
        count++;
        return value;
    }


    /**
     * Fill the array with ints, unmasked by the mode.
     */
    public void readInts(int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt();
        }
    }



    @Override
    public void close() throws IOException {
        in.close();
    }

}
