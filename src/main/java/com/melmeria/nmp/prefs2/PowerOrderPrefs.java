/*
 * Stores one integer per mobile number in the private "power_order" preferences file. Reading a
 * number that was never saved returns 0, and the setter writes asynchronously through apply().
 */
package com.melmeria.nmp.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerOrderPrefs {


    public static int getPowerOrder(Context context,String mobile) {
        return context.getSharedPreferences("power_order", Context.MODE_PRIVATE).getInt(mobile, 0);
    }

    public static void setPowerOrder(Context context,String mobile, int powerOrder) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("power_order", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(mobile, powerOrder);
        edit.apply();
    }
}
