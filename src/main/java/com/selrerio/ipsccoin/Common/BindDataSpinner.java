/*
 * Fills a Spinner with language names and keeps it in step with LocaleHelper. Codes from
 * R.array.language_code and labels from R.array.language are paired by index, so both arrays need
 * the same order and length. The saved language picks the starting row; choosing another row saves
 * that code and recreates the given activity so it rebuilds in the new language.
 */
package com.selrerio.ipsccoin.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.LocaleHelper;

import java.util.Arrays;

/**
 * 언어 선택 스피너: 저장된 언어를 보여 주고, 다른 언어를 고르면 저장한 뒤 화면을 다시 만든다.
 */
public class BindDataSpinner {
    private final Context context;
    private final Spinner spinner;
    private final Activity activity;

    public BindDataSpinner(Context context, Spinner spinner, Activity activity) {
        this.context = context;
        this.spinner = spinner;
        this.activity = activity;
    }

    public void Spinner() {
        String[] codes = context.getResources().getStringArray(R.array.language_code);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.my_spinner_content_style, context.getResources().getStringArray(R.array.language));
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf gives -1 when the saved code is not offered, for example a device language
        // missing from the array; Math.max turns that into row 0.
        spinner.setSelection(Math.max(0, Arrays.asList(codes).indexOf(LocaleHelper.getSelectedLocale(context).getLanguage())));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The initial selection can also arrive here. Comparing with the saved code turns
                // that call into a no-op instead of a save-and-recreate loop.
                if (!codes[position].equals(LocaleHelper.getSelectedLocale(context).getLanguage())) {
                    LocaleHelper.setLanguage(context, codes[position]);
                    activity.recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //Do Nothing
            }
        });
    }
}
