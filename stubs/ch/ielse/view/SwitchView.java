// Stand-in for SwitchView (ch.ielse.view, iielse/switchbutton): a tap asks the listener, which sets the state with toggleSwitch.
package ch.ielse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean opened;
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            toggleSwitch(false);
        }
    };

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOpened(false);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // The state shows as a flat background colour and changes at once; the library's
        // SwitchView draws its own thumb and animates the change.
        setBackgroundColor(opened ? 0xFF4EBB7F : 0xFFCCCCCC);
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }
}
