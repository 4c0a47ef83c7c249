/*
 * Builds a dialog from the about layout and fills its two text views with two raw resources. Each
 * resource is read whole as bytes and turned into a string with the platform default charset.
 */
package br.com.talvenix.sn300lconfig;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows layout about, with the raw info and legal texts.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.info_text)).setText(readRawTextFile(R.raw.info));
        ((TextView) findViewById(R.id.legal_text)).setText(readRawTextFile(R.raw.legal));
    }

    private String readRawTextFile(int id) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        try (InputStream in = getContext().getResources().openRawResource(id)) {
            int n;
            // Stops when a read returns zero or end of stream; any IOException yields an empty
            // text instead of an error.
            while ((n = in.read(buffer)) > 0)
                text.write(buffer, 0, n);
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }
}
