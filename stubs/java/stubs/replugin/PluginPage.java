// Stand-in for a page of a RePlugin plugin (the plugin host SDK is not public): a plain page showing
// the plugin's name, opened by the RePlugin stand-in's startActivity.
package stubs.replugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PluginPage extends Activity {

    public static final String EXTRA_PLUGIN = "plugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_PLUGIN);
        setTitle(name == null ? "" : name);
        TextView text = new TextView(this);
        text.setText(getTitle());
        setContentView(text);
    }
}
