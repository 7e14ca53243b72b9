/*
 * Guards the hidden videos with a PIN kept in two preference files, on one screen with three
 * modes: setting a PIN, unlocking, and answering the security question after a forgotten PIN.
 * onCreate picks the first mode from the stored flags. setMode shows and empties the fields that
 * mode needs. The OK button hands the typed text to onOk, which acts by the current mode, so a
 * right answer brings back the same screen in setting mode.
 */
package com.galdebex.allvideo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The PIN lock of the hidden videos. With no PIN yet, or with "MyPrefsFile"/"changepass" true, it
 * sets a PIN with a security question and its answer and marks "checkbox"/"isLogin" true.
 * Otherwise it asks for the PIN: the right one opens the hidden videos. The right answer to the
 * security question turns "changepass" on, so a forgotten PIN can be set anew.
 */
public class PasscodeActivity extends AppCompatActivity {

    /**
     * Values held in mode; setMode is the only place that changes it.
     */
    private static final int SET = 0, UNLOCK = 1, FORGOT = 2;

    private SharedPreferences lock, changePass;
    private TextView title, forgot;
    private EditText pinEdit, questionEdit, answerEdit;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        lock = getSharedPreferences("checkbox", MODE_PRIVATE);
        changePass = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        title = findViewById(R.id.passcode_title);
        pinEdit = findViewById(R.id.pin_edit);
        questionEdit = findViewById(R.id.question_edit);
        answerEdit = findViewById(R.id.answer_edit);
        forgot = findViewById(R.id.forgot_pin);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(FORGOT);
            }
        });
        findViewById(R.id.passcode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        boolean isLogin = lock.getBoolean("isLogin", false);
        setMode(!isLogin || changePass.getBoolean("changepass", false) ? SET : UNLOCK);
    }

    private void setMode(int mode) {
        this.mode = mode;
        // In forgot mode the title shows the stored question, and answerEdit takes the reply to
        // it.
        title.setText(mode == SET ? "Set a PIN and a security question"
                : mode == UNLOCK ? "Enter PIN" : lock.getString("question", ""));
        pinEdit.setVisibility(mode == FORGOT ? View.GONE : View.VISIBLE);
        questionEdit.setVisibility(mode == SET ? View.VISIBLE : View.GONE);
        // The question field is filled with the stored one in every mode, so after a forgotten PIN
        // the old question comes back ready to keep or edit; before any PIN is set it is empty.
        questionEdit.setText(lock.getString("question", ""));
        answerEdit.setVisibility(mode == UNLOCK ? View.GONE : View.VISIBLE);
        forgot.setVisibility(mode == UNLOCK ? View.VISIBLE : View.GONE);
        // Emptied on each switch so a PIN or answer typed in one mode never carries into the next.
        pinEdit.setText("");
        answerEdit.setText("");
    }

    private void onOk() {
        String pin = pinEdit.getText().toString().trim();
        String question = questionEdit.getText().toString().trim();
        String answer = answerEdit.getText().toString().trim();
        if (mode == SET) {
            // Only the length after trimming is checked, so "123" is refused and "1234" passes.
            if (pin.length() < 4) {
                pinEdit.setError("Enter a PIN of at least 4 digits");
            } else if (question.isEmpty() || answer.isEmpty()) {
                answerEdit.setError("Enter a question and its answer");
            } else {
                lock.edit().putString("pin", pin).putString("question", question).putString("answer", answer)
                        .putBoolean("isLogin", true).commit();
                // Cleared in the same step as the save, so the next opening asks for the new PIN
                // instead of setting one again.
                changePass.edit().putBoolean("changepass", false).commit();
                Toast.makeText(this, "PIN lock set", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (mode == UNLOCK) {
            // An empty entry is refused outright, and with no stored PIN the comparison with null
            // is false.
            if (!pin.isEmpty() && pin.equals(lock.getString("pin", null))) {
                startActivity(new Intent(this, HiddenVideoActivity.class));
                finish();
            } else {
                pinEdit.setText("");
                Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            }
        } else if (answer.equalsIgnoreCase(lock.getString("answer", null))) {
            // Reached only in forgot mode; the trimmed answer is compared ignoring case, so "Blue"
            // matches a stored "blue", and with no stored answer nothing matches. The flag is
            // written at once, so leaving before a new PIN is saved still opens in setting mode
            // next time.
            changePass.edit().putBoolean("changepass", true).commit();
            setMode(SET);
        } else {
            Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show();
        }
    }
}
