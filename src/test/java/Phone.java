import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * A phone running the game: MicroEmulator in headless mode starts Aquarium_N40 from target/classes
 * in a class loader of its own, so every start begins with fresh statics, as a new start of the
 * phone's Java runtime does. Keys go through the emulator's display; the record store is kept in
 * files under user.home, which the build points at target/home.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, KEY_0 = 48;

    final MIDlet game;

    Phone() {
        Headless.main(new String[] {"--rms", "file", "--appclasspath", "target/classes", "Aquarium_N40"});
        game = MIDletBridge.getCurrentMIDlet();
    }

    /** Empties the phone's record stores, as on a phone the game was never played on. */
    static void wipeStore() {
        wipe(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void wipe(File file) {
        File[] children = file.listFiles();
        for (int k = 0; children != null && k < children.length; k++) {
            wipe(children[k]);
        }
        file.delete();
    }

    boolean running() {
        return MIDletBridge.getCurrentMIDlet() == game;
    }

    void close() {
        MIDletContext context = MIDletBridge.getMIDletContext(game);
        if (running()) {
            MIDletBridge.getMicroEmulator().notifyDestroyed(context);
        }
        MIDletBridge.destroyMIDletContext(context);
    }

    /** The screen the phone shows now. */
    Object shown() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess().getCurrent();
    }

    void press(int key) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(key);
        sleep(60);
    }

    void press(int key, int times) {
        for (int k = 0; k < times; k++) {
            press(key);
        }
    }

    void hold(int key, long millis) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key);
        sleep(millis);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(key);
        sleep(100);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits, at most the given number of the game's 80 ms frames and then a second, for the condition. */
    void await(String what, int frames, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + frames * 80L + 1000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    Object get(String name) throws Exception {
        return field(name).get(game);
    }

    int i(String name) throws Exception {
        Object value = get(name);
        return value instanceof Boolean ? (((Boolean) value).booleanValue() ? 1 : 0) : ((Number) value).intValue();
    }

    /** Sets a field; tests use it only to shorten a long wait. */
    void set(String name, int value) throws Exception {
        Field field = field(name);
        if (field.getType() == byte.class) {
            field.setByte(game, (byte) value);
        } else {
            field.setInt(game, value);
        }
    }

    Object sound(String name) throws Exception {
        Object sound = get(name);
        return sound.getClass().getMethod("getState").invoke(sound);
    }

    private Field field(String name) throws Exception {
        Field field = game.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits for the intro's "Press 5" and presses it (the emulator's select key). */
    void toMainMenu() throws Exception {
        await("the intro", 40, () -> i("gameState") == 1);
        press(FIRE);
        await("the main menu", 5, () -> i("gameState") == 2);
    }

    /** Start2play from the main menu. */
    void toTank() throws Exception {
        toMainMenu();
        press(FIRE);
        await("the tank", 5, () -> i("gameState") == 20 && i("globalFrame") > 2);
    }

    /** Opens the options menu with 0 and waits for it to slide in. */
    void openOptions() throws Exception {
        press(KEY_0);
        await("the options menu", 20, () -> i("menuSlideX") == 128);
    }

    static String readRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Aquarium60", false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        } finally {
            store.closeRecordStore();
        }
    }

    static void writeRecord(String data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(data);
        RecordStore store = RecordStore.openRecordStore("Aquarium60", true);
        try {
            store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        } finally {
            store.closeRecordStore();
        }
    }
}
