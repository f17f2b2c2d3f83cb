package com.calvario.user.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvario.core.AppUtil;

import java.io.IOException;

/**
 * Picks a user icon from the files under assets/defaulIcon/. Extra "userIcon": the current one,
 * which is marked. A pick returns result code 1 with the file name in "userIcon".
 */
public class HDSelectIconActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private AppUtil resourceHelper = AppUtil.getInstance();
    private String[] icons = new String[0];
    private String currentIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = resourceHelper.inflateLayout(this, "calvario_user_select_icon");
        setContentView(rootView);
        ((TextView) resourceHelper.findViewByName(this, "calvario_title", rootView)).setText(resourceHelper.getStringResource(this, "calvario_user_select_icon"));
        currentIcon = getIntent().getStringExtra("userIcon");
        try {
            icons = getAssets().list("defaulIcon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView grid = (GridView) resourceHelper.findViewByName(this, "calvario_icon_grid", rootView);
        grid.setAdapter(new IconAdapter());
        grid.setOnItemClickListener(this);
        resourceHelper.findViewByName(this, "back", rootView).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("userIcon", icons[position]);
        setResult(1, data);
        close();
    }

    @Override
    public void onClick(View v) {
        close();
    }

    private void close() {
        finish();
        overridePendingTransition(0, resourceHelper.getAnimId(this, "calvario_exit_push_right_out"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One square image per icon file; the current icon sits on a coloured frame.
     */
    private class IconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                int size = resourceHelper.dpToPx(HDSelectIconActivity.this, 70);
                int padding = resourceHelper.dpToPx(HDSelectIconActivity.this, 4);
                image = new ImageView(HDSelectIconActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(padding, padding, padding, padding);
            }
            try {
                image.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("defaulIcon/" + icons[position])));
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setBackgroundColor(icons[position].equals(currentIcon) ? Color.parseColor("#FF4081") : Color.TRANSPARENT);
            return image;
        }
    }
}
