// Stand-in for the design library's Snackbar: its text view is shown on screen for a while in a Toast.
package android.support.design.widget;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Snackbar {
    public static final int LENGTH_LONG = 0;

    private final TextView view;

    private Snackbar(TextView view) {
        this.view = view;
    }

    /**
     * The duration is unused here, unlike the library's Snackbar, which honours it.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        TextView textView = new TextView(view.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        return new Snackbar(textView);
    }

    public View getView() {
        return view;
    }

    public void show() {
        Toast toast = new Toast(view.getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
