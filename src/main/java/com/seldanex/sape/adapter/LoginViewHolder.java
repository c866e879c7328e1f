/*
 * Caches a login row's name view and the cursor index of its "login" column, so each view looks
 * them up only once.
 */
package com.seldanex.sape.adapter;

import android.widget.TextView;

class LoginViewHolder {

    TextView userName;
    int loginColumn;
}
