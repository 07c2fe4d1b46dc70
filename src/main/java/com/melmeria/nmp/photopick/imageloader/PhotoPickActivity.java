package com.melmeria.nmp.photopick.imageloader;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dalvolia.core.ToolBarActivity;
import com.melmeria.nmp.R;

import java.util.ArrayList;

/**
 * Picks up to PICNUM pictures from the device's gallery; "完成" returns their file paths as an
 * ArrayList under RESULT.
 */
public class PhotoPickActivity extends ToolBarActivity {
    public static final String EXTRA_PIC_NUM = "com.melmeria.nmp.photopic.PICNUM";
    public static final String EXTRA_RESULT = "com.melmeria.nmp.photopic.RESULT";

    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private GridView grid;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_PIC_NUM, 1);
        grid = (GridView) findViewById(R.id.gv);
        grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.item_area, loadGalleryPaths()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) parent.getItemAtPosition(position);
                if (selected.remove(path)) {
                    grid.setItemChecked(position, false);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    grid.setItemChecked(position, false);
                }
                setTitle(selected.size() + "/" + maxCount);
            }
        });
    }

    private ArrayList<String> loadGalleryPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
        return paths;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_done, 0, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, selected);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
