package com.robot.ihardy.ui;

import android.content.Context;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.database.LoginDao;

import java.io.File;

/**
 * Local logout and file clean-up.
 */
public class FileCleaner {

    /**
     * Marks the logged-in row as logged out (a status "1" row blocks every later login), drops the
     * session key and clears the data cache.
     */
    public void clearLogin(Context context) {
        LoginDao dao = new LoginDao(context);
        dao.openDatabase();
        String phone = dao.findPhoneByStatus("1");
        // When nobody is logged in, the table is left as it is.
        if (phone != null) {
            dao.updateLogin(phone, "0", System.currentTimeMillis());
        }
        dao.closeDatabase();
        ((MyApplication) context.getApplicationContext()).setToken("");
        DataCache.open(context).clear();
    }

    /**
     * Deletes a file or a whole directory tree; a missing path is left alone.
     */
    public void deleteRecursive(File file) {
        // listFiles returns null for plain files and missing paths, so the recursion stops there.
        // delete on a missing path just returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
