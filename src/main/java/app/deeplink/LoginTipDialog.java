/*
 * A dialog on the login_tip layout with two text buttons. Each button dismisses the dialog first,
 * then calls attach (log in) or detach (quit) on the listener. The listener field is read at click
 * time, so setListener may be called after construction.
 */
package app.deeplink;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import instrumentation.api.InstrumentationService;

/** Asks the player, who cancelled the platform's login, to log in: "log in" tries again, "quit" leaves the game. */
public class LoginTipDialog extends Dialog {

    private InstrumentationService listener;

    public LoginTipDialog(Context context) {
        super(context);
        // The back key and outside taps cannot close the dialog, so the player has to pick one of
        // the two buttons.
        setCancelable(false);
        setContentView(R.layout.login_tip);
        TextView login = findViewById(R.id.login_tip_login);
        TextView quit = findViewById(R.id.login_tip_quit);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without setListener, a click only dismisses the dialog.
                if (listener != null) {
                    listener.attach();
                }
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.detach();
                }
            }
        });
    }

    public void setListener(InstrumentationService listener) {
        this.listener = listener;
    }
}
