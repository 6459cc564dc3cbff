import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, with file-backed RMS under target/, and runs
 * test bodies inside the MIDlet's class loader, where the game's classes live.
 */
final class Emulator {

    private static final File STORE = new File("target/home");

    /** Starts the game afresh; a new start keeps the stored records unless clear is set */
    static void start(boolean clear) throws Exception {
        if (clear) {
            // Deleting the store drops every record from earlier starts.
            delete(STORE);
        }
        Object previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--quiet", "--rms", "file", "--appclasspath", "target/classes",
                "--appclasspath", "target/test-classes", "Lines98", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
        // Waits for a MIDlet other than the one that was current before, polling every 50 ms for
        // about 10 s.
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == previous; i++) {
            if (i > 200) {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Runs the public static method of the test class, taking String arguments, as the MIDlet's
     * class loader loads it.
     */
    static void run(Class<?> test, String method, Object... args) throws Throwable {
        // The body must run as the MIDlet's loader sees the class. Under JUnit's own loader, Game
        // and the screens would be separate classes with their own statics.
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        Class<?>[] types = new Class<?>[args.length];
        // Every argument is looked up as a String, so the method's parameters must all be String.
        Arrays.fill(types, String.class);
        try {
            loader.loadClass(test.getName()).getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            // This rethrows the body's own failure, so assertion messages reach JUnit unwrapped.
            throw e.getCause();
        }
    }

    private static void delete(File f) {
        // listFiles gives null for a plain or missing file. Children go first because a non-empty
        // directory is not deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
