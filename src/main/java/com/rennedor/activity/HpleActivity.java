/*
 * Builds a help screen that lists title and content pairs from two string-array resources in a
 * RecyclerView. onCreate binds the views and hands the adapter the activity's list. It then shows
 * or hides the header views depending on whether the default locale's language contains "zh", and
 * finally calls setData to fill the list and refresh the adapter. The return button and system
 * back both go through onBackPressed, which finishes this screen and opens PersonalCenterActivity.
 * Helper methods read a saved language name from the "DefaultLanguage" preferences and apply a
 * matching Locale to the resources configuration.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennedor.adapter.RecyclerAdapter;
import com.rennedor.config.DataBean;
import com.rennedor.john.hdwifi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HpleActivity extends Activity {
    private DataBean dataBean;
    /**
     * Same list instance given to the adapter; setData appends to it and then calls
     * notifyDataSetChanged, so rows appear only after that call.
     */
    private List<DataBean> list=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ImageView iv_Return;
    private RecyclerAdapter mAdapter;
    private TextView text;
    private ImageView image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mRecyclerView =findViewById(R.id.recyclerview);
        text=findViewById(R.id.text);
        image=findViewById(R.id.image);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is still empty here; items are added later by setData.
        mAdapter=new RecyclerAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter reports a row position through this callback and the activity scrolls the
        // RecyclerView to it.
        mAdapter.setOnScrollListener(new RecyclerAdapter.OnScrollListener() {
            @Override
            public void scrollTo(int position) {
                mRecyclerView.scrollToPosition(position);
            }
        });
        iv_Return=findViewById(R.id.iv_Return);
        iv_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.e("country", "country"+country.toLowerCase()+language);
        // Only the language code is tested, so any Chinese locale such as zh_CN or zh_TW hides the
        // header text, return button and image; en_US leaves them visible. With the return button
        // hidden, only system back leaves the screen.
        if (language.contains("zh")){
            text.setVisibility(View.GONE);
            iv_Return.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }else {
            text.setVisibility(View.VISIBLE);
            iv_Return.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
        }

        // Must run after mAdapter is assigned, because setData calls notifyDataSetChanged on it.
        setData();
    }



    private void setData(){

        Resources res=getResources();
        String helpTitles[] =res.getStringArray(R.array.help_titlee);
        String helpContent[] =res.getStringArray(R.array.help_content);
        // The loop is bounded by the titles array, so help_content needs at least as many entries
        // or indexing it throws ArrayIndexOutOfBoundsException.
        for (int i=0;i<helpTitles.length;i++){
            dataBean=new DataBean();
            // The ID is the row index as a string, e.g. "0" for the first title.
            dataBean.setID(""+i);
            dataBean.setType(0);
            dataBean.setParentLeftTxt("");
            dataBean.setParentRightTxt(helpTitles[i]);
            dataBean.setChildLeftTxt(helpContent[i]);
            // Each bean is its own child, so one object carries both the title and its content
            // text.
            dataBean.setChildBean(dataBean);
            list.add(dataBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the saved name in the static MainActivity.Language, then maps it to a Locale; any
     * name outside the listed ones leaves the configuration unchanged.
     */
    private void setLanguage(){
        MainActivity.Language=getDefaultLanguage();
        if (MainActivity.Language != null) {
            if (MainActivity.Language.equals("chinese")) {
                setLanguage(Locale.CHINESE);
                Log.e("Language", "Language"+MainActivity.Language);
            } else if (MainActivity.Language.equals("english")) {
                setLanguage(Locale.ENGLISH);
                Log.e("Language", "Language"+MainActivity.Language);
            } else if (MainActivity.Language.equals("korea")) {
                setLanguage(Locale.KOREA);
                Log.e("Language", "Language"+MainActivity.Language);
            }
            else if (MainActivity.Language.equals("japan")) {
                setLanguage(Locale.JAPAN);
                Log.e("Language", "Language"+MainActivity.Language);
            }else if (MainActivity.Language.equals("germany")) {
                setLanguage(Locale.GERMANY);
                Log.e("Language", "Language"+MainActivity.Language);
            }else if (MainActivity.Language.equals("italan")) {
                setLanguage(Locale.ITALIAN);
                Log.e("Language", "Language"+MainActivity.Language);
            }else if (MainActivity.Language.equals("french")) {
                setLanguage(Locale.FRENCH);
                Log.e("Language", "Language"+MainActivity.Language);
            }else if (MainActivity.Language.equals("spanish")) {
                // Spanish is built from explicit language and country codes, giving es_ES.
                setLanguage(new Locale("es","ES"));
                Log.e("Language", "Language"+MainActivity.Language);
            }
        }
    }
    /**
     * Changes the locale on the current configuration and pushes it back with updateConfiguration,
     * so later resource lookups use that locale.
     */
    private void setLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
    private String getDefaultLanguage() {
        SharedPreferences mPrefs = getSharedPreferences("DefaultLanguage", MODE_PRIVATE);
        // A missing key returns the four-letter string "null", not a null reference, so it passes
        // the null check in setLanguage and then matches none of the branches.
        String language = mPrefs.getString("DefaultLanguage", "null");
        return language;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        String mreCreate=getIntent().getStringExtra("acticity");
        Intent intent=new Intent(HpleActivity.this, PersonalCenterActivity.class);
        startActivity(intent);
    }
}
