/*
 * Builds a Toast whose view is the eplay_toast layout with the text placed in its textView1, for
 * display through show.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;

public class MyToast {
    public Toast mToast;
    public MyToast(Context context,CharSequence text, int duration){
        View view = LayoutInflater.from(context).inflate(R.layout.eplay_toast, null);
        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        textView1.setText(text);

         // A Toast made with this constructor has no view of its own, so setView with the inflated
         // layout supplies its content before show.
         mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(view);

    }

    public static MyToast makeText(Context context,CharSequence text, int duration){
      return  new MyToast(context,text,duration);
    }
    public void show(){
        if (mToast!=null){

            mToast.show();
        }
    }
}
