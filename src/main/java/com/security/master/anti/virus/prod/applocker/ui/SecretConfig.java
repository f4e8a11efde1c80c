/*
 * Lets the user pick a security question on a scrolling wheel and type an answer. Saving rejects
 * an empty answer. Otherwise it stores the wheel's selected index and a hash of the answer on the
 * application object, then closes the screen.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;
import com.security.master.anti.virus.prod.common.util.PasswordHasher;
import com.security.master.anti.virus.prod.common.util.ToastUtil;
import com.security.master.anti.virus.prod.widgets.WheelScroll;

import java.util.Arrays;

public class SecretConfig extends BaseActivity {

    private AntivirusApplication app = AntivirusApplication.getInstance();

    private WheelScroll wheelQuestion = null;
    private EditText secretAnswer = null;
    /**
     * These ids are in the same order as the strings built in onCreate, so a stored wheel index
     * can be mapped back to its question through this array.
     */
    public static final int passwordQuestionIds[] = {
            R.string.password_question_01,
            R.string.password_question_02,
            R.string.password_question_03,
            R.string.password_question_04,
            R.string.password_question_05,
            R.string.password_question_06,
            R.string.password_question_07,
            R.string.password_question_08,
            R.string.password_question_09,
    };

    private void saveSecret() {
        String answer = null;
        // If reading the field throws, answer stays null and is handled below like an empty
        // answer.
        try {
            answer = secretAnswer.getText().toString();
        } catch (Exception e){

        }

        // Null or empty input shows a toast and returns without saving; the screen stays open so
        // the user can retry.
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.show(R.string.password_answer_null_toast);
            return;
        }

        // The saved value is the position in the questions list, for example 0 for
        // password_question_01.
        app.setSecretQuestion(wheelQuestion.getSeletedIndex());
        // Only the hashed answer is passed on; the typed text is not stored by this method.
        app.setSecretAnswer(PasswordHasher.hash(answer));

        ToastUtil.show(R.string.password_answer_set_toast);

        finish();
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.btn_menu:
                // The menu button closes the screen without saving anything typed.
                finish();
                break;
            case R.id.btn_save:
                saveSecret();
                break;
        }
        // The base handler runs after the switch for every view, including ids not listed here.
        super.onClickEvent(v);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_secret_set);
        secretAnswer = findViewById(R.id.secretanswer);

        // The strings are built in the same order as passwordQuestionIds, so wheel positions line
        // up with that array.
        String[] questions = new String[]{getString(R.string.password_question_01),
                getString(R.string.password_question_02),
                getString(R.string.password_question_03),
                getString(R.string.password_question_04),
                getString(R.string.password_question_05),
                getString(R.string.password_question_06),
                getString(R.string.password_question_07),
                getString(R.string.password_question_08),
                getString(R.string.password_question_09)};
        wheelQuestion = findViewById(R.id.wv_question1);
        wheelQuestion.setOffset(1);
        wheelQuestion.setItems(Arrays.asList(questions));
    }
}
