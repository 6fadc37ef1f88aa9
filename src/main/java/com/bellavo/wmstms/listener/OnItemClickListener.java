/*
 * Click callback carrying the clicked view and its list position.
 */
package com.bellavo.wmstms.listener;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int pos);
}
