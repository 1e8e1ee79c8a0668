/*
 * Shows a header taken from the starting intent and one of two long string resources as the body.
 * onCreate inflates the layout, binds both text views, then fills them, and onResume sets the
 * header's bold custom font each time the screen comes back.
 */
package ui.terms_privacy;

import adapter.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.drabera.BaseDrawerFlamaActivity;
import com.drabera.R;

/**
 * One screen for the terms and the privacy policy. The "KEY_TITLE" extra is the header and the
 * "IS_PRIVACY" extra chooses the text.
 */
public class Terms_Privacy extends BaseDrawerFlamaActivity {

    private TextView txt_Header, txt_Content;
    private Context context = Terms_Privacy.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_privacy);

        // Must run after setContentView and before the setText calls below, or the fields are
        // still null when the header is set.
        registerControl();

        txt_Header.setText(getIntent().getStringExtra("KEY_TITLE"));
        // A missing IS_PRIVACY extra defaults to false, so the terms text is shown.
        if (getIntent().getBooleanExtra("IS_PRIVACY", false)) {
            txt_Content.setText(getString(R.string.privacy_text));
        } else {
            txt_Content.setText(getString(R.string.terms_text));
        }
    }

    private void registerControl() {
        txt_Header = findViewById(R.id.txt_Header);
        txt_Content = findViewById(R.id.txt_Content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        txt_Header.setTypeface(Utils.setFontFlama(context), Typeface.BOLD);
    }
}
