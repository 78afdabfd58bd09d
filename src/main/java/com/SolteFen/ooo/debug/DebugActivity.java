/*
 * Shows a developer screen that first asks for a passcode built from a decoded prefix and the
 * current time, unless a process-wide flag says it was already unlocked. It then loads stored
 * device values from DeviceInfoHelper into text fields and two-choice spinners so they can be
 * edited and written back. onCreate does all the wiring in one pass: it fills the widgets,
 * attaches listeners that copy list picks into text fields, and hooks a save button that pushes
 * the edited values back through DeviceInfoHelper setters. Read-only labels show more identifiers,
 * ad manager info and ConfigStore values, and a query button looks up any ConfigStore key that is
 * typed in.
 */
package com.SolteFen.ooo.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.deviceinfo.DeviceInfoHelper;
import com.jh.hlzj.vivo.R;
import com.config.ConfigStore;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.core.base.debug.LogSwitch;
import app.ad.log.Logger;
import app.ads.core.sdk.FeatureConfig;
import app.ads.core.sdk.AdManager;
import app.launch.LaunchHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Widget fields are public and also returned by the static getters below; they stay null until
 * onCreate has run.
 */
public class DebugActivity extends Activity {

    public EditText firstInput;
    public EditText secondInput;
    public Spinner spinnerSwitch;
    public Spinner spinnerFlag;
    public EditText valueInput;
    public Spinner spinnerOption;
    public Spinner spinnerChoice;
    public Spinner spinnerMode;
    public EditText targetText;
    /**
     * listSpinner and spinnerSource only copy their picked entry into targetText and targetField;
     * their own selections are never saved.
     */
    public Spinner listSpinner;
    public EditText targetField;
    public Spinner spinnerSource;
    public Spinner positionSpinner;
    public EditText numberInput;

    public TextView statusLabel;
    /**
     * Assigned only inside the unlock branch of onCreate, so it remains null when that branch is
     * skipped.
     */
    public View hiddenPanel;

    /**
     * Builds the whole screen synchronously; dialog.show() does not block, so every field below is
     * filled even while the passcode dialog is still open.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dbdebug);
        // Inflated with no parent because it becomes the dialog body; etInput is final so the OK
        // listener can read what was typed.
        final View customView = getLayoutInflater().inflate(R.layout.hia, null);
        final EditText etInput = customView.findViewById(R.id.k8f);

        // LaunchHelper.started is static, so after one correct passcode, later openings in the
        // same process skip the dialog and leave the panel visible.
        if (!LaunchHelper.started){
            hiddenPanel = findViewById(R.id.zh5);
            // INVISIBLE keeps the panel's layout space while hiding it; only a correct passcode
            // makes it visible again.
            hiddenPanel.setVisibility(View.INVISIBLE);
            // The time string is captured once here and reused in the comparison, so the passcode
            // stays tied to the moment the screen opened, not the moment OK is pressed.
            SimpleDateFormat sdf = dateFormat(Base64CipherKt.decryptBase64(new byte[]{}, 37));
            final String timeStr = sdf.format(new Date());
            // The hint text goes only to the log; nothing on screen shows it.
            String tip = Base64CipherKt.decryptBase64(new byte[]{}, 244) + timeStr;

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 174), tip);

            AlertDialog.Builder builder = new AlertDialog.Builder(DebugActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 146))
                    .setView(customView);
            // Cancel closes both the dialog and the activity, so the panel cannot be reached
            // without passing the check.
            builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 167), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 248), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 通过反射修改弹窗父类的私有标志
                    try {
                        // Writes false into a field named by one decoded string and, on success,
                        // true into a field named by another; a failed lookup only prints a stack
                        // trace and the click handling continues.
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField(Base64CipherKt.decryptBase64(new byte[]{}, 218));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Exact, case-sensitive match: with prefix P and time text T, only the text P
                    // immediately followed by T sets the flag and reveals the panel.
                    String inputText = etInput.getText().toString();
                    if (inputText.equals(Base64CipherKt.decryptBase64(new byte[]{}, 76) + timeStr)) {
                        LaunchHelper.started = true;
                        hiddenPanel.setVisibility(View.VISIBLE);
                        try {
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField(StringDecoder.decode(new byte[]{}, 236));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // A wrong entry leaves the flag false and the panel hidden, and shows only
                        // a short toast; whether the dialog stays open depends on the reflected
                        // field written above.
                        Toast.makeText(DebugActivity.this, Base64CipherKt.decryptBase64(new byte[]{}, 42), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // Not cancelable, so back-press and outside touches cannot dismiss it; only its two
            // buttons close it.
            dialog.setCancelable(false);
            dialog.show();
        }

        firstInput = findViewById(R.id.nv0);
        firstInput.setText(DeviceInfoHelper.getStoredTrackId());
        secondInput = findViewById(R.id.smu);
        secondInput.setText(DeviceInfoHelper.getStoredSim());

        spinnerSwitch = findViewById(R.id.s3w);
        // Position 0 is chosen only when the stored value equals a decoded constant; any other
        // stored value selects position 1. Saving writes the chosen entry's text, not its
        // position, so the value comes back the same only if entry 0's text equals that constant.
        if (DeviceInfoHelper.brandKeywordMap().equals(StringDecoder.decode(new byte[]{}, 196))) {
            spinnerSwitch.setSelection(0);
        } else {
            spinnerSwitch.setSelection(1);
        }
        spinnerFlag = findViewById(R.id.czk);
        if (DeviceInfoHelper.getStoredSerialCache().equals(Base64CipherKt.decryptBase64(new byte[]{}, 170))) {
            spinnerFlag.setSelection(0);
        } else {
            spinnerFlag.setSelection(1);
        }
        valueInput = findViewById(R.id.amk);
        valueInput.setText(DeviceInfoHelper.Storage());
        spinnerOption = findViewById(R.id.nz4);
        if (DeviceInfoHelper.getStoredKeyedId().equals(StringDecoder.decode(new byte[]{}, 163))) {
            spinnerOption.setSelection(0);
        } else {
            spinnerOption.setSelection(1);
        }
        spinnerChoice = findViewById(R.id.a8f);
        if (DeviceInfoHelper.AppLogger().equals(Base64CipherKt.decryptBase64(new byte[]{}, 213))) {
            spinnerChoice.setSelection(0);
        } else {
            spinnerChoice.setSelection(1);
        }
        spinnerMode = findViewById(R.id.zxd);
        if (DeviceInfoHelper.getAdIdCache().equals(StringDecoder.decode(new byte[]{}, 4))) {
            spinnerMode.setSelection(0);
        } else {
            spinnerMode.setSelection(1);
        }
        targetText = findViewById(R.id.uim);
        targetText.setText(DeviceInfoHelper.getStoredBrandSerial());
        listSpinner = findViewById(R.id.p9);
        // Android normally delivers onItemSelected for the initial selection once the spinner is
        // laid out, so this can replace the value set just above with the text of the first list
        // entry.
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targetText.setText(String.valueOf(listSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        targetField = findViewById(R.id.nwi);
        targetField.setText(DeviceInfoHelper.getStoredRomId());
        spinnerSource = findViewById(R.id.jt5);
        spinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targetField.setText(String.valueOf(spinnerSource.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        positionSpinner = findViewById(R.id.w9h);
        // Only a stored value of exactly 1 selects position 1 and turns logging on; 0 or 3, for
        // example, both select position 0.
        int switchFlag = DeviceInfoHelper.getStoredPermissionCount();
        if (switchFlag == 1) {
            positionSpinner.setSelection(1);

            // The config enables logging and disables reporting and network; its log flag is then
            // pushed to both LogSwitch and AdManager.
            FeatureConfig.Builder builder = new FeatureConfig.Builder();
            builder.disableReport();
            builder.setLogEnabled(true);
            builder.disableNetwork();
            FeatureConfig featureConfig = builder.build();
            if (featureConfig != null) {
                LogSwitch.getInstance().setEnabled(featureConfig.getLogEnabled());
            }
            AdManager.getInstance().setLogEnabled(featureConfig.getLogEnabled());
        } else {
            positionSpinner.setSelection(0);
        }
        // Writes eleven values in a fixed order. Text fields are saved as typed, including empty
        // text, and two-choice spinners save their entry text.
        findViewById(R.id.r4m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoHelper.saveCachedImsi(firstInput.getText().toString());
                DeviceInfoHelper.saveSecondaryId(secondInput.getText().toString());
                DeviceInfoHelper.setStoredMark(spinnerSwitch.getSelectedItem().toString());
                DeviceInfoHelper.setStoredSerialCache(spinnerFlag.getSelectedItem().toString());
                DeviceInfoHelper.setCachedSessionId(valueInput.getText().toString());
                DeviceInfoHelper.setStoredKeyedId(spinnerOption.getSelectedItem().toString());
                DeviceInfoHelper.setStoredOaid(spinnerChoice.getSelectedItem().toString());
                DeviceInfoHelper.setAdIdCache(spinnerMode.getSelectedItem().toString());
                DeviceInfoHelper.saveCachedCarrier(targetText.getText().toString());
                DeviceInfoHelper.setStoredBrandId(targetField.getText().toString());
                // Saves the position, not the entry text, so a stored count of 3 shown as position
                // 0 becomes 0 after saving.
                DeviceInfoHelper.saveLaunchCount(positionSpinner.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, Base64CipherKt.decryptBase64(new byte[]{}, 176), Toast.LENGTH_SHORT).show();
            }
        });
        // Leaves without saving; unsaved edits are lost.
        findViewById(R.id.ofz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        numberInput = findViewById(R.id.zwk);
        statusLabel = findViewById(R.id.rzk);

        findViewById(R.id.e5u).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceStr = numberInput.getText().toString();
                // The lookup reruns on each tap with the current input; the empty-string
                // concatenation turns a null result into the text "null".
                statusLabel.setText("" + ConfigStore.getValue(sourceStr));
            }
        });
        ((TextView) findViewById(R.id.s4n)).setText(DeviceInfoHelper.getCachedDeviceId());
        ((TextView) findViewById(R.id.edu)).setText(DeviceInfoHelper.getDeviceHashId());
        ((TextView) findViewById(R.id.yej)).setText(DeviceInfoHelper.getImei());
        ((TextView) findViewById(R.id.cr2)).setText(DeviceInfoHelper.getDeviceIdViaReflection());
        ((TextView) findViewById(R.id.yu6)).setText(DeviceInfoHelper.getOrCreateDeviceUuid());
        ((TextView) findViewById(R.id.lm0)).setText(DeviceInfoHelper.getAppInstanceId());
        ((TextView) findViewById(R.id.xbh)).setText(DeviceInfoHelper.getAppName());
        ((TextView) findViewById(R.id.ekj)).setText(DeviceInfoHelper.getDeviceSource());
        ((TextView) findViewById(R.id.j80)).setText(DeviceInfoHelper.getVersionName() + Base64CipherKt.decryptBase64(new byte[]{}, 119) + DeviceInfoHelper.getVersionCode());
        ((TextView) findViewById(R.id.tue)).setText(DeviceInfoHelper.callSignedApi(StringDecoder.decode(new byte[]{}, 29), Base64CipherKt.decryptBase64(new byte[]{}, 206)));
        ((TextView) findViewById(R.id.ug5)).setText(""+ AdManager.getInstance().getDebugInfo());
        ((TextView) findViewById(R.id.kqh)).setText(""+ AdManager.getInstance().getStatusInfo());
        ((TextView) findViewById(R.id.whd)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 34)));
        ((TextView) findViewById(R.id.b1_)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 131)));
        ((TextView) findViewById(R.id.w6w)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 158)));
        ((TextView) findViewById(R.id.ltj)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 135)));
        ((TextView) findViewById(R.id.jgi)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 237)));
        ((TextView) findViewById(R.id.i9x)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 199)));
        ((TextView) findViewById(R.id.rj0)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 46)));
        ((TextView) findViewById(R.id.c1m)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 105)));
        ((TextView) findViewById(R.id.cgb)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 100)));
        ((TextView) findViewById(R.id.vjs)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 64)));
        ((TextView) findViewById(R.id.gxr)).setText(""+ ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 166)));
        ((TextView) findViewById(R.id.ht)).setText(""+ ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 213)));

    }

    // A date pattern the runtime can't read (a hidden one) leaves the locale's default pattern.
    private static SimpleDateFormat dateFormat(String pattern) {
        // The passcode embeds this formatter's output, so falling back to the default pattern
        // changes what must be typed to unlock.
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return new SimpleDateFormat();
        }
    }

    /**
     * These accessors read the field directly with no check on the argument, and return null
     * before onCreate has run.
     */
    public static EditText getSecondInput(DebugActivity debugActivity) {
        return debugActivity.secondInput;
    }

    public static EditText getTargetField(DebugActivity debugActivity) {
        return debugActivity.targetField;
    }

    public static EditText getValueInput(DebugActivity debugActivity) {
        return debugActivity.valueInput;
    }

    public static TextView getStatusLabel(DebugActivity debugActivity) {
        return debugActivity.statusLabel;
    }

    /**
     * The position read here is what save stores; 1 corresponds to a stored count of exactly 1.
     */
    public static Spinner getPositionSpinner(DebugActivity debugActivity) {
        return debugActivity.positionSpinner;
    }

    public static Spinner getSpinnerChoice(DebugActivity debugActivity) {
        return debugActivity.spinnerChoice;
    }

    /**
     * Returns null when the activity was created with the flag already set, because the panel
     * lookup happens only in the unlock branch.
     */
    public static View getHiddenPanel(DebugActivity debugActivity) {
        return debugActivity.hiddenPanel;
    }

    public static EditText getTargetText(DebugActivity debugActivity) {
        return debugActivity.targetText;
    }

    public static Spinner getSpinnerMode(DebugActivity debugActivity) {
        return debugActivity.spinnerMode;
    }

    public static Spinner getSpinnerOption(DebugActivity debugActivity) {
        return debugActivity.spinnerOption;
    }

    public static Spinner getSpinnerSwitch(DebugActivity debugActivity) {
        return debugActivity.spinnerSwitch;
    }

    public static Spinner getSpinnerFlag(DebugActivity debugActivity) {
        return debugActivity.spinnerFlag;
    }

    public static Spinner getSpinnerSource(DebugActivity debugActivity) {
        return debugActivity.spinnerSource;
    }

    public static EditText getNumberInput(DebugActivity debugActivity) {
        return debugActivity.numberInput;
    }

    public static EditText getFirstInput(DebugActivity debugActivity) {
        return debugActivity.firstInput;
    }

    /**
     * This spinner's selection is never persisted; only the text it copies into targetText is
     * saved.
     */
    public static Spinner getListSpinner(DebugActivity debugActivity) {
        return debugActivity.listSpinner;
    }
}
