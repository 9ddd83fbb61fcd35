package com.htc.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.htc.os.HtcEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone maker's file picker screen (com.htc.app, not served by any registry). It
 * lists the files under the storage roots (the memory card, and the phone storage when there is
 * one), or under the extras' "folder", whose extensions are in the extras' "types"; sorted by the
 * extras' "sortType" (0 name, 1 size, 2 date, 3 type) and "sortOrder" (1 reversed). A tap on a file
 * calls onResult with its path and the sort settings. The options menu has the storage location
 * (item 0) and the four sorts; picking the sort in use again reverses it.
 */
public class FilePickerActivity extends Activity {
    private static final String[] SORTS = { "Sort by name", "Sort by size", "Sort by date", "Sort by type" };
    private ListView list;
    private final List<File> files = new ArrayList<>();
    private List<String> types;
    private String folder;
    private int sortType;
    private int sortOrder;

    public void initialFilePicker(Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        types = b.getStringArrayList("types");
        folder = b.getString("folder");
        sortType = b.getInt("sortType", sortType);
        sortOrder = b.getInt("sortOrder", sortOrder);
        if (b.getString("title") != null) {
            setTitle(b.getString("title"));
        }
        if (list == null) {
            list = new ListView(this);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onResult(new String[] { files.get(position).getPath() }, sortType, sortOrder);
                }
            });
            setContentView(list);
        }
        showFiles();
    }

    /** Called with the picked paths and the sort settings in use. */
    public void onResult(String[] paths, int sortType, int sortOrder) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, "Memory card");
        for (int i = 0; i < SORTS.length; i++) {
            menu.add(Menu.NONE, i + 1, Menu.NONE, SORTS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int type = item.getItemId() - 1;
        if (type < 0 || type >= SORTS.length) {
            return false;
        }
        sortOrder = type == sortType ? 1 - sortOrder : 0;
        sortType = type;
        showFiles();
        return true;
    }

    private void showFiles() {
        files.clear();
        List<File> roots = new ArrayList<>();
        if (folder != null) {
            roots.add(new File(folder));
        } else {
            roots.add(Environment.getExternalStorageDirectory());
            if ((HtcEnvironment.getSupportedStorages() & 2) != 0) {
                roots.add(HtcEnvironment.getPhoneStorageDirectory());
            }
        }
        for (File root : roots) {
            collect(root);
        }
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                int c;
                switch (sortType) {
                    case 1:
                        c = Long.compare(a.length(), b.length());
                        break;
                    case 2:
                        c = Long.compare(a.lastModified(), b.lastModified());
                        break;
                    case 3:
                        c = extension(a).compareTo(extension(b));
                        break;
                    default:
                        c = 0;
                }
                c = c != 0 ? c : a.getName().compareToIgnoreCase(b.getName());
                return sortOrder == 1 ? -c : c;
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            File child = children[i];
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child);
            } else if (types == null || types.contains(extension(child))) {
                files.add(child);
            }
        }
    }

    private static String extension(File file) {
        int dot = file.getName().lastIndexOf('.');
        return dot < 0 ? "" : file.getName().substring(dot).toLowerCase();
    }
}
