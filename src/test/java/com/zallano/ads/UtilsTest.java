/*
 * Checks three helpers: the growth and rejection limits of TaskExecutor's pool,
 * WaitingFileInputStream reading a file while it is still being written, and AdPlacementTracker's
 * ordering queries. The pool test reads the private executor by reflection and parks every task on
 * one latch, so the pool size shows how many tasks are held at once. The stream tests write bytes
 * first and then announce them with setAvailable. A read past the announced count blocks until
 * more bytes are announced, the stream is closed, or the total given to the constructor is
 * reached.
 */
package com.zallano.ads;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void poolGrowsPastFiveOnlyWhenQueueIsFullAndRejectsPastFifty() throws Exception {
        // The private executor field is read so the test can check the real pool size, which
        // TaskExecutor does not expose.
        Field f = TaskExecutor.class.getDeclaredField("executor");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(TaskExecutor.getInstance());
        // started reaches zero only when the first five tasks are running, so the posts below
        // queue up behind busy threads; release, counted down in finally, frees every parked task
        // even if an assertion fails.
        CountDownLatch release = new CountDownLatch(1), started = new CountDownLatch(5);
        String[] name = {null};
        Runnable block = () -> {
            name[0] = Thread.currentThread().getName();
            started.countDown();
            try { release.await(); } catch (InterruptedException ignored) { }
        };
        try {
            for (int i = 0; i < 5; i++) TaskExecutor.execute(block);
            started.await();
            // The pool still has 5 threads after 200 posts, and every later execute adds a thread.
            // That shows the queue is full at this point: 5 + 45 = 50 threads, and the next task
            // is rejected.
            for (int i = 0; i < 200; i++) TaskExecutor.getInstance().post(block);
            assertEquals(5, pool.getPoolSize());
            for (int i = 0; i < 45; i++) TaskExecutor.execute(block);
            assertEquals(50, pool.getPoolSize());
            assertThrows(RejectedExecutionException.class, () -> TaskExecutor.execute(block));
            // Only the first tasks ever ran, so the name comes from one of the core threads the
            // pool created.
            assertTrue(name[0].startsWith("PoolThread #"));
        } finally {
            release.countDown();
        }
    }

    /**
     * Runs the read on its own thread and polls until that thread is WAITING, that is parked
     * inside the stream, or has ended, so the caller's next step happens while the read is
     * blocked. A null buf selects the single-byte read.
     */
    private static FutureTask<Integer> blockedRead(WaitingFileInputStream in, byte[] buf) throws Exception {
        FutureTask<Integer> task = new FutureTask<>(() -> buf == null ? in.read() : in.read(buf, 0, buf.length));
        Thread t = new Thread(task);
        t.start();
        while (t.getState() != Thread.State.WAITING && t.isAlive()) Thread.sleep(5);
        return task;
    }

    @Test
    public void readerWaitsForWrittenBytesAndCloseFailsTheWait() throws Exception {
        File file = File.createTempFile("wfis", null);
        FileOutputStream out = new FileOutputStream(file);
        WaitingFileInputStream in = new WaitingFileInputStream(file, new Object(), 5);
        out.write(new byte[] {1, 2});
        // Two bytes are announced, so read() returns the first one, 1, without blocking.
        in.setAvailable(2);
        assertEquals(1, in.read());
        byte[] buf = new byte[3];
        // This read asks for 3 bytes while only byte 2 is available. Announcing 3 does not finish
        // it, which shows the read waits for the whole requested length rather than returning a
        // short count.
        FutureTask<Integer> read = blockedRead(in, buf);
        in.setAvailable(3);
        Thread.sleep(50);
        assertFalse(read.isDone());
        out.write(new byte[] {3, 4});
        // With 4 announced, bytes 2, 3 and 4 are all there and the read returns 3.
        in.setAvailable(4);
        assertEquals(3, (int) read.get(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {2, 3, 4}, buf);

        // A single-byte read at the announced end blocks; close wakes it with an IOException,
        // which the FutureTask wraps in an ExecutionException.
        FutureTask<Integer> last = blockedRead(in, null);
        in.close();
        ExecutionException e = assertThrows(ExecutionException.class, () -> last.get(5, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof IOException);
        out.close();
    }

    @Test
    public void bufferedReadPastTheEndOfAGrowingFileGetsTheRestThenEnd() throws Exception {
        File file = File.createTempFile("wfis", null);
        // With 300 given here, the reader gets all 300 bytes and then -1, instead of waiting to
        // fill its 8192-byte buffer.
        WaitingFileInputStream in = new WaitingFileInputStream(file, new Object(), 300);
        FutureTask<Integer> reader = new FutureTask<>(() -> {
            int total = 0;
            byte[] buf = new byte[8192];
            // Every byte must equal its offset cast to byte, so a skipped, repeated or reordered
            // byte fails; part * 100 + i on the writer side equals total + i here.
            for (int n; (n = in.read(buf, 0, buf.length)) != -1; total += n) {
                for (int i = 0; i < n; i++) assertEquals((byte) (total + i), buf[i]);
            }
            return total;
        });
        new Thread(reader).start();
        FileOutputStream out = new FileOutputStream(file);
        for (int part = 0; part < 3; part++) {
            byte[] bytes = new byte[100];
            for (int i = 0; i < 100; i++) bytes[i] = (byte) (part * 100 + i);
            out.write(bytes);
            // Bytes are announced only after they are written, so the reader never reads past what
            // is in the file; the sleep lets it drain each part before the next.
            in.setAvailable((part + 1) * 100);
            Thread.sleep(20);
        }
        out.close();
        assertEquals(300, (int) reader.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void precedingAndFollowingKeys() {
        // The list has a null and a repeated "a". The queries below show that a key's place is its
        // first occurrence and that nulls are left out: "c" is preceded by "a" and "b" only, and
        // "a" has nothing before it.
        List<String> keys = new ArrayList<>(Arrays.asList("a", null, "b", "a", "c"));
        AdPlacementTracker t = new AdPlacementTracker(keys);
        keys.add("d");
        assertEquals(Set.of(), t.getPrecedingKeys("a"));
        assertEquals(Set.of("a", "b"), t.getPrecedingKeys("c"));
        // Following keys are everything after the first occurrence, minus the key itself: after
        // "b" comes the second "a", so "a" follows "b".
        assertEquals(Set.of("b", "c"), t.getFollowingKeys("a"));
        assertEquals(Set.of("a", "c"), t.getFollowingKeys("b"));
        assertEquals(Set.of(), t.getFollowingKeys("d"));
        assertTrue(t.isFirst("a"));
        assertFalse(t.isFirst("b"));
        // Selection is a flag per key that unmarkSelected clears again.
        t.markSelected("b");
        assertTrue(t.isSelected("b"));
        t.unmarkSelected("b");
        assertFalse(t.isSelected("b"));
    }
}
