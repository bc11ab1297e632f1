/*
 * Shows the printer choice as three radio buttons, checks the one matching the stored "Printer"
 * preference when the screen opens, and writes the new code back to that preference on every
 * change, so there is no separate save step.
 */
package com.mibetec.chitcaresas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Picks the receipt printer. The choice is kept in the "Printer" preference that
 * ReceiptEntryActivity reads: "0" Amigos, "1" Pride, "2" EPSON.
 */
public class SettingsActivity extends AppCompatActivity {
    private RadioGroup printer_radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViews();
    }

    private void findViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish() so the closing screen slides out with these animations
                // instead of the default transition.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        printer_radio_group = findViewById(R.id.printer_radio_group);
        // With no stored value, the default "0" checks the first button.
        String printer = Utilities.getPref(this, "Printer", "0");
        if (printer.equals("0")) {
            printer_radio_group.check(R.id.amigos_radio);
        } else if (printer.equals("1")) {
            printer_radio_group.check(R.id.pride_radio);
        } else {
            printer_radio_group.check(R.id.epson_radio);
        }
        // Registered only after the initial check(), so the preselection itself does not fire a
        // save.
        printer_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.amigos_radio) {
                    Utilities.savePref(SettingsActivity.this, "Printer", "0");
                } else if (checkedId == R.id.pride_radio) {
                    Utilities.savePref(SettingsActivity.this, "Printer", "1");
                } else {
                    Utilities.savePref(SettingsActivity.this, "Printer", "2");
                }
            }
        });
    }
}
