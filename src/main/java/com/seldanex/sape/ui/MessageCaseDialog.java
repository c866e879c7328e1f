/*
 * Dialog-style activity that shows the "data" string from its starting intent and ends with
 * RESULT_OK for the OK button or RESULT_CANCELED for any other click, returning an empty result
 * intent.
 */
package com.seldanex.sape.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;

public class MessageCaseDialog extends Activity implements View.OnClickListener {
    
    private Button okButton;
    private Button cancelButton;
    private TextView messageText;

    
    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        // Any view id other than the OK button gives RESULT_CANCELED, including the cancel button.
        switch (v.getId()) {
        case R.id.buttonMessageOK:
            setResult(RESULT_OK, resultIntent);
            break;
        case R.id.buttonMessageCancel:
            setResult(RESULT_CANCELED, resultIntent);
        default:
            setResult(RESULT_CANCELED, resultIntent);
            break;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_case_dialog);
        okButton = (Button) findViewById(R.id.buttonMessageOK);
        cancelButton = (Button) findViewById(R.id.buttonMessageCancel);
        messageText = (TextView) findViewById(R.id.textMessage);
        // Requires the starting intent to carry extras with a "data" string. getExtras() returns
        // null when the intent has none.
        messageText.setText(getIntent().getExtras().getString("data"));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

}
