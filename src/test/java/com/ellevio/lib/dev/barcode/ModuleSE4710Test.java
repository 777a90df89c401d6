/*
 * Tests ModuleSE4710.connect without a scan engine. Reflection replaces the private mDevice with
 * an IDevice that is always connected, and mProtocol with an anonymous ProtocolSSI whose send
 * methods return fixed results. One test answers every request that has a response buffer with a
 * revision reply whose engine byte follows the second space, and expects connect to succeed. The
 * other never answers and expects connect to return false within ten seconds; it runs on a daemon
 * thread so a connect that hangs cannot stop the test from ending.
 */
package com.ellevio.lib.dev.barcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellevio.lib.dev.barcode.protocol.ProtocolSSI;
import com.ellevio.lib.dev.barcode.ssi.SSICommand;
import com.ellevio.lib.system.comm.IDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** Connecting to the SE4710 engine: the engine code is read from its revision reply. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSE4710Test {

    @Test
    public void connectAcceptsAnSe4710WhoseEngineByteFollowsTheSecondSpace() throws Exception {
        ModuleSE4710 module = new ModuleSE4710(null);
        // "software revision, board type, engine code, ...": the engine byte 0x5b comes after the second space
        final byte[] revision = { 'N', 'B', 'R', ' ', 'F', ' ', 0x5b, ' ', 'X', ' ', 'Y' };
        set(module, "mDevice", connectedDevice());
        set(module, "mProtocol", new ProtocolSSI(null, null) {
            @Override public void start() { }
            @Override public synchronized boolean write(byte[] data) { return true; }
            // Whatever command is sent, the revision bytes are appended to the caller's buffer and
            // success is reported.
            @Override public synchronized boolean sendPacket(SSICommand command, ByteArrayOutputStream response) {
                response.write(revision, 0, revision.length);
                return true;
            }
            // Commands with arguments report success and do nothing.
            @Override public synchronized boolean sendPacket(SSICommand command, byte[] args) { return true; }
        });

        assertTrue(module.connect());
    }

    @Test
    public void connectGivesUpWhenTheEngineNeverAnswersTheRevisionRequest() throws Exception {
        final ModuleSE4710 module = new ModuleSE4710(null);
        set(module, "mDevice", connectedDevice());
        // an unpowered engine: the wake-up byte goes out, no reply ever comes back
        set(module, "mProtocol", new ProtocolSSI(null, null) {
            @Override public void start() { }
            @Override public synchronized boolean write(byte[] data) { return true; }
            @Override public synchronized boolean sendPacket(SSICommand command, ByteArrayOutputStream response) {
                // Every request that expects a response fails, as if nothing came back; the byte[]
                // overload is not overridden here, so ProtocolSSI's own version runs with the
                // nulls given to its constructor.
                return false;
            }
        });
        // It starts out true so that a false at the end can only come from connect's return value.
        final AtomicBoolean connected = new AtomicBoolean(true);
        Thread connecting = new Thread(new Runnable() {
            public void run() {
                connected.set(module.connect());
            }
        });
        // As a daemon, a thread stuck in connect cannot keep the JVM running; join waits at most
        // 10 seconds.
        connecting.setDaemon(true);
        connecting.start();
        connecting.join(10000);

        // A thread that is no longer alive means connect returned within the wait.
        assertFalse(connecting.isAlive());
        assertFalse(connected.get());
    }

    /** A device link that is always connected and carries nothing itself: the protocol stands in for the engine. */
    private static IDevice connectedDevice() {
        return new IDevice() {
            public boolean connect() { return true; }
            public void disconnect() { }
            public boolean isConnected() { return true; }
            public InputStream getInputStream() { return null; }
            public OutputStream getOutputStream() { return null; }
        };
    }

    /**
     * The field is looked up on ModuleSE4710 itself, so only fields declared there can be set, not
     * inherited ones; setAccessible allows writing private fields.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = ModuleSE4710.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
