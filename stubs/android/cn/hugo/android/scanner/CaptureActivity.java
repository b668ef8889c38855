package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the QR-code scanner library's screen (the library cannot be had here, and there is
 * no camera to scan with). It is a plain screen that only says the scanner is not available; back
 * closes it. It returns no result.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("扫码功能暂不可用");
        setContentView(textView);
    }
}
