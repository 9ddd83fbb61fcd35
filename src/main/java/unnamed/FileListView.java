package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * The list of the files of one folder.
 */
public class FileListView extends ListView {
    private final ArrayAdapter<FileItem> items;

    public FileListView(Context context) {
        super(context);
        items = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(items);
    }

    /** Clears the selection. */
    public void reset() {
        clearChoices();
    }

    public void replaceItem(FileItem oldItem, FileItem newItem) {
        int position = items.getPosition(oldItem);
        if (position >= 0) {
            items.remove(oldItem);
            items.insert(newItem, position);
        }
    }

    /** Lists the folder of the path again, and with select moves to the path. */
    public void refresh(String path, boolean select) {
        items.clear();
        File[] files = new File(path).getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            items.add(new FileItem(files[i].getPath()));
        }
        if (select) {
            setSelection(items.getPosition(new FileItem(path)));
        }
    }

    /** Sorts the list: 0 by name, 1 size, 2 date, 3 type. */
    public void sort(int sortType) {
        FileItem[] files = new FileItem[items.getCount()];
        for (int i = 0; i < files.length; i++) {
            files[i] = items.getItem(i);
        }
        FileUtils.sortFiles(sortType, files, false, new File(""));
        items.clear();
        items.addAll(files);
    }
}
