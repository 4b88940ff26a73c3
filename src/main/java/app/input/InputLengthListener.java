package app.input;

// input length listener
public interface InputLengthListener {
    /**
     * Receives the full text length after each change, spaces included.
     */
    void onLengthChanged(int length);
}
