package app.popup.core;

import android.view.Gravity;
import android.view.WindowManager;

/**
 * The SDK's popup window: its window layout, whether it polls for something to show,
 * and whether it is allowed to show now.
 */
public final class PopupController {

    private static final PopupController INSTANCE = new PopupController();

    public WindowManager.LayoutParams layoutParams;
    public boolean polling;
    public boolean showing;

    private PopupController() {
    }

    public static PopupController getInstance() {
        return INSTANCE;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 0);
            layoutParams.gravity = Gravity.CENTER;
        }
        return layoutParams;
    }

    public void startPolling() {
        polling = true;
    }

    public void showIfAllowed(boolean allowed) {
        showing = allowed;
    }
}
