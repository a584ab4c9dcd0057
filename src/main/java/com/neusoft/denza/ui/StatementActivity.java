/*
 * Shows the statement screen. It refreshes the app language, inflates the layout and applies
 * Roboto-Regular for Chinese or Tahoma otherwise. It makes the content text scrollable, titles the
 * header with the disclaimer string and wires the header's left button to close the activity.
 */
package com.neusoft.denza.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.HeaderLayout;

/**
 * for app statement
 */
public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLanguageUtils.updateLanguage();
        setContentView(R.layout.layout_statement);
        if(AppLanguageUtils.isChinese()){
            FontHelper.applyFont(this, findViewById(R.id.statement_layout), "Roboto-Regular.ttf");
        }else{
            FontHelper.applyFont(this, findViewById(R.id.statement_layout), "tahoma.ttf");
        }
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.header);
        TextView textView = (TextView) findViewById(R.id.state_content);
        // The movement method lets this TextView scroll its own text by touch, without a
        // surrounding scroll container.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        headerLayout.setMiddleText(R.string.disclaimer);
        headerLayout.DisplayBtnLeft();
        headerLayout.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {
            @Override
            public void OnClick() {
                StatementActivity.this.finish();
            }
        });

    }

}
