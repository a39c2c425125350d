/*
 * Shows a long toast with the given text; DatabaseHelper uses it for schema messages.
 */
package com.normelio.loginform;

import android.content.Context;
import android.widget.Toast;

public class Message {
    public static void message(Context context,String str){
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
}
