/*
 * Uploads image files for adding a transaction and parses the reply into an
 * UploadPicAddTransacationResult. When files is non-null, addExtraParams sends three things: the
 * current time in milliseconds as otime, and a token hashed from a fixed prefix plus that time
 * string. Each file is then sent as a separate part.
 */
package com.welvonix.car.httpaction;

import com.welvonix.util.HashUtils;
import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.UploadPicAddTransacationResult;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAddTransactionAction extends AccountHttpAction {

    private List<File> files;

    public UploadAddTransactionAction(List<File> files, AccountManager account) {
        super("upload/uploadAddTransaction", account);
        this.files = files;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        UploadPicAddTransacationResult result = new UploadPicAddTransacationResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        if (files != null) {
            String time = System.currentTimeMillis() + "";
            putString("otime", time);
            putString("token", HashUtils.hash("YOUR_UPLOAD_SALT" + time));
            // Part names start at file1, so three files become file1, file2 and file3 in list
            // order. An empty list sends only otime and token, and a null list sends none of them.
            int i = 0;
            if (files.size() > 0) {
                for (File f : files) {
                    i++;
                    putFile("file" + i, f);
                }
            }
        }
    }
}
