/*
 * Activity base whose initView hook is empty here.
 */
package com.mirero.msdk.resource.base;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {
    public void initView(View view){
    	
    }
}
