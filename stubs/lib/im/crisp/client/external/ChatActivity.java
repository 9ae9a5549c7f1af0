// Stand-in for the Crisp chat screen (a chat service, not rebuilt): a plain screen titled "Chat".
package im.crisp.client.external;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Chat");
        setContentView(title);
    }
}
