package testing;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ids.ViewIds;

/** Presses keys on the app's PinAdapter keypad: digits, and '<' for the back key. */
public final class Keypad {
    private Keypad() {
    }

    public static void press(RecyclerView keypad, String keys) {
        for (char key : keys.toCharArray()) {
            int position = key == '<' ? 11 : key == '0' ? 10 : key - '1';
            keypad.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(key == '<' ? ViewIds.imvBack_Pin : ViewIds.txvPin).performClick();
        }
    }
}
