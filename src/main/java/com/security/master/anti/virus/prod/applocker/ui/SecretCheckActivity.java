/*
 * Shows the stored secret question, hashes the typed answer and compares it with the stored answer
 * hash. A match opens NumberCreateActivity with change_flag set, so the new PIN replaces the old
 * one without reactivating the lock, and this screen closes.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;
import com.security.master.anti.virus.prod.common.util.ToastUtil;

/**
 * Forgotten PIN: the right answer to the stored secret question leads to setting a new PIN.
 */
public class SecretCheckActivity extends BaseActivity {

    private EditText answerEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_secret_check);
        this.answerEdit = findViewById(R.id.et_secret_answer);
        // The stored question is an index into SecretConfig.passwordQuestionIds.
        int question = Integer.parseInt(AntivirusApplication.getInstance().getSecretQuestion());
        ((TextView) findViewById(R.id.tv_secret_question)).setText(SecretConfig.passwordQuestionIds[question]);
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btn_secret_check) {
            // The answer is hashed exactly as typed, with no trimming or case folding, so "Blue"
            // and "blue " give different hashes.
            String answerHash = PasswordHasher.hash(this.answerEdit.getText().toString());
            if (answerHash.equals(AntivirusApplication.getInstance().getSecretAnswer())) {
                Intent it = new Intent(this, NumberCreateActivity.class);
                it.putExtra("change_flag", true);
                startActivity(it);
                finish();
            } else {
                ToastUtil.show(R.string.password_answer_wrong);
            }
        }
        // The base class still receives every click, after this handling.
        super.onClickEvent(v);
    }
}
