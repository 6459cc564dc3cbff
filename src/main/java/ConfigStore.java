import javax.microedition.rms.RecordStore;

/**
 * The settings and the best game, kept in one RMS record: save writes it, load reads it.
 */
final class ConfigStore {

    private static ConfigStore instance = null;

    /** Name of the best player */
    public String playerName = "";

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void save() {
        GameBoard board = GameBoard.getInstance();
        RecordStream out = new RecordStream();
        // Keys here must match those in load. Key 3 is used by neither.
        out.putByte(0, Game.language);
        out.putBoolean(1, Game.sound);
        out.putInt(2, board.bestScore);
        out.putString(4, board.timeText);
        out.putString(5, playerName);
        write("config", out.toBytes());
    }

    public void load() {
        byte[] data = read("config");
        // Without a record every default stays, including language 127 (none chosen).
        if (data == null) {
            return;
        }
        GameBoard board = GameBoard.getInstance();
        RecordStream in = new RecordStream(data);
        Game.language = in.getByte(0);
        Game.sound = in.getBoolean(1);
        board.bestScore = in.getInt(2);
        board.timeText = in.getString(4);
        playerName = in.getString(5);
    }

    /**
     * Replaces the only record of the named store.
     */
    static void write(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // RMS numbers the first record 1, so after the first add, record 1 is overwritten and
            // the store keeps a single record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            Util.logInfo("write failed: " + name);
        }
    }

    /**
     * @return The only record of the named store, null if there is none
     */
    static byte[] read(String name) {
        byte[] data = null;
        try {
            // Opened without create, so a missing store throws and read returns null.
            RecordStore store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // no record yet
        }
        return data;
    }
}
