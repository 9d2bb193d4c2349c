// Stand-in for the zxing demo's camera scan screen: no camera here, so the scanned text is the launching intent's "result" extra, if any.
package zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("result");
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
