// Stand-in for ChooserDialog of the obsez android-file-chooser library (com.obsez.android.lib.filechooser),
// which no reachable package registry serves.
// A file-chooser dialog over java.io.File: it lists the folder of the start file ("..", then folders,
// then files, by name), opens a folder when one is tapped, and hands a tapped file to the listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private File currentDir;
    private Result result;
    private DialogInterface.OnCancelListener onCancelListener;
    private AlertDialog dialog;
    private final List<File> entries = new ArrayList<File>();

    public ChooserDialog(Context context) {
        this.context = context;
    }

    public ChooserDialog withStartFile(String startFile) {
        File file = (startFile == null || startFile.length() == 0) ? null : new File(startFile);
        if (file != null && !file.isDirectory()) {
            file = file.getParentFile();
        }
        currentDir = file;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public ChooserDialog build() {
        if (currentDir == null || !currentDir.isDirectory()) {
            currentDir = Environment.getExternalStorageDirectory();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(currentDir.getAbsolutePath());
        builder.setItems(listEntries(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                File chosen = entries.get(which);
                if (chosen.isDirectory()) {
                    currentDir = chosen;
                    build().show();
                } else if (result != null) {
                    result.onChoosePath(chosen.getAbsolutePath(), chosen);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.cancel();
            }
        });
        builder.setOnCancelListener(onCancelListener);
        dialog = builder.create();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    private String[] listEntries() {
        entries.clear();
        List<File> dirs = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        File[] children = currentDir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                (child.isDirectory() ? dirs : files).add(child);
            }
        }
        List<String> names = new ArrayList<String>();
        File parent = currentDir.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            names.add("..");
        }
        for (File dir : dirs) {
            entries.add(dir);
            names.add(dir.getName() + "/");
        }
        for (File file : files) {
            entries.add(file);
            names.add(file.getName());
        }
        return names.toArray(new String[0]);
    }
}
