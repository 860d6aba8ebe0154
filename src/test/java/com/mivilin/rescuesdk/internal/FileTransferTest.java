package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending a file to the technician over the file channel: the offer, the blocks once the peer
 * asks for data, the end with the file's MD5, and the peer's cancel and error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The session under a channel: keeps every packet the channel writes. */
    static PacketSession recordingSession(List<byte[]> packets) {
        return (PacketSession) Proxy.newProxyInstance(PacketSession.class.getClassLoader(), new Class[] {PacketSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        Packet packet = (Packet) args[0];
                        packets.add(Arrays.copyOfRange(packet.getData(), packet.getOffset(),
                                packet.getOffset() + packet.getLength()));
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private final List<byte[]> packets = Collections.synchronizedList(new ArrayList<>());
    private final List<String> progress = Collections.synchronizedList(new ArrayList<>());
    private byte[] digest;

    private FileSender sender() {
        FileSender sender = new FileSender();
        sender.setListener(recordingSession(packets));
        sender.setListener((id, canceled, path, sent, size, checksum) -> {
            progress.add(id + " " + sent + "/" + size);
            if (checksum != null) {
                digest = checksum;
            }
        });
        sender.start();
        return sender;
    }

    private static byte[] command(int... values) {
        byte[] bytes = new byte[4 * values.length];
        ByteCodec.writeInts(bytes, 0, values);
        return bytes;
    }

    @Test
    public void offeredFileIsSentInBlocksWhenThePeerAsksAndEndsWithItsDigest() throws Exception {
        File file = folder.newFile("log report.txt");
        byte[] content = new byte[7000];
        new Random(7).nextBytes(content);
        Files.write(file.toPath(), content);
        FileSender sender = sender();

        int id = sender.indexOf(new FileHandle(file.getAbsolutePath()));
        assertEquals(101, id);
        String offer = new String(packets.get(0), 4, packets.get(0).length - 4, "UTF-8");
        assertEquals("101:7000:", offer.substring(0, 9));
        assertEquals(":log report.txt\n", offer.substring(offer.lastIndexOf(':')));

        sender.send(command(0));
        sender.stop();

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (byte[] block : packets.subList(1, packets.size() - 1)) {
            assertEquals(block.length - 4, ByteCodec.readInt(block, 0));
            received.write(block, 4, block.length - 4);
        }
        assertArrayEquals(content, received.toByteArray());
        assertArrayEquals(command(0), packets.get(packets.size() - 1));
        assertEquals(Arrays.asList("101 0/7000", "101 5836/7000", "101 7000/7000", "101 -1/7000"), progress);
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(content), digest);
        // The next offer takes the next id.
        assertEquals(103, sender.indexOf(new FileHandle(file.getAbsolutePath())));
    }

    @Test
    public void peerCancelOrErrorEndsTheOfferAndAMissingFileIsNotOffered() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        FileSender sender = sender();

        sender.indexOf(new FileHandle(file.getAbsolutePath()));
        sender.send(command(-1));
        sender.indexOf(new FileHandle(file.getAbsolutePath()));
        sender.send(command(-2, 5));
        assertEquals(Arrays.asList("101 -2/0", "103 -2/" + (5 | 0x8000000000000000L)), progress);

        int before = packets.size();
        assertEquals(0, sender.indexOf(new FileHandle(new File(folder.getRoot(), "gone.txt").getAbsolutePath())));
        assertEquals(before, packets.size());
    }

    @Test
    public void fileNamedWithHashIsOfferedAndACancelSplitOverTwoPacketsCancels() throws Exception {
        File file = folder.newFile("notes #1 [a].txt");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        FileSender sender = sender();

        assertEquals(101, sender.indexOf(new FileHandle(file.getAbsolutePath())));
        byte[] cancel = command(-1);
        sender.send(Arrays.copyOfRange(cancel, 0, 2));
        sender.send(Arrays.copyOfRange(cancel, 2, 4));
        sender.stop();

        assertEquals(Arrays.asList("101 -2/0"), progress);
        assertEquals(1, packets.size());
    }
}
