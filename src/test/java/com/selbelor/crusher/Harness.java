/*
 * Boots a local HTTP server and the MIDlet in a headless MicroEmulator once per JVM, then lets
 * tests send pointer, key and command input and read the current screen. start routes the JVM's
 * HTTP through the server by proxy properties, waits for the emulator, wraps it in Recorder and
 * keeps the MIDlet's context. From then on every input goes through display(), which registers
 * that context again if the bridge dropped it, and then through flush(), which waits on the
 * display's serial queue. Recorder shares what it records with test threads through static fields.
 */
package com.selbelor.crusher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import org.microemu.*;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import standin.StandInServer;
import unnamed.AdCanvas;

/**
 * Starts the stand-in server and the MIDlet once per JVM (Headless, system class loader) and drives
 * it through DisplayAccess; input calls return once the event queue has handled them. A wrapper of
 * MicroEmulator's emulator records platformRequest and counts notifyDestroyed instead of destroying
 * the MIDlet and starting the emulator's launcher, so the shared game goes on.
 */
public final class Harness {
    private static boolean started;
    private static int port;
    /**
     * Recorder increments it on the MIDlet's thread while tests poll it in closeAd, hence
     * volatile.
     */
    private static volatile int exits;
    /**
     * Null until start has seen a screen; after that, display() uses it to revive and reach the
     * MIDlet.
     */
    private static MIDletContext context;
    /**
     * Copy-on-write because Recorder appends from the MIDlet's thread while tests copy the list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    public static synchronized void start() {
        // A second call, from another test class in the same JVM, returns here and reuses the
        // running game.
        if (started) return;
        try {
            // Port 0 lets the server take any free port; the one it returns feeds the proxy
            // settings and serverUrl.
            port = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // With these properties the game's connections to any host reach the local server, which
        // tells requests apart by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        String jad = new File("Crusher.jad").getAbsolutePath();
        // The emulator runs on its own daemon thread, so start can poll for it and the thread
        // never keeps the JVM alive.
        Thread t = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad,
                "--resizableDevice", "240", "320", "com.selbelor.crusher.Midlet"}));
        t.setDaemon(true);
        t.start();
        waitUntil(() -> MIDletBridge.getMicroEmulator() != null, 30000, "MicroEmulator");
        // The wrapper goes in as soon as the emulator exists, before the MIDlet gets a screen, so
        // later platformRequest and notifyDestroyed calls land in Recorder.
        MIDletBridge.setMicroEmulator(new Recorder(MIDletBridge.getMicroEmulator()));
        waitUntil(() -> MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
                && current() != null, 30000, "a screen of the MIDlet");
        // Read only after a screen exists; during the waits above, display() still goes straight
        // to the bridge.
        context = MIDletBridge.getMIDletContext();
        started = true;
    }

    public static int serverPort() { return port; }

    public static String serverUrl() { return "http://127.0.0.1:" + port; }

    /** How many times the MIDlet called notifyDestroyed (it keeps running). */
    public static int exits() { return exits; }

    public static Displayable current() { return display().getCurrent(); }

    /**
     * Each pointer call returns after flush, so the next input or assertion sees the game's
     * reaction.
     */
    public static void press(int x, int y) { display().pointerPressed(x, y); flush(); }

    public static void drag(int x, int y) { display().pointerDragged(x, y); flush(); }

    public static void release(int x, int y) { display().pointerReleased(x, y); flush(); }

    public static void tap(int x, int y) { press(x, y); release(x, y); }

    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        flush();
        // The release goes out only after the press was handled, so the game sees two separate
        // events.
        display().keyReleased(keyCode);
        flush();
    }

    /** Fires the current screen's command with this label. */
    public static void command(String label) {
        Displayable screen = current();
        try {
            // getCommands is not public on Displayable, so reflection reads the screen's command
            // Vector; matching is exact and case-sensitive, and the first match wins.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            for (Object c : (Vector<?>) m.invoke(screen)) {
                if (label.equals(((Command) c).getLabel())) {
                    // Fires on the display's serial queue with the screen captured before the
                    // search; a label that is not found ends in the AssertionError below.
                    serially(() -> display().commandAction((Command) c, screen));
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    public static <T> T waitFor(Class<T> type, long ms) {
        waitUntil(() -> type.isInstance(current()), ms, type.getSimpleName());
        return type.cast(current());
    }

    public static void waitUntil(BooleanSupplier cond, long ms, String what) {
        // Polls every 20 ms, so 30000 ms allows about 1500 checks; before started is set the
        // message shows null instead of calling current().
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", current: " + (started ? current() : null));
            }
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag and returns early instead of throwing.
            Thread.currentThread().interrupt();
        }
    }

    /** If an AdCanvas is current: waits for its load, closes it with key -7. */
    public static void closeAd() {
        Displayable ad = current();
        if (!(ad instanceof AdCanvas)) return;
        // An absent or stopped overlay counts as the ad having loaded.
        waitUntil(() -> AdCanvas.overlay == null || !AdCanvas.overlay.isRunning(), 30000, "the ad to load");
        sleep(300); // the loader checks the banner 210 ms after stopping the spinner, as a player would wait
        // Closing may end in notifyDestroyed rather than a new screen, so a rise in exits also
        // counts as closed.
        int before = exits;
        key(-7);
        waitUntil(() -> current() != ad || exits > before, 10000, "the ad to close");
    }

    public static List<String> platformRequests() { return new ArrayList<>(requests); }

    private static DisplayAccess display() {
        if (context == null) return MIDletBridge.getMIDletAccess().getDisplayAccess();
        revive(context);
        return context.getMIDletAccess().getDisplayAccess();
    }

    /** notifyDestroyed made MIDletBridge drop the context: register it again. */
    private static void revive(MIDletContext c) {
        // Registers only when the bridge has no context for this MIDlet, so a live registration is
        // never doubled.
        if (MIDletBridge.getMIDletContext(c.getMIDlet()) == null) MIDletBridge.registerMIDletContext(c);
    }

    /**
     * An empty task queued behind earlier events finishes only after they have been handled.
     */
    private static void flush() { serially(() -> { }); }

    private static void serially(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            try {
                r.run();
            } finally {
                // Counted down in finally so an exception in r still frees the test thread; the
                // await gives up after 10 s without reporting it.
                done.countDown();
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final class Recorder implements MicroEmulator {
        private final MicroEmulator e;

        Recorder(MicroEmulator e) { this.e = e; }

        /**
         * Records the URL and returns false, which in MIDP tells the MIDlet it need not exit for
         * the request.
         */
        public boolean platformRequest(String url) { requests.add(url); return false; }

        /**
         * Only counts; the wrapped emulator is not told, so the MIDlet keeps running.
         */
        public void notifyDestroyed(MIDletContext c) { exits++; }

        /** MIDletBridge drops the context after this: the game's threads need it. */
        public void destroyMIDletContext(MIDletContext c) {
            // Polls for about 2000 ms until the bridge has dropped the context, then registers it
            // again so the game's threads can keep using it.
            new Thread(() -> {
                for (int i = 0; i < 2000 && MIDletBridge.getMIDletContext(c.getMIDlet()) != null; i++) sleep(1);
                revive(c);
            }).start();
        }

        public RecordStoreManager getRecordStoreManager() { return e.getRecordStoreManager(); }

        public Launcher getLauncher() { return e.getLauncher(); }

        public String getAppProperty(String key) { return e.getAppProperty(key); }

        public InputStream getResourceAsStream(String name) { return e.getResourceAsStream(name); }

        public int checkPermission(String permission) { return e.checkPermission(permission); }
    }
}
