/**
 * The board, score and timer, kept in one RMS record: save writes it, load reads it.
 */
final class BoardStore {

    /**
     * One shared store, created on the first getInstance call.
     */
    private static BoardStore instance = null;

    public static BoardStore getInstance() {
        if (instance == null) {
            instance = new BoardStore();
        }
        return instance;
    }

    /**
     * Score goes under key 1, seconds under key 2 and the board state under key 3, all as the
     * single record of the "board" store.
     */
    public void save() {
        GameBoard board = GameBoard.getInstance();
        RecordStream out = new RecordStream();
        out.putInt(1, board.score);
        out.putInt(2, board.elapsedSeconds);
        out.putArray(3, board.getState());
        ConfigStore.write("board", out.toBytes());
    }

    public void load() {
        byte[] data = ConfigStore.read("board");
        // With no record, the board, score and timer are left as they were.
        if (data == null) {
            return;
        }
        RecordStream in = new RecordStream(data);
        int[] state = in.getIntArray(3);
        // A record without key 3 restores nothing and leaves Game.isResume unset.
        if (state != null) {
            GameBoard board = GameBoard.getInstance();
            board.setState(state);
            board.score = in.getInt(1);
            board.elapsedSeconds = in.getInt(2);
            Game.isResume = true;
        }
    }
}
