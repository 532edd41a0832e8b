/*
 * Shows three tutorial video tiles, and a tap on one launches SimpleDiyActivity with a video
 * address in the "url" extra. onCreate binds the tiles, attaches the shared clickListener, and
 * records the default locale's language in mlanguage. It then sets each tile's icon and title. The
 * listener dispatches on the view id; the second and third tiles choose between two addresses
 * depending on whether mlanguage contains "zh". Back opens HomePagerActivity and finishes this
 * screen.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennedor.images.VideoItemLayout;
import com.rennedor.john.hdwifi.R;

import java.util.Locale;

public class HpleVideoActivity extends Activity {
    private ImageView iv_Return;
    private VideoItemLayout iv_Videos_Item;
    private VideoItemLayout iv_Videos_Item1;
    private VideoItemLayout iv_Videos_Item2;

    private TextView text;
    private ImageView image;
    /**
     * Set in onCreate before any tile can be tapped; the click listener reads it to pick an
     * address.
     */
    String mlanguage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hplevideo);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        text=findViewById(R.id.text);
        image=findViewById(R.id.image);
        iv_Videos_Item=findViewById(R.id.iv_Videos_Item);
        iv_Videos_Item1=findViewById(R.id.iv_Videos_Item1);
        iv_Videos_Item2=findViewById(R.id.iv_Videos_Item2);
        // One listener serves all three tiles and tells them apart by view id.
        iv_Videos_Item.setOnClickListener(clickListener);
        iv_Videos_Item1.setOnClickListener(clickListener);
        iv_Videos_Item2.setOnClickListener(clickListener);

        iv_Return=findViewById(R.id.iv_Return);
        iv_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Locale locale = Locale.getDefault();
        mlanguage = locale.getLanguage();
        String country1 = locale.getCountry();
        Log.e("country", "country"+country1.toLowerCase()+mlanguage);

        // Icon and title are set in code for each tile, pairing each drawable with its string
        // resource.
        iv_Videos_Item.setProductIcon(getDrawable(R.drawable.iv_video9));
        iv_Videos_Item.setProductTitle(R.string.str_App_Download);
        iv_Videos_Item1.setProductIcon(getDrawable(R.drawable.iv_video8));
        iv_Videos_Item1.setProductTitle(R.string.str_App_Download2);
        iv_Videos_Item2.setProductIcon(getDrawable(R.drawable.iv_video7));
        iv_Videos_Item2.setProductTitle(R.string.str_App_Download3);

    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * registers it on the tiles.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int ID = view.getId();
            // The first tile always uses a single address, whatever the language.
            if (ID == R.id.iv_Videos_Item) {
                Intent intent = new Intent(HpleVideoActivity.this, SimpleDiyActivity.class);
                intent.putExtra("url", "https://media.example/Upload/5301/WeChat_20250610164237.mp4");
                startActivity(intent);
            }else if (ID == R.id.iv_Videos_Item1) {
                Intent intent = new Intent(HpleVideoActivity.this, SimpleDiyActivity.class);
                // A language of "zh" selects the first address, while "en" or any other language
                // selects the second.
                boolean contains = mlanguage.contains("zh");
                if (contains){
                    intent.putExtra("url", "https://media.example/Upload/5301/%E5%8F%AF%E8%A7%86%E9%BC%BB%E6%AF%9B%E5%89%AA-APP%E4%B8%8B%E8%BD%BD%E6%95%99%E7%A8%8B.mp4");
                }else {
                    intent.putExtra("url", "https://media.example/Upload/5301/%E5%8F%AF%E8%A7%86%E9%BC%BB%E6%AF%9B%E5%89%AA-APP%E4%B8%8B%E8%BD%BD%E6%95%99%E7%A8%8B(%E8%8B%B1%E6%96%87).mp4");
                }
                startActivity(intent);
            }else  if (ID == R.id.iv_Videos_Item2) {
                Intent intent = new Intent(HpleVideoActivity.this, SimpleDiyActivity.class);
                // Same language test as the second tile, choosing between this tile's two
                // addresses.
                boolean contains = mlanguage.contains("zh");
                if (contains){
                    intent.putExtra("url", "https://media.example/Upload/5301/%E5%8F%AF%E8%A7%86%E9%BC%BB%E6%AF%9B%E5%89%AA-%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98%E5%8F%8A%E8%A7%A3%E5%86%B3%E6%96%B9%E6%B3%95.mp4");
                }else {
                    intent.putExtra("url", "https://media.example/Upload/5301/%E5%8F%AF%E8%A7%86%E9%BC%BB%E6%AF%9B%E5%89%AA-%E5%B8%B8%E8%A7%81%E7%9A%84%E4%BD%BF%E7%94%A8%E9%97%AE%E9%A2%98%E5%8F%8A%E8%A7%A3%E5%86%B3%E6%96%B9%E6%B3%95%EF%BC%88%E8%8B%B1%E6%96%87%EF%BC%89.mp4");
                }
                startActivity(intent);
            }
        }
    };






    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String mreCreate=getIntent().getStringExtra("acticity");
        Intent intent=new Intent(HpleVideoActivity.this, HomePagerActivity.class);
        startActivity(intent);
        finish();
    }
}
