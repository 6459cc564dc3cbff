/*
 * Restarts the emulator under chosen JVM default locales and checks Game.getString(18), the
 * options title, after each start. Records are cleared for a first start, or kept to see a
 * language picked in the chooser survive a restart. The locale is restored after each test because
 * Locale.setDefault changes it for the whole JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Locale;
import org.junit.After;
import org.junit.Test;

/**
 * The first start follows the device locale; a language chosen later is kept.
 */
public class LanguageTest {

    /**
     * Captured when the class loads, before any test changes the default.
     */
    private static final Locale DEVICE = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(DEVICE);
    }

    @Test
    public void theDeviceLocaleChoosesTheLanguage() throws Throwable {
        Locale.setDefault(new Locale("vi"));
        Emulator.start(true);
        Emulator.run(LanguageTest.class, "expectOptionsTitle", "Tùy chọn");
        Locale.setDefault(Locale.ENGLISH);
        Emulator.start(true);
        Emulator.run(LanguageTest.class, "expectOptionsTitle", "Options");
        // a device locale with no language falls back to English
        Locale.setDefault(Locale.ROOT);
        Emulator.start(true);
        Emulator.run(LanguageTest.class, "expectOptionsTitle", "Options");
    }

    public static void expectOptionsTitle(String title) throws Exception {
        Screens.waitForScreen(3);
        assertEquals(title, Game.getString(18));
    }

    @Test
    public void aLanguageChosenInTheChooserIsKept() throws Throwable {
        Locale.setDefault(Locale.ENGLISH);
        Emulator.start(true);
        Emulator.run(LanguageTest.class, "choose");
        // The kept records outweigh the English locale, so the Vietnamese choice returns.
        Emulator.start(false);
        Emulator.run(LanguageTest.class, "expectOptionsTitle", "Tùy chọn");
    }

    public static void choose() throws Exception {
        Screens.waitForScreen(3);
        openChooser();
        // A touch at 5, 5, away from the chooser's rows, closes it with language 0 unchanged.
        Screens.touch(5, 5);
        assertFalse(MenuScreen2.isOpen());
        assertEquals(0, Game.language);

        openChooser();
        // rows of 30 px centred on y 200: the second row spans 200 to 230
        Screens.touch(120, 215);
        assertFalse(MenuScreen2.isOpen());
        assertEquals("Tùy chọn", Game.getString(18));
    }

    private static void openChooser() throws Exception {
        Screens.touchItem(Level.getInstance(), 8);
        // Waits for MenuScreen2 to report open before any row is touched.
        Screens.waitUntil("the chooser", new Screens.Until() {
            boolean done() {
                return MenuScreen2.isOpen();
            }
        });
    }
}
